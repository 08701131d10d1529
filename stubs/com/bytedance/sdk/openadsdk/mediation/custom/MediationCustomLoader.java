// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;

/** An adapter loader the SDK makes by class name; it answers a load through callback. */
public abstract class MediationCustomLoader {
    public Bridge callback;
    /** Whether the SDK's slot shows native ads drawn from the ad network's template. */
    public boolean express;

    public abstract void load(Context context, String slotId);
}
