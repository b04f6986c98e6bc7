/*
 * Adapts short[] values for a serializer. It reports array length, appends elements read by tag
 * into a ShortArrayBuilder, and writes each element with its index as the tag. INSTANCE is the
 * shared adapter bound to ShortSerializer.INSTANCE.
 */
package unnamed;

public final class ShortArrayType extends PrimitiveAdapter {

  public static final ShortArrayType INSTANCE = new ShortArrayType(ShortSerializer.INSTANCE);

  public ShortArrayType(TypeSpec spec) {
    super(spec);
  }

  @Override
  public final int sizeOf(Object value) {
    short[] array = (short[]) value;
    // getClass() makes a null array fail with NullPointerException before length is read.
    array.getClass();
    return array.length;
  }

  @Override
  public final void readInto(ProtoReader reader, int tag, Object target) {
    ShortArrayBuilder builder = (ShortArrayBuilder) target;
    builder.getClass();
    short element = reader.readShortElement(descriptor, tag);
    // Capacity is ensured before every append, so position never runs past the end of the buffer.
    PrimitiveArrayBuilder.ensureCapacityDefault(builder);
    builder.buffer[builder.position++] = element;
  }

  @Override
  public final Object toBuilder(Object value) {
    short[] array = (short[]) value;
    array.getClass();
    ShortArrayBuilder builder = new ShortArrayBuilder();
    // The builder takes the given array as its buffer with position at the end. ensureCapacity(10)
    // then runs before any new element is appended.
    builder.buffer = array;
    builder.position = array.length;
    builder.ensureCapacity(10);
    return builder;
  }

  @Override
  public final Object newEmptyArray() {
    return new short[0];
  }

  @Override
  public final void writeElements(ProtoWriterImpl writer, Object value, int n) {
    short[] array = (short[]) value;
    writer.getClass();
    array.getClass();
    // Only the first n elements are written, so n must not exceed the array length.
    for (int i = 0; i < n; i++) {
      short element = array[i];
      int tag = i;
      ArrayDescriptor descriptor = this.descriptor;
      descriptor.getClass();
      writer.beginElement(descriptor, tag);
      writer.writeShort(element);
    }
  }
}
