/*
 * Creates and starts one GDT banner per load, and gives its results and events to the SDK's banner
 * loader through the ad.
 */
package app.ads.gdt;

import android.app.Activity;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomBannerLoader;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** Loads a GDT banner for the mediation SDK's banner loader, which gets the result and events. */
public final class GdtBannerLoader {
    public final MediationCustomBannerLoader bannerLoader;

    public GdtBannerLoader(MediationCustomBannerLoader bannerLoader) {
        this.bannerLoader = bannerLoader;
    }

    public GdtBannerAd load(Activity activity, String slotId) {
        GdtBannerAd ad = new GdtBannerAd(this);
        // The SDK callback goes on the ad before the view exists, so events routed through the ad
        // already have a target.
        ad.mGMAd = bannerLoader.callback;
        ad.bannerView = new UnifiedBannerView(activity, slotId, new MediationAdListener(ad, 19));
        ad.bannerView.loadAD();
        // Returned at once, before loadAD has any result.
        return ad;
    }
}
