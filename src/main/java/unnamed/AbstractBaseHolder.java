/*
 * Abstract subclass of BaseRange that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseHolder extends BaseRange {}
