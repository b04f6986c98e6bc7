/*
 * Serializer for Short values: it reads a short from the decoder, writes any Number's short value,
 * and reports a primitive SHORT descriptor.
 */
package unnamed;

public final class ShortSerializer
        implements Reader {
    public static final ShortSerializer INSTANCE = new ShortSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Short", PrimitiveKind.SHORT);

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.readShort();
    }

    @Override
    public final Descriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Any Number is accepted and narrowed, e.g. an Integer 70000 is written as 4464 (70000 −
        // 65536).
        encoder.writeShort(((Number) value).shortValue());
    }
}
