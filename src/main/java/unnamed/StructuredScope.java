/*
 * Marker interface extending ScopeElement without adding members.
 */
package unnamed;

public interface StructuredScope
        extends ScopeElement {
}
