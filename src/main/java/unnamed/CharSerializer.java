/*
 * Stateless serializer for Kotlin Char values, shared through INSTANCE. It maps values to the
 * decoder's and encoder's char calls and describes them as "kotlin.Char" of kind CHAR.
 */
package unnamed;

public final class CharSerializer implements TypeSpec {
    public static final CharSerializer INSTANCE = new CharSerializer();

    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Char", PrimitiveKind.CHAR);

    @Override // unnamed.TypeSpec
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeChar();
    }

    @Override // unnamed.TypeSpec
    public final DescriptorBase getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.TypeSpec
    public final void serialize(ValueEncoder encoder, Object value) {
        // The value must be a Character; anything else fails with ClassCastException.
        encoder.encodeChar((Character) value);
    }
}
