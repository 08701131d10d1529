/*
 * Entry point the mediation SDK creates for banner slots. Each load wraps the SDK callback in a
 * new MediationCustomBannerLoader and hands the work to a fresh GdtBannerLoader.
 */
package app.ads.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomLoader;

/** The banner adapter the mediation SDK makes by class name; GdtBannerLoader loads each banner. */
public final class GdtBannerAdapter extends MediationCustomLoader {
    /**
     * context must be an Activity; anything else throws ClassCastException.
     */
    @Override
    public void load(Context context, String slotId) {
        // The SDK's plain (waterfall) load: neither client nor multi bidding.
        new GdtBannerLoader(new MediationCustomBannerLoader(callback, false, false)).load((Activity) context, slotId);
    }
}
