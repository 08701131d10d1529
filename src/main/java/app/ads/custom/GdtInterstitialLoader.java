/*
 * Starts a plain interstitial load, keeping the UnifiedInterstitialAD in a field next to ad.
 */
package app.ads.custom;

import android.app.Activity;
import android.content.Context;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** Loads a GDT interstitial for the mediation SDK; the listener answers on callback. */
public final class GdtInterstitialLoader extends MediationCustomLoader {
    public UnifiedInterstitialAD interstitialAd;
    public GdtInterstitialAd ad;

    @Override
    public void load(Context context, String slotId) {
        // ad is cleared so a new load does not reuse an earlier one.
        ad = null;
        // context must be an Activity; kind 24 differs from the full-screen loader's 23.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, slotId, new MediationAdListener(this, 24));
        interstitialAd.loadAD();
    }
}
