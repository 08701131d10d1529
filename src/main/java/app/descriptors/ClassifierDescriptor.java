/*
 * Describes a classifier by name, nullability, annotations, kind and inline flag, and gives each
 * element's name, descriptor, type arguments and parameter flag by index, plus a lookup from a
 * name to its index.
 */
package app.descriptors;

import java.util.List;

import kinds.DescriptorBase;

public interface ClassifierDescriptor {
    public String getName();

    public boolean isNullable();

    public List getAnnotations();

    public DescriptorBase getKind();

    public boolean isInline();

    public int getSize();

    public String getNameAt(int index);

    public List getTypeArguments(int index);

    public ClassifierDescriptor getElementDescriptor(int index);

    public int indexOfName(String name);

    public boolean isParameterAt(int index);
}
