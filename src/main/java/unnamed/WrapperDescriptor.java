package unnamed;

/**
 * A descriptor that wraps another one and marks it nullable (SerialDescriptorForNullable).
 */
public final class WrapperDescriptor implements DescriptorBase {
    public final DescriptorBase inner;

    public WrapperDescriptor(DescriptorBase inner) {
        this.inner = inner;
    }

    @Override
    public String getName() {
        // Example: inner name "Int" gives "Int?".
        return inner.getName() + "?";
    }

    @Override
    public Object getKind() {
        return inner.getKind();
    }

    @Override
    public boolean isNullable() {
        // Always nullable, whatever inner says; everything else is delegated to inner.
        return true;
    }

    @Override
    public int getElementsCount() {
        return inner.getElementsCount();
    }

    @Override
    public DescriptorBase getElementDescriptor(int index) {
        return inner.getElementDescriptor(index);
    }
}
