/*
 * Shows a loaded UnifiedInterstitialAD over the Activity passed as host, using the full-screen
 * call when fullScreen is set.
 */
package app.ads.custom;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/** A loaded GDT interstitial or full-screen ad; shown over the activity the mediation SDK passes. */
public final class GdtInterstitialAd extends MediationCustomAd {
    public UnifiedInterstitialAD interstitialAd;
    /**
     * False by default, which gives the plain show; GdtFullScreenLoader sets it to true.
     */
    public boolean fullScreen;

    @Override
    protected void show(Object host) {
        if (fullScreen) {
            interstitialAd.showFullScreenAD((Activity) host);
        } else {
            interstitialAd.show((Activity) host);
        }
    }
}
