/*
 * Acts as both the loader and the express-ad listener. load asks for ads, and the loaded list or
 * the error goes back to callback once.
 */
package app.ads.custom;

import android.content.Context;

import app.ads.adapter.AdnError;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads GDT express ads for the mediation SDK; callback gets each loaded view as a GdtExpressAd. */
public final class GdtExpressLoader extends MediationCustomLoader implements NativeExpressAD.NativeExpressADListener {
    @Override
    public void load(Context context, String slotId) {
        // A count of 1 requests a single ad.
        new NativeExpressAD(context, slotId, this).loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        List<GdtExpressAd> ads = new ArrayList<>(list.size());
        for (NativeExpressADView view : list) {
            ads.add(new GdtExpressAd(view));
        }
        // The whole list goes in one call under 50015 with 60000; wrapping each view also hooks
        // its media events.
        callback.call(60000, MediationValueSetBuilder.create().add(50015, ads).build(), null);
    }

    @Override
    public void onNoAD(AdError error) {
        // AdnError turns a null error into code -1.
        callback.call(60001, MediationValueSetBuilder.create().add(50006, new AdnError(error)).build(), null);
    }
}
