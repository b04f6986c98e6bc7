/*
 * Base for collection serializers that pass every element through one shared element serializer.
 * Subclasses supply the size, the iterator and setElement, which stores a decoded element by
 * index.
 */
package unnamed;

import java.util.Iterator;

public abstract class ElementSerializer extends SerializerBase {

    public final Reader elementSerializer;

    public ElementSerializer(Reader elementSerializer) {
        this.elementSerializer = elementSerializer;
    }

    @Override
    public void readElement(Decoder decoder, int index, Object container) {
        // Decodes the element at this index with the element serializer and hands it to setElement
        // for the same index.
        setElement(container, index, decoder.decodeSerializableElement(getDescriptor(), index, elementSerializer, null));
    }

    public abstract void setElement(Object container, int index, Object value);

    @Override
    public void serialize(Encoder encoder, Object value) {
        // The loop below runs exactly this many times, so an iterator that yields fewer items
        // throws NoSuchElementException.
        int size = collectionSize(value);
        Descriptor descriptor = getDescriptor();

        Encoder composite = (CompositeEncoder) encoder;
        // Throws NullPointerException if the descriptor is null, before the structure is begun.
        descriptor.getClass();
        CompositeEncoder output = composite.beginStructure(descriptor);

        Iterator iterator = collectionIterator(value);
        for (int i = 0; i < size; i++) {
            output.encodeSerializableElement(getDescriptor(), i, elementSerializer, iterator.next());
        }
        // Closes the structure only after every element has been encoded.
        output.endStructure(descriptor);
    }
}
