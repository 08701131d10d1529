// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public final class UnifiedBannerView extends LiteAbstractAD {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (fill()) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(NO_AD, "no ad for an empty slot id"));
            }
        });
    }

    /** The price band of the loaded ad, null before a load. */
    public String getECPMLevel() {
        return getECPM() > 0 ? "A" : null;
    }

    /** Shows the banner in the container: exposure at once, a tap clicks, the corner closes. */
    public void show(ViewGroup container) {
        blankAd(container, v -> listener.onADClicked(), v -> {
            container.removeAllViews();
            listener.onADClosed();
        });
        listener.onADExposure();
    }
}
