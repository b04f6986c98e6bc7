/*
 * Implements BaseListener and adds no members of its own.
 */
package unnamed;

public final class EmptyListener implements BaseListener {
}
