package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sequence helpers (Kotlin's SequencesKt).
 */
public final class SequenceUtils {
    private SequenceUtils() {
    }

    public static IteratorSequence asSequence(Iterator iterator) {
        return new IteratorSequence(iterator);
    }

    /**
     * Copies into a new mutable list in iteration order; empty input gives an empty list.
     */
    public static List toList(Iterable sequence) {
        ArrayList list = new ArrayList();
        for (Object element : sequence) {
            list.add(element);
        }
        return list;
    }
}
