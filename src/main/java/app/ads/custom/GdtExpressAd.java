/*
 * Wraps one NativeExpressADView. Construction hooks its media events to a MediationAdListener over
 * this ad, and show adds the view to the host.
 */
package app.ads.custom;

import android.view.ViewGroup;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/** A loaded GDT express ad; its video events go to the mediation SDK's bridge. */
public final class GdtExpressAd extends MediationCustomAd {
    public final NativeExpressADView adView;

    public GdtExpressAd(NativeExpressADView adView) {
        this.adView = adView;
        // The express-media callbacks do not look at kind.
        adView.setMediaListener(new MediationAdListener(this, 27));
    }

    /**
     * host must be a ViewGroup; the view is added on every call.
     */
    @Override
    protected void show(Object host) {
        ((ViewGroup) host).addView(adView);
    }
}
