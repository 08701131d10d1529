// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context) {
        super(context);
        setBackgroundColor(0xFF3F51B5);
    }

    /** Once shown, the blank ad's video plays to its end. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mediaListener != null) {
            // Completion comes right after attaching here; GDT reports it when playback ends.
            post(() -> mediaListener.onVideoComplete(this));
        }
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }
}
