package unnamed;

/**
 * Marker for read-only Kotlin collection types and their iterators.
 */
public interface IteratorMarker {
}
