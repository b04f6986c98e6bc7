/*
 * Describes an array by reusing an element descriptor and appending "Array" to its serial name.
 */
package unnamed;

public final class ArrayDescriptor extends ListDescriptorBase {
    public final String arrayName;

    public ArrayDescriptor(Descriptor descriptor) {
        super(descriptor);
        // For example, an element named "Int" gives "IntArray".
        this.arrayName = descriptor.getSerialName() + "Array";
    }

    @Override
    public final String getSerialName() {
        return this.arrayName;
    }
}
