package app.ads;

import result.EcpmFailure;
import result.EcpmInfo;
import result.EcpmResult;
import T0.w_2;
import util.EcpmUtils;
import android.util.Log;
import u1.i_2;
import X0.d;

public final class EcpmReporter implements i_2 {
    public static final EcpmReporter INSTANCE = new EcpmReporter();

    @Override
    public final Object emit(Object value, d continuation) {
        EcpmResult reportResult = (EcpmResult) value;
        if (EcpmUtils.isSuccess(reportResult)) {
            Log.d("TAds", "ad ecpm report success");
        } else if (reportResult instanceof EcpmFailure) {
            EcpmInfo failureInfo = EcpmUtils.failureInfo(reportResult);
            Log.d("TAds", "ad ecpm report fail: " + (failureInfo != null ? failureInfo.message : null));
        }
        return w_2.a;
    }
}
