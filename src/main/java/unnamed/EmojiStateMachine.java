/*
 * Walks a trie of EmojiNode one code point per call to recognise emoji sequences. processCodePoint
 * returns 1 when no sequence is in progress (after a reset), 2 while a match continues, and 3 when
 * the current code point ends a completed match, which it leaves in emojiCandidate. lastCodePoint
 * still holds the previous code point during the call, so the presentation check can see a
 * preceding variation selector.
 */
package unnamed;

import android.util.SparseArray;

import java.nio.ByteBuffer;

public final class EmojiStateMachine {
    public final EmojiNode root;
    public EmojiNode current;
    public int state = 1;
    public int matchCount;
    public EmojiNode emojiCandidate;
    public int lastCodePoint;

    public EmojiStateMachine(EmojiNode root) {
        this.root = root;
        this.current = root;
    }

    public final int processCodePoint(int codePoint) {
        int result;
        SparseArray table = current.children;
        EmojiNode nextState = (table == null) ? null : ((EmojiNode) table.get(codePoint));
        // State 2 means a match is under way; an absent child ends it unless the code point is a
        // variation selector.
        if (state == 2) {
            if (nextState != null) {
                current = nextState;
                matchCount++;
                result = 2;
            } else if (codePoint == 65038) {
                reset();
                result = 1;
            } else if (codePoint == 65039) {
                // U+FE0F (emoji presentation) is absorbed without moving in the trie, so the match
                // stays open.
                result = 2;
            } else {
                EmojiNode currentNode = current;
                if (currentNode.metadata != null) {
                    // A match of two or more code points with metadata is accepted outright; a
                    // single code point, e.g. U+1F44D followed by "A", counts only if
                    // isEmojiPresentation holds.
                    if (matchCount != 1) {
                        emojiCandidate = currentNode;
                        reset();
                        result = 3;
                    } else if (!isEmojiPresentation()) {
                        reset();
                        result = 1;
                    } else {
                        emojiCandidate = current;
                        reset();
                        result = 3;
                    }
                } else {
                    reset();
                    result = 1;
                }
            }
        } else if (nextState != null) {
            state = 2;
            current = nextState;
            matchCount = 1;
            result = 2;
        } else {
            reset();
            result = 1;
        }
        lastCodePoint = codePoint;
        return result;
    }

    public final void reset() {
        state = 1;
        current = root;
        matchCount = 0;
    }

    public final boolean isEmojiPresentation() {
        MetadataItem table = current.metadata.getMetadataItem();
        int offset = table.offset(6);
        // A nonzero byte in field slot 6 of the metadata table makes the result true.
        if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
            return true;
        }
        // Otherwise the match counts only when U+FE0F was the previous code point.
        return lastCodePoint == 65039;
    }
}
