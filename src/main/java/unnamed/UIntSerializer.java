/*
 * Singleton serializer for unsigned ints, written as a plain int under an inline descriptor named
 * kotlin.UInt that wraps the Int serializer. Reading decodes through that descriptor and boxes the
 * result into UIntValue; writing unwraps the raw int.
 */
package unnamed;

public final class UIntSerializer implements TypeSpec {

    public static final UIntSerializer INSTANCE = new UIntSerializer();

    public static final InlineDescriptor UINT_DESCRIPTOR = BaseOptions.createDescriptor(IntSerializer.INSTANCE, "kotlin.UInt");

    @Override
    public final Object deserialize(ValueReader valueReader) {
        valueReader.getClass();
        // The reader is switched to the inline descriptor before the value is read, matching the
        // descriptor that serialize opens.
        final int intValue = valueReader.withOptions(UINT_DESCRIPTOR).readEnum();
        return new UIntValue(intValue);
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return UINT_DESCRIPTOR;
    }

    @Override
    public final void serialize(ProtoWriter protoWriter, Object value) {
        // The raw int bits are written unchanged.
        final int intValue = ((UIntValue) value).data;
        protoWriter.beginMessage(UINT_DESCRIPTOR).writeInt(intValue);
    }
}
