/*
 * Four fixed Variance instances under VarianceBase; the class itself declares no fields or methods
 * beyond them.
 */
package app.descriptors;

public final class Variance
extends VarianceBase {
    public static final Variance FIRST = new Variance();
    public static final Variance SECOND = new Variance();
    public static final Variance THIRD = new Variance();
    public static final Variance FOURTH = new Variance();
}
