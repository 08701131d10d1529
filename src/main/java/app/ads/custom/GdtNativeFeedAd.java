package app.ads.custom;

/** One loaded GDT feed ad: a native ad handed out by the feed loader. */
public final class GdtNativeFeedAd extends GdtNativeAd {
}
