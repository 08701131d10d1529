/*
 * Acts as both the loader and the KsLoadManager listener. load starts a native request with itself
 * as the listener, and each answer goes to callback in a single call.
 */
package app.ads.adapter;

import android.content.Context;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Kuaishou native ads for the mediation SDK; callback gets, for each ad, the reporter of its
 * video playback: a MediationAdListener over KsNativeAdWrapper.
 */
public final class KsNativeLoader extends MediationCustomLoader implements KsLoadManager.NativeAdListener {
    @Override
    public void load(Context context, String slotId) {
        // context is not used; only the slot id reaches the request.
        new KsLoadManager().loadNativeAd(slotId, this);
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        // One reporter per ad, in the order of the list.
        List<MediationAdListener> reporters = new ArrayList<>(list.size());
        for (KsNativeAd ad : list) {
            // The video-report callbacks do not look at kind.
            reporters.add(new MediationAdListener(new KsNativeAdWrapper(ad), 28));
        }
        // All reporters go in one call, under 50015 with 60000.
        callback.call(60000, MediationValueSetBuilder.create().add(50015, reporters).build(), null);
    }

    @Override
    public void onError(int code, String message) {
        // code and message are rebuilt into an AdError, so the failure takes the same AdnError
        // form as GDT's, under 50006 with 60001.
        callback.call(60001, MediationValueSetBuilder.create().add(50006, new AdnError(new AdError(code, message))).build(), null);
    }
}
