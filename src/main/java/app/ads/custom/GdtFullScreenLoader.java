/*
 * Keeps the UnifiedInterstitialAD it loads so that createAd can wrap it as a full-screen
 * GdtInterstitialAd.
 */
package app.ads.custom;

import android.app.Activity;
import android.content.Context;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** Loads a GDT full-screen video for the mediation SDK; the listener answers on callback. */
public final class GdtFullScreenLoader extends MediationCustomLoader {
    public UnifiedInterstitialAD interstitialAd;
    public GdtInterstitialAd ad;

    @Override
    public void load(Context context, String slotId) {
        // Clearing ad first means a new load never hands back the previous ad.
        ad = null;
        // context must be an Activity; the listener gets kind 23.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, slotId, new MediationAdListener(this, 23));
        interstitialAd.loadFullScreenAD();
    }

    /** Makes the ad on the first receive or cache event; later events keep it. */
    public void createAd() {
        if (ad == null) {
            ad = new GdtInterstitialAd();
            ad.interstitialAd = interstitialAd;
            // Makes show use showFullScreenAD.
            ad.fullScreen = true;
        }
    }
}
