/*
 * Starts GDT unified native loads for the mediation SDK. Each call makes a new NativeUnifiedAD,
 * with a MediationAdListener holding this loader under kind 22 to receive the results.
 */
package app.ads.custom;

import android.content.Context;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.nativ.NativeUnifiedAD;

/** Loads GDT native ads for the mediation SDK; the listener answers on callback with a list. */
public final class GdtNativeLoader extends MediationCustomLoader {
    @Override
    public void load(Context context, String slotId) {
        // The SDK's two-argument load requests one ad.
        load(context, slotId, 1);
    }

    public void load(Context context, String slotId, int count) {
        new NativeUnifiedAD(context, slotId, new MediationAdListener(this, 22)).loadData(count);
    }
}
