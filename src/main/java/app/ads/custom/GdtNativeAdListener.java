/*
 * Turns one native ad's exposure, click and error events into bridge calls, reading the ad's
 * callback again for each event.
 */
package app.ads.custom;

import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import app.ads.adapter.AdnError;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

/** Passes one native ad's GDT events to the bridge the mediation SDK gave it when showing. */
public class GdtNativeAdListener implements NativeADEventListener {
    private final GdtNativeAd ad;

    public GdtNativeAdListener(GdtNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void onADExposed() {
        send(60009, null);
    }

    @Override
    public void onADClicked() {
        send(60004, null);
    }

    @Override
    public void onADError(AdError error) {
        // The builder is passed unbuilt; send builds it only when a bridge is present.
        send(60010, MediationValueSetBuilder.create().add(50006, new AdnError(error)));
    }

    /**
     * Status changes are not forwarded.
     */
    @Override
    public void onADStatusChanged() {
    }

    private void send(int code, MediationValueSetBuilder values) {
        // Until the mediation SDK sets callback, events are dropped.
        Bridge callback = ad.callback;
        if (callback != null) {
            callback.call(code, values == null ? null : values.build(), Void.class);
        }
    }
}
