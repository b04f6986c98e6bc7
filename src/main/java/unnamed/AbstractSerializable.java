/*
 * Abstract base whose only job is to pass zero to the BaseOptions constructor for every subclass.
 */
package unnamed;

public abstract class AbstractSerializable extends BaseOptions {
   protected AbstractSerializable() {
      super(0);
   }
}
