package app.bindings;

import app.descriptors.ClassifierDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Supplies the descriptor, creates a value from each Decoder and writes one to an Encoder.
 */
public interface ClassDescriptorVisitor {
    public ClassifierDescriptor getDescriptor();

    public Object createValue(Decoder decoder);

    public void bindValue(Encoder target, Object value);
}
