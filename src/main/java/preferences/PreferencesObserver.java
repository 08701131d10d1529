/*
 * Wraps one owner reference, set once at construction, and adds no behavior of its own.
 */
package preferences;

/** Held by ads.InterstitialAdListener's preferences role as its host; it keeps the listener it serves. */
public final class PreferencesObserver {
    public final Object owner;

    public PreferencesObserver(Object owner) {
        this.owner = owner;
    }
}
