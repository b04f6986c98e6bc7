package unnamed;

import android.content.res.TypedArray;

/**
 * TypedArray helpers.
 */
public final class TypedArrayUtils {
    private TypedArrayUtils() {
    }

    /** The TypedValue type of the entry at index. */
    public static int getType(TypedArray array, int index) {
        // Returns TypedValue.TYPE_NULL when the entry has no value.
        return array.getType(index);
    }
}
