/*
 * Passes the network name, slot id, app id and app key unchanged to MediationSplashRequestInfo.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

public final class SplashRequestInfo extends MediationSplashRequestInfo {
    public SplashRequestInfo(String adnName, String slotId, String appId, String appKey) {
        super(adnName, slotId, appId, appKey);
    }
}
