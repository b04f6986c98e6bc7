/*
 * Exposes a scope's context and whether the scope is currently active.
 */
package unnamed;

public interface ActiveScope {
    ScopeContext getContext();

    boolean isActive();
}
