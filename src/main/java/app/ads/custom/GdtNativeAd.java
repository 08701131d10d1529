/*
 * Binds one GDT native ad to the host ViewGroup on each show, attaching eventListener only the
 * first time.
 */
package app.ads.custom;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** One loaded GDT native ad; on its first show it hands its events to eventListener. */
public class GdtNativeAd extends MediationCustomAd {
    /**
     * Set on the first show, so later shows keep the listener already attached.
     */
    public boolean handled;
    public NativeADEventListener eventListener;
    public NativeUnifiedADData adData;

    @Override
    protected void show(Object host) {
        if (!handled) {
            handled = true;
            adData.setNativeAdEventListener(eventListener);
        }
        adData.bindAdToView((ViewGroup) host);
    }
}
