/*
 * Wraps one GDT native ad that its template draws. The event listener is attached in the
 * constructor, and whoever creates the ad sets mGMAd so that its events reach the SDK.
 */
package app.ads.gdt;

import android.view.ViewGroup;

import app.ads.mediation.MediationAdListener;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomGMAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A GDT native ad drawn from its template; its shows and clicks go to mGMAd. */
public final class GdtExpressNativeAd extends MediationCustomGMAd {
    public final NativeUnifiedADData adData;

    public GdtExpressNativeAd(NativeUnifiedADData adData) {
        this.adData = adData;
        // Registered at construction, so events are already routed before show binds the view.
        adData.setNativeAdEventListener(new MediationAdListener(this, 18));
    }

    public void show(ViewGroup container) {
        adData.bindAdToView(container);
    }
}
