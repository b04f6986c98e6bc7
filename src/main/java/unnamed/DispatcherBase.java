/*
 * Declares an abstract TaskDispatcher subtype that adds no members of its own.
 */
package unnamed;

public abstract class DispatcherBase extends TaskDispatcher {
}
