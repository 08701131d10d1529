/*
 * Holds ad-SDK start flags that any thread can read. initAds is a static route into
 * SharingApp.initAds, and its Application argument must be a SharingApp or the cast throws.
 */
package app.adsdk;

import android.app.Application;

import app.activity.listeners.ConsumerCallback;
import app.ads.AdState;

import com.raltelin.sharing.application.SharingApp;

/** Set by SharingApp.initAds: the CSJ SDK was initialised and then started. */
public final class AdSdkState {
    /**
     * volatile so that a flag written on one thread is seen by reads on other threads.
     */
    public static volatile boolean sdkInitialized;
    public static volatile boolean sdkStarted;

    private AdSdkState() {
    }

    /** SharingApp.initAds for Kotlin callers, which cannot see SharingApp's Hilt-generated base. */
    public static void initAds(Application app, AdState adState, ConsumerCallback callback) {
        ((SharingApp) app).initAds(adState, callback);
    }
}
