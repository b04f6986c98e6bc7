package unnamed;

/**
 * A serializer with its descriptor (KSerializer).
 */
public interface TypeSpec {
    /**
     * The descriptor gives the serialized shape of this type.
     */
    DescriptorBase getDescriptor();
}
