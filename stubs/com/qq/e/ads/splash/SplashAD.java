// Stand-in for the GDT ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public final class SplashAD extends LiteAbstractAD {
    /** How long the stand-in's splash stays up, ticking each second. */
    public static final long SHOW_MILLIS = 3000;

    private final SplashADListener listener;
    private View adView;

    /**
     * The context and fetchDelay arguments are ignored in this stub, unlike the GDT SDK, where
     * fetchDelay sets how long fetching may take before giving up.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        handler.post(() -> {
            if (fill()) {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            } else {
                listener.onNoAD(new AdError(NO_AD, "no ad for an empty slot id"));
            }
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        adView = blankAd(container, v -> listener.onADClicked(), v -> dismiss(container));
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            long millis = left;
            handler.postDelayed(() -> listener.onADTick(millis), SHOW_MILLIS - left);
        }
        handler.postDelayed(() -> dismiss(container), SHOW_MILLIS);
    }

    private void dismiss(ViewGroup container) {
        if (adView != null) {
            handler.removeCallbacksAndMessages(null);
            container.removeView(adView);
            adView = null;
            listener.onADDismissed();
        }
    }
}
