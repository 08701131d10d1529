package app.bindings;

import app.descriptors.ClassifierDescriptor;
import types.TypeRef;
import values.ValueParameter;

/**
 * Supplies the descriptor, creates a value for each TypeRef and binds it.
 */
public interface ClassDescriptorVisitor {
    public ClassifierDescriptor getDescriptor();

    public Object createValue(TypeRef typeRef);

    public void bindValue(ValueParameter target, Object value);
}
