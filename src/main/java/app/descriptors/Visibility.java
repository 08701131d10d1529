/*
 * Nine fixed Visibility instances, FIRST through NINTH, each created once as a static final field
 * when the class initialises; the class declares nothing else, so any behaviour they have comes
 * from VisibilityBase and DescriptorBase.
 */
package app.descriptors;

public final class Visibility
extends VisibilityBase {
    public static final Visibility FIRST = new Visibility();
    public static final Visibility SECOND = new Visibility();
    public static final Visibility THIRD = new Visibility();
    public static final Visibility FOURTH = new Visibility();
    public static final Visibility FIFTH = new Visibility();
    public static final Visibility SIXTH = new Visibility();
    public static final Visibility SEVENTH = new Visibility();
    public static final Visibility EIGHTH = new Visibility();
    public static final Visibility NINTH = new Visibility();
}
