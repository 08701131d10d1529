/*
 * Acts on the ad SDK start result. Only kind 21 with a true result does anything: it hands the
 * MainActivity and the ad config to its interstitial view model.
 */
package app.activity.listeners;

import androidx.core.util.Consumer;

import app.ads.AdState;

import com.raltelin.sharing.activities.MainActivity.MainActivity;

/**
 * Called by SharingApp.initAds once the ad SDKs answered; kind 21 sets up the main screen's
 * interstitial, other kinds (the splash's) need nothing more.
 */
public final class ConsumerCallback implements Consumer<Boolean> {
    public final int kind;
    public final Object target;
    public final AdState adState;

    public ConsumerCallback(int kind, Object target, AdState adState) {
        this.kind = kind;
        this.target = target;
        this.adState = adState;
    }

    @Override
    public void accept(Boolean started) {
        // A null or false result does nothing.
        if (kind == 21 && Boolean.TRUE.equals(started)) {
            // With kind 21, target must be a MainActivity or the cast throws.
            MainActivity activity = (MainActivity) target;
            activity.interstitialAdViewModel.setup(activity, adState);
        }
    }
}
