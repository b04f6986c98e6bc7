package unnamed;

/**
 * Describes a serialized type: its name, kind, nullability and element descriptors
 * (SerialDescriptor).
 */
public interface DescriptorBase {
    String getName();

    Object getKind();

    boolean isNullable();

    int getElementsCount();

    /**
     * Valid indices run from 0 to getElementsCount() minus one, as DescriptorIterator walks them.
     */
    DescriptorBase getElementDescriptor(int index);
}
