/*
 * Declares a single refresh callback, with no arguments, for implementers.
 */
package ads;

/** Something that can be told to refresh itself. */
public interface ServiceHandler {
    void refresh();
}
