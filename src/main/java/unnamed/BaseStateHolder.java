/*
 * Declares an abstract AbstractStateHolder subtype that adds no members.
 */
package unnamed;

public abstract class BaseStateHolder extends AbstractStateHolder {
}
