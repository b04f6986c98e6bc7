/*
 * Declares a final BaseState subtype that adds no members.
 */
package unnamed;

public final class PlaceholderState
        extends BaseState {
}
