/*
 * Abstract layer between DescriptorBase and ClassKind that adds no members.
 */
package app.descriptors;

import kinds.DescriptorBase;

public abstract class ClassKindBase
extends DescriptorBase {
}
