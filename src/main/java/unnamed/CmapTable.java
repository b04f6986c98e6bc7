/*
 * Reads one entry from a list stored in a ByteBuffer-backed table. getCursor finds entry index in
 * the source's list vector and points a per-thread cursor at that entry. getCodepoint and toString
 * then read the entry's fields through the cursor. Each thread has a single cursor that is reused,
 * so every getCursor call on that thread overwrites the position the previous call left. Read
 * values through the cursor before calling getCursor again.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CmapTable {

    /**
     * Holds one cursor per thread, created on first use, so lookups need no new object and no
     * locking.
     */
    public static final ThreadLocal<TableCursor> bufferCache = new ThreadLocal<>();

    public final BufferTable source;
    public final int index;

    public volatile int cachedOffset = 0;

    public CmapTable(BufferTable source, int index) {
        this.source = source;
        this.index = index;
    }

    public final int getCodepoint(int i) {
        TableReader reader = getCursor();
        // offset(16) gives 0 when the field is absent, and then this method returns 0. The index i
        // must lie between 0 and the vector length minus 1.
        int o = reader.offset(16);
        if (o != 0) {
            ByteBuffer bb = (ByteBuffer) reader.buffer;
            // Example: field offset o=8 and position=100 give 108. If the int stored there is 20,
            // the length prefix is at 128, and element i=2 is read at 2*4+128+4=140.
            int vectorOffset = o + reader.position;
            // Element i of the codepoint vector, skipping its 4-byte length prefix
            return bb.getInt(i * 4 + (bb.getInt(vectorOffset) + vectorOffset + 4));
        }
        return 0;
    }

    public final TableCursor getCursor() {
        ThreadLocal<TableCursor> threadLocal = bufferCache;
        TableCursor buffer = threadLocal.get();
        if  (buffer == null) {
            buffer = new TableCursor();
            threadLocal.set(buffer);
        }
        TableReader table = (ListTable) this.source.listTable;
        // If slot 6 is absent, the method returns the thread's cursor exactly as its previous use
        // left it.
        int o = table.offset(6);
        if (o != 0) {
            int encodingRecordsOffset = o + table.position;
            // This is the address of the vector's first element: the relative offset stored at
            // encodingRecordsOffset, plus that position, plus 4 to skip the length prefix.
            int encodingRecordsCount = ((ByteBuffer) table.buffer).getInt(encodingRecordsOffset) + encodingRecordsOffset + 4;
            // Each element is a 4-byte relative offset, so index 3 reads the value stored 12 bytes
            // after the first element.
            int encodingRecordOffset = this.index * 4 + encodingRecordsCount;
            // Each element's value is relative to its own address, so adding that address gives
            // the absolute start of the entry's table.
            int tableStart = ((ByteBuffer) table.buffer).getInt(encodingRecordOffset) + encodingRecordOffset;
            ByteBuffer tableBuffer = (ByteBuffer) table.buffer;
            buffer.buffer = tableBuffer;
            if (tableBuffer != null) {
                buffer.position = tableStart;
                // The int at the table start is the distance back to its vtable. The first short
                // of the vtable gives the vtable's size.
                int vtableStart = buffer.vtableStart = tableStart - tableBuffer.getInt(tableStart);
                buffer.vtableSize = ((ByteBuffer) buffer.buffer).getShort(vtableStart);
                return buffer;
            }
            // With a null buffer, the cursor fields are zeroed so they do not keep stale values.
            buffer.position = 0;
            buffer.vtableStart = 0;
            buffer.vtableSize = 0;
        }
        return buffer;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append(super.toString());
        result.append(", id:");
        TableReader idReader = getCursor();
        // Slot 4 is printed in hex as the id, or as 0 when absent.
        int idOffset = idReader.offset(4);
        int i = 0;
        result.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer) idReader.buffer).getInt(idOffset + idReader.position) : 0));

        result.append(", codepoints:");
        TableReader reader = getCursor();
        int o = reader.offset(16);
        int n;
        if (o != 0) {
            int vectorOffset = o + reader.position;
            int vectorStart = ((ByteBuffer) reader.buffer).getInt(vectorOffset) + vectorOffset;
            // Length prefix of the codepoint vector
            n = ((ByteBuffer) reader.buffer).getInt(vectorStart);
        } else {
            n = 0;
        }
        // Each getCodepoint call runs getCursor again and reseats the same cursor. When n > 0 the
        // output ends with a trailing space.
        for (; i < n; i++) {
            result.append(Integer.toHexString(getCodepoint(i)));
            result.append(" ");
        }
        return result.toString();
    }
}
