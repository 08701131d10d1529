// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Tells which network's ad was shown, once one was. */
public class MediationBaseManager {
    private MediationAdEcpmInfo showEcpm;

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void setShowEcpm(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }
}
