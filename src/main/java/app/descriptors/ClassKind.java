/*
 * Two fixed ClassKind instances; the class declares nothing beyond these constants.
 */
package app.descriptors;

public final class ClassKind
extends ClassKindBase {
    public static final ClassKind FIRST = new ClassKind();
    public static final ClassKind SECOND = new ClassKind();
}
