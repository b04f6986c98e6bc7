/*
 * BiFunction bound to a zm2 target. Kinds 0 and 1 cast the first argument to d9, with i72 or yd3
 * as the second. Other kinds use wg and o72, and each case calls the matching zm2.a overload.
 */
package unnamed;

import yads.i72;
import yads.o72;
import yads.yd3;
import yads.zm2;

public final class ServiceFunction implements BiFunction {
   public final int kind;
   public final zm2 target;

   public ServiceFunction(zm2 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      zm2 target = this.target;
      switch (kind) {
         case 0:
            return zm2.a(target, (yads.d9) first, (i72) second);
         case 1:
            return zm2.a(target, (yads.d9) first, (yd3) second);
         default:
            return zm2.a(target, (yads.wg) first, (o72) second);
      }
   }
}
