package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Map helpers (Kotlin's mapOf / getValue).
 */
public final class MapUtil {
    private MapUtil() {
    }

    /** A map of the pairs in order; a later pair with the same key wins. */
    public static Map mapOf(BoxedPoint[] pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (BoxedPoint pair : pairs) {
            // Putting an existing key keeps its first position but takes the later value.
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static Object getValue(Map map, Object key) {
        Object value = map.get(key);
        // The containsKey check lets a key mapped to null return null. Only absent keys throw.
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }
}
