package unnamed;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Small shared helpers: a one-element set, the saved main-screen background, and the lookup of
 * the emoji metadata inside an emoji font file.
 */
public final class Comparisons {
    private static final int META_TAG = 0x6D657461;   // 'meta'
    private static final int EMOJI_TAG = 0x456D6A69;  // 'Emji'

    private Comparisons() {
    }

    public static Set singletonSet(Object element) {
        return SetsKt.setOf(element);
    }

    /** Saved background theme (MAIN_BACKGROUND_THEME); an unknown id gives NEON. */
    public static ConstellationSpec backgroundTheme() {
        String id = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("MAIN_BACKGROUND_THEME", null);
        for (ConstellationSpec spec : ConstellationSpec.values()) {
            // The equals call is made on the enum id, so a missing preference (null) simply
            // matches nothing.
            if (spec.getId().equals(id)) {
                return spec;
            }
        }
        return ConstellationSpec.NEON;
    }

    /** Saved background density (MAIN_BACKGROUND_DENSITY); an unknown id gives NORMAL. */
    public static SizeScale backgroundMode() {
        String id = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("MAIN_BACKGROUND_DENSITY", null);
        for (SizeScale scale : SizeScale.values()) {
            if (scale.getId().equals(id)) {
                return scale;
            }
        }
        return SizeScale.NORMAL;
    }

    /**
     * Finds the emoji metadata (the 'Emji' entry of the OpenType 'meta' table) in a font file and
     * returns a little-endian buffer positioned at its start.
     */
    public static ByteBuffer readMetadata(ByteBuffer font) throws IOException {
        // duplicate shares the bytes but keeps its own position and order, so the caller's buffer
        // is left untouched.
        ByteBuffer buffer = font.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        // numTables is the uint16 at offset 4 of the sfnt header, after the 4-byte version.
        buffer.position(4);
        int numTables = buffer.getShort() & 0xFFFF;
        // A count above 100 is rejected as a header this method cannot read.
        if (numTables > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Table records start at offset 12 and take 16 bytes each: tag, checksum, offset and
        // length.
        buffer.position(12);
        long metaOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            // The mask reads the uint32 offset as unsigned.
            long offset = buffer.getInt() & 0xFFFFFFFFL;
            buffer.getInt();
            if (tag == META_TAG) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset != -1) {
            // Skips version, flags and the reserved field (3 uint32) to reach dataMapsCount at
            // offset 12 of the meta table.
            buffer.position((int) (metaOffset + 12));
            long dataMapsCount = buffer.getInt() & 0xFFFFFFFFL;
            for (long i = 0; i < dataMapsCount; i++) {
                // Each data map holds tag, dataOffset and dataLength, and dataOffset counts from
                // the start of the meta table.
                int tag = buffer.getInt();
                long dataOffset = buffer.getInt() & 0xFFFFFFFFL;
                buffer.getInt();
                if (tag == EMOJI_TAG) {
                    ByteBuffer metadata = font.duplicate();
                    // The position is absolute: a meta table at 1000 with dataOffset 40 gives
                    // 1040.
                    metadata.position((int) (metaOffset + dataOffset));
                    // The metadata is read little-endian, unlike the big-endian font tables.
                    metadata.order(ByteOrder.LITTLE_ENDIAN);
                    return metadata;
                }
            }
        }
        // Reached when there is no meta table or it has no Emji entry.
        throw new IOException("Cannot read metadata.");
    }
}
