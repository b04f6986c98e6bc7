/*
 * Represents JSON null as one shared primitive whose content is the text null; its serializer is
 * created lazily on first request.
 */
package unnamed;

public final class NullJsonValue extends JsonPrimitiveBase {
    public static final NullJsonValue INSTANCE = new NullJsonValue();
    public static final LazyValue serializerLazy = LazyFactory.lazy(LazyMode.PUBLICATION, SerializerProviders.NULL_SERIALIZER);

    @Override
    public final String getContent() {
        return "null";
    }

    public final ValueSerializer serializer() {
        return (ValueSerializer) serializerLazy.getValue();
    }
}
