/*
 * Two fixed Modality instances on DescriptorBase; the class declares nothing else.
 */
package app.descriptors;

import kinds.DescriptorBase;

public final class Modality
extends DescriptorBase {
    public static final Modality FIRST = new Modality();
    public static final Modality SECOND = new Modality();
}
