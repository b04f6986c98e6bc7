/*
 * Abstract subclass of BaseRange that declares no members of its own.
 */
package unnamed;

public abstract class ScopedBase extends BaseRange {
}
