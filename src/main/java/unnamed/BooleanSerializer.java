/*
 * Writes and reads a Boolean through the Encoder and ValueReader, sharing one primitive descriptor
 * of kind BOOLEAN for both directions.
 */
package unnamed;

public final class BooleanSerializer implements Reader {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN);

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // A non-Boolean value throws ClassCastException, and null throws NullPointerException.
        encoder.writeBoolean(((Boolean) value).booleanValue());
    }

    @Override
    public final Object deserialize(ValueReader valueReader) {
        return Boolean.valueOf(valueReader.readBoolean());
    }
}
