// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.custom;

import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;

/** An ad whose events go to the SDK's ad bridge mGMAd: 1008 shown, 1009 clicked. */
public abstract class MediationCustomGMAd {
    public Bridge mGMAd;
    private double cpm = -1;
    private String cpmLevel;

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpmLevel(String cpmLevel) {
        this.cpmLevel = cpmLevel;
    }

    public void notifyOnShowAd() {
        if (mGMAd != null) {
            mGMAd.call(1008, null, Void.class);
        }
    }

    public void notifyOnClickAd() {
        if (mGMAd != null) {
            mGMAd.call(1009, null, Void.class);
        }
    }
}
