/*
 * Abstract layer between DescriptorBase and Visibility that adds no members.
 */
package app.descriptors;

import kinds.DescriptorBase;

public abstract class VisibilityBase
extends DescriptorBase {
}
