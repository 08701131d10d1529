/*
 * Two constants whose value strings are sent in place of the enum names.
 */
package tracking;

/** The kind of ad an ad report is about; value is what the backend gets as adType. */
public enum AdType {
    SPLASH("splash"),
    INTERSTITIAL("interstitial");

    public final String value;

    AdType(String value) {
        this.value = value;
    }
}
