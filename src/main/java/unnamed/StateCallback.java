package unnamed;

/**
 * Marker for the profile installer's state callbacks; it declares no methods of its own.
 */
public interface StateCallback {
}
