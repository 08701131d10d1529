/*
 * Starts GDT unified native loads for feed slots and reports failures to the mediation SDK. Each
 * load makes a new NativeUnifiedAD whose MediationAdListener holds this loader with kind 26, so
 * results come back through that listener. notifyLoadFailed sends a no-ad result to a given
 * loader's callback.
 */
package app.ads.custom;

import android.content.Context;

import app.ads.adapter.AdnError;
import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.util.AdError;

/** Loads GDT feed ads for the mediation SDK; the listener answers on callback with a list. */
public final class GdtNativeFeedLoader extends MediationCustomLoader {
    @Override
    public void load(Context context, String slotId) {
        // The SDK's two-argument load asks for a single ad.
        load(context, slotId, 1);
    }

    public void load(Context context, String slotId, int count) {
        new NativeUnifiedAD(context, slotId, new MediationAdListener(this, 26)).loadData(count);
    }

    /** Tells the mediation SDK the load found no ad: 60001 with the error under 50006. */
    public static void notifyLoadFailed(GdtNativeFeedLoader loader, AdError error) {
        // With no callback attached there is no one to tell, so the failure is dropped.
        if (loader.callback != null) {
            loader.callback.call(60001, MediationValueSetBuilder.create().add(50006, new AdnError(error)).build(), null);
        }
    }
}
