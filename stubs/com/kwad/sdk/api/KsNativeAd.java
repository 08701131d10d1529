// Stand-in for the Kuaishou ad SDK (not the real SDK): only the members the app calls.
package com.kwad.sdk.api;

/** A Kuaishou native ad; the adapter reports its video playback to it. */
public interface KsNativeAd {
    void reportAdVideoPlayStart();

    void reportAdVideoPlayEnd();
}
