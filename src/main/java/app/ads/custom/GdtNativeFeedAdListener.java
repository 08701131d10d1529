/*
 * Adds no behaviour of its own: the feed ad goes straight to GdtNativeAdListener's constructor.
 */
package app.ads.custom;

/** Passes one feed ad's GDT events to the mediation SDK's bridge. */
public final class GdtNativeFeedAdListener extends GdtNativeAdListener {
    public GdtNativeFeedAdListener(GdtNativeFeedAd ad) {
        super(ad);
    }
}
