// Stand-in for the CSJ ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
