/*
 * Holds one KsNativeAd in a final field so MediationAdListener can reach it.
 */
package app.ads.adapter;

import com.kwad.sdk.api.KsNativeAd;

/** A Kuaishou native ad handed to the mediation SDK, which reports its video playback through it. */
public final class KsNativeAdWrapper {
    public final KsNativeAd ksNativeAd;

    public KsNativeAdWrapper(KsNativeAd ksNativeAd) {
        this.ksNativeAd = ksNativeAd;
    }
}
