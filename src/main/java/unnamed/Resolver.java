/*
 * Declares a one-method contract that maps a ResolveRequest to a ResolveResult.
 */
package unnamed;

public interface Resolver
{
    ResolveResult resolve(ResolveRequest request);
}
