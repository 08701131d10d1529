package kinds;

/** The kind of a serial descriptor; each kind is one shared instance. */
public abstract class DescriptorBase {
}
