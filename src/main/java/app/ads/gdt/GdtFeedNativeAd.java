/*
 * Wraps one GDT native ad that the app draws in a feed. The event listener is attached in the
 * constructor, and whoever creates the ad sets mGMAd so that its events reach the SDK.
 */
package app.ads.gdt;

import android.view.ViewGroup;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomGMAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A GDT native ad drawn by the app in a feed; its shows and clicks go to mGMAd. */
public final class GdtFeedNativeAd extends MediationCustomGMAd {
    public final NativeUnifiedADData adData;

    public GdtFeedNativeAd(NativeUnifiedADData adData) {
        this.adData = adData;
        // Registered at construction, so events are already routed before show binds the view.
        adData.setNativeAdEventListener(new MediationAdListener(this, 17));
    }

    public void show(ViewGroup container) {
        adData.bindAdToView(container);
    }
}
