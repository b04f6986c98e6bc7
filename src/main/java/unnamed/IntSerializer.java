/*
 * Singleton serializer for Int values under a primitive descriptor named kotlin.Int. Reading
 * delegates to the reader's readEnum, and writing unboxes any Number to int.
 */
package unnamed;

public final class IntSerializer implements TypeSpec {

    public static final IntSerializer INSTANCE = new IntSerializer();

    public static final PrimitiveDescriptor INT_DESCRIPTOR =
        new PrimitiveDescriptor("kotlin.Int", MessageDescriptor.INT_KIND);

    @Override
    public final Object deserialize(ValueReader valueReader) {
        // A null reader fails here with NullPointerException before anything is read.
        valueReader.getClass();
        return valueReader.readEnum();
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return INT_DESCRIPTOR;
    }

    @Override
    public final void serialize(ProtoWriter protoWriter, Object param) {
        protoWriter.writeInt(((Number) param).intValue());
    }
}
