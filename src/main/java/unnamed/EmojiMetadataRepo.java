package unnamed;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** Emoji font data: the typeface that draws the emoji and its metadata table. */
public final class EmojiMetadataRepo {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    /**
     * Both references are stored as passed. The buffer is shared, not copied.
     */
    public EmojiMetadataRepo(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
