// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.nativ;

import android.view.ViewGroup;

public interface NativeUnifiedADData {
    void setNativeAdEventListener(NativeADEventListener listener);

    /** Shows the ad in the container: exposure at once, a tap on it clicks. */
    void bindAdToView(ViewGroup container);
}
