// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public final class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;
    private ViewGroup parent;
    private FrameLayout adView;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (fill()) {
                listener.onADReceive();
                listener.onRenderSuccess();
            } else {
                listener.onNoAD(new AdError(NO_AD, "no ad for an empty slot id"));
            }
        });
    }

    /** As loadAD, then the video is cached. */
    public void loadFullScreenAD() {
        loadAD();
        handler.post(() -> {
            if (getECPM() > 0) {
                listener.onVideoCached();
            }
        });
    }

    /**
     * In this stub show draws the same full-size view as showFullScreenAD, whereas GDT's show
     * gives a smaller popup interstitial and showFullScreenAD fills the screen.
     */
    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (adView != null) {
            return;
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        adView = blankAd(parent, v -> listener.onADClicked(), v -> close());
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (adView != null) {
            parent.removeView(adView);
            adView = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        if (adView != null) {
            parent.removeView(adView);
            adView = null;
        }
    }
}
