/*
 * Wraps a fetched SplashAD so the mediation SDK can show it later. show draws it full screen
 * because the loader fetched it with fetchFullScreenAdOnly.
 */
package app.ads.custom;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.qq.e.ads.splash.SplashAD;

/** A loaded GDT splash; shown in the container the mediation SDK passes. */
public final class GdtSplashAd extends MediationCustomAd {
    public SplashAD splashAd;
    public GdtSplashLoader loader;

    @Override
    protected void show(Object host) {
        // host must be a ViewGroup, or the cast throws.
        splashAd.showFullScreenAd((ViewGroup) host);
    }
}
