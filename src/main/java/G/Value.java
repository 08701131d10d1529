/*
 * Holds one int, public and final, fixed at construction.
 */
package G;

/** An int wrapped as one shared value object. */
public final class Value {
    public final int value;

    public Value(int value) {
        this.value = value;
    }
}
