package unnamed;

/**
 * A serializer that also accepts null, wrapping a non-null one (NullableSerializer).
 */
public final class NullableSpec implements TypeSpec {
    public final TypeSpec serializer;
    private final DescriptorBase descriptor;

    public NullableSpec(TypeSpec serializer) {
        this.serializer = serializer;
        // Built once here, so every getDescriptor() call returns this same wrapping descriptor.
        this.descriptor = new WrapperDescriptor(serializer.getDescriptor());
    }

    @Override
    public DescriptorBase getDescriptor() {
        return descriptor;
    }
}
