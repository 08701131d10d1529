// Stand-in for the CSJ ad mediation SDK (not the real SDK): only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.custom;

import com.bytedance.sdk.openadsdk.mediation.bridge.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.ValueSet;

/**
 * A loaded ad handed to the SDK. The SDK shows it with call(SHOW, values, type), the values holding
 * the bridge that gets the ad's events under KEY_CALLBACK and the activity or container under
 * KEY_HOST.
 */
public abstract class MediationCustomAd implements Bridge {
    public static final int SHOW = 40001;
    public static final int KEY_CALLBACK = 40002;
    public static final int KEY_HOST = 40003;

    public Bridge callback;

    @Override
    public Object call(int code, ValueSet values, Class<?> type) {
        if (code == SHOW) {
            callback = (Bridge) values.get(KEY_CALLBACK);
            show(values.get(KEY_HOST));
        }
        return null;
    }

    protected abstract void show(Object host);
}
