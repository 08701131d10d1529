/*
 * Collects eCPM report results from a flow and only logs them. A success logs a fixed message, and
 * an EcpmFailure logs its failure message. Any other result is ignored, so one stateless INSTANCE
 * serves every collector.
 */
package app.ads;

import result.EcpmFailure;
import result.EcpmInfo;
import result.EcpmResult;
import kotlin.Unit;
import app.ads.util.EcpmUtils;
import android.util.Log;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class EcpmReporter implements FlowCollector {
    public static final EcpmReporter INSTANCE = new EcpmReporter();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast assumes the flow emits only EcpmResult values; any other value throws
        // ClassCastException.
        EcpmResult reportResult = (EcpmResult) value;
        if (EcpmUtils.isSuccess(reportResult)) {
            Log.d("TAds", "ad ecpm report success");
        } else if (reportResult instanceof EcpmFailure) {
            EcpmInfo failureInfo = EcpmUtils.failureInfo(reportResult);
            Log.d("TAds", "ad ecpm report fail: " + (failureInfo != null ? failureInfo.message : null));
        }
        return Unit.INSTANCE;
    }
}
