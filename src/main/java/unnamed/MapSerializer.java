/*
 * Encodes and decodes maps as a structure of paired key and value elements. Keys go through the
 * shared key serializer and values through the type spec given at construction. Both element
 * descriptors are combined into one map descriptor that is used for reading and writing. Decoding
 * fills a LinkedHashMap, so entries keep the order in which they were read.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapSerializer extends SerializerBase {
    public final TypeSpec valueSerializer;
    public final MapDescriptor descriptor;

    public MapSerializer(TypeSpec typeSpec) {
        KeySerializer keySerializer = KeySerializer.INSTANCE;
        this.valueSerializer = typeSpec;
        this.descriptor = new MapDescriptor(KeySerializer.DESCRIPTOR, typeSpec.getDescriptor());
    }

    @Override
    public final Object createEmpty() {
        return new LinkedHashMap<>();
    }

    @Override
    public final int encodedSize(Object value) {
        AbstractMap map = (LinkedHashMap) value;
        map.getClass();
        // Counts two elements per entry, one key plus one value, so a three-entry map gives 6.
        return map.size() * 2;
    }

    @Override
    public final Iterator entries(Object value) {
        Map map = (Map) value;
        map.getClass();
        return map.entrySet().iterator();
    }

    @Override
    public final int entryCount(Object value) {
        Map map = (Map) value;
        map.getClass();
        return map.size();
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final Object toBuilder(Object value) {
        // Conversion to a builder is never usable here, because it always throws.
        throw null;
    }

    @Override
    public final Object toImmutable(Object value) {
        LinkedHashMap map = (LinkedHashMap) value;
        map.getClass();
        return map;
    }

    @Override
    public final void readEntry(ProtoReader protoReader, int keyIndex, Object value) {
        Map map = (Map) value;
        map.getClass();
        KeySerializer keySerializer = KeySerializer.INSTANCE;
        MapDescriptor mapDescriptor = this.descriptor;
        Object key = protoReader.readElement(mapDescriptor, keyIndex, keySerializer, null);
        int valueIndex = protoReader.readElementIndex(mapDescriptor);
        // The value must be the element right after its key. For a key at index 4, the reader must
        // return 5; otherwise the mismatch goes to the argument check and no entry is put.
        if (valueIndex != keyIndex + 1) {
            ArgumentChecks.illegalArgument("Value must follow key in a map, index for key: ", keyIndex, ", returned index for value: ", valueIndex);
        } else {
            // For a repeated key whose value kind is not a message descriptor, the existing value
            // is passed to the reader as the previous value. Otherwise reading starts from null.
            // Either way, put overwrites the earlier entry with what is read.
            map.put(key, map.containsKey(key) && !(this.valueSerializer.getDescriptor().getKind() instanceof MessageDescriptor) ? protoReader.readElement(mapDescriptor, valueIndex, this.valueSerializer, MapUtil.getValue(map, key)) : protoReader.readElement(mapDescriptor, valueIndex, this.valueSerializer, null));
        }
    }

    @Override
    public final void serialize(ProtoWriter protoWriter, Object map) {
        Map.Entry next;
        Object key;
        Object value;
        int entryCount = entryCount(map);
        ProtoWriter protoWriterImpl = (ProtoWriterImpl) protoWriter;
        MapDescriptor mapDescriptor = this.descriptor;
        mapDescriptor.getClass();
        ProtoWriterImpl structure = protoWriterImpl.beginStructure(mapDescriptor);
        Iterator entries = entries(map);
        // keys take the even element indices, values the odd ones
        for (int keyIndex = 0; entries.hasNext(); ) {
            next = (Map.Entry) entries.next();
            key = next.getKey();
            value = next.getValue();
            int valueIndex = keyIndex + 1;
            structure.writeElement(mapDescriptor, keyIndex, KeySerializer.INSTANCE, key);
            // keyIndex advances by two per entry, so the second entry uses indices 2 and 3.
            keyIndex += 2;
            structure.writeElement(mapDescriptor, valueIndex, this.valueSerializer, value);
        }
        // The structure is closed only after every entry is written, even for an empty map, which
        // yields an opened and closed structure with no elements.
        structure.endStructure(mapDescriptor);
    }
}
