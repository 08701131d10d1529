// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.custom;

import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;

/**
 * The SDK's side of a banner load: its bidding mode and where the result goes (60000 with the ad
 * under 50005, or 60001 with the code under 50006 and the message under 50007).
 */
public class MediationCustomBannerLoader {
    public final Bridge callback;
    private final boolean clientBidding;
    private final boolean multiBidding;

    public MediationCustomBannerLoader(Bridge callback, boolean clientBidding, boolean multiBidding) {
        this.callback = callback;
        this.clientBidding = clientBidding;
        this.multiBidding = multiBidding;
    }

    public boolean isClientBidding() {
        return clientBidding;
    }

    public boolean isMultiBidding() {
        return multiBidding;
    }

    public void notifyAdSuccess(Object ad, Bridge gmAd) {
        callback.call(60000, MediationValueSetBuilder.create().add(50005, ad).build(), Void.class);
    }

    public void notifyAdFailed(int code, String message) {
        callback.call(60001, MediationValueSetBuilder.create().add(50006, code).add(50007, message).build(), Void.class);
    }
}
