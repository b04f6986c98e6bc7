/*
 * Set of context elements addressed by key, supporting lookup, removal, merging and folding.
 */
package unnamed;

public interface ContextSet {
    Object fold(Object initial, FoldOperation foldOperation);

    ContextElement get(ContextKey contextKey);

    ContextSet minusKey(ContextKey contextKey);

    ContextSet plus(ContextSet context);
}
