/*
 * Holds one banner load's state: the loader that started it, the view once GdtBannerLoader creates
 * it, and the report flag, which starts false.
 */
package app.ads.gdt;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomGMAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** One GDT banner load; callbackFired keeps its success or failure to one report. */
public final class GdtBannerAd extends MediationCustomGMAd {
    public final GdtBannerLoader loader;
    public UnifiedBannerView bannerView;
    public boolean callbackFired;

    public GdtBannerAd(GdtBannerLoader loader) {
        this.loader = loader;
    }

    public void show(ViewGroup container) {
        // Needs bannerView, which GdtBannerLoader.load sets.
        bannerView.show(container);
    }
}
