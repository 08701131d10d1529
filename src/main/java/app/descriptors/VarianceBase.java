/*
 * Abstract layer between DescriptorBase and Variance that adds no members.
 */
package app.descriptors;

import kinds.DescriptorBase;

public abstract class VarianceBase
extends DescriptorBase {
}
