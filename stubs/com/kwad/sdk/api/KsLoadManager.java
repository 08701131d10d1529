// Stand-in for the Kuaishou ad SDK (not the real SDK): only the members the app calls.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/** Loads native ads on the main thread: one ad for a slot id, an error for an empty one. */
public final class KsLoadManager {
    /** The error the stand-in gives for an empty slot id. */
    public static final int NO_AD = 40003;

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public void loadNativeAd(String posId, NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(NO_AD, "no ad for an empty slot id");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new LoadedAd()));
            }
        });
    }

    /** A loaded ad; it counts the video plays reported to it. */
    public static final class LoadedAd implements KsNativeAd {
        public int videoStarts;
        public int videoEnds;

        @Override
        public void reportAdVideoPlayStart() {
            videoStarts++;
        }

        @Override
        public void reportAdVideoPlayEnd() {
            videoEnds++;
        }
    }
}
