// Stand-in for the CSJ ad SDK (not the real SDK): only the members the app calls, answering through the listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Starts after init with an app id; the answer comes on the main thread. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = config != null && config.getAppId() != null && !config.getAppId().isEmpty();
            if (ready) {
                callback.success();
            } else {
                callback.fail(4000, "init with an app id first");
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
                // The timeout argument is ignored in this stub, whereas the CSJ SDK fails the
                // splash load through onSplashLoadFail when no ad arrives within that many
                // milliseconds.
                post(() -> {
                    if (filled(slot)) {
                        CSJSplashAd ad = new CSJSplashAd(context);
                        listener.onSplashLoadSuccess(ad);
                        listener.onSplashRenderSuccess(ad);
                    } else {
                        listener.onSplashLoadFail(new CSJAdError(20001, "no ad for an empty code id"));
                    }
                });
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                post(() -> {
                    if (filled(slot)) {
                        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
                        listener.onFullScreenVideoAdLoad(ad);
                        listener.onFullScreenVideoCached(ad);
                    } else {
                        listener.onError(20001, "no ad for an empty code id");
                    }
                });
            }
        };
    }

    static boolean filled(AdSlot slot) {
        return ready && slot.getCodeId() != null && !slot.getCodeId().isEmpty();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
