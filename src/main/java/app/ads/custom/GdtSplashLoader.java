/*
 * Fetches a GDT splash without showing it, and the MediationAdListener built with this loader
 * reports back. The stored splashAd is what the resulting GdtSplashAd later shows.
 */
package app.ads.custom;

import android.content.Context;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;
import com.qq.e.ads.splash.SplashAD;

/** Loads a GDT splash for the mediation SDK; the listener answers on callback and makes ad. */
public final class GdtSplashLoader extends MediationCustomLoader {
    public SplashAD splashAd;
    public GdtSplashAd ad;

    @Override
    public void load(Context context, String slotId) {
        // Clears the previous load's ad so that a new one is built for this fetch.
        ad = null;
        // 25 has no branch of its own in the listener, so it takes the splash role.
        splashAd = new SplashAD(context, slotId, new MediationAdListener(this, 25), 0);
        splashAd.fetchFullScreenAdOnly();
    }
}
