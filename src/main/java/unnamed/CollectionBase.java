package unnamed;

/**
 * A collection whose text form is built element by element (Kotlin's AbstractCollection); an
 * element that is the collection itself prints as "(this Collection)".
 */
public interface CollectionBase {
}
