/*
 * The lowercase value is also what the ad code compares a config's platform string against to pick
 * CSJ.
 */
package tracking;

/** The ad network that served an ad; value is what the backend gets as adn. */
public enum AdPlatform {
    GDT("gdt"),
    CSJ("csj");

    public final String value;

    AdPlatform(String value) {
        this.value = value;
    }
}
