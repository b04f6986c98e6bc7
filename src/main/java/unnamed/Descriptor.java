package unnamed;

/**
 * A descriptor that does not wrap another one.
 */
public interface Descriptor extends DescriptorBase {
}
