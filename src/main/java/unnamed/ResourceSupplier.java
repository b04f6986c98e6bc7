/*
 * Function0 over a vc3 source. Kind 0 returns vc3.a(source), while any other kind runs
 * vc3.b(source) only for its effect and returns null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import yads.vc3;

public final class ResourceSupplier implements Function0 {
   public final int kind;
   public final vc3 source;

   public ResourceSupplier(vc3 source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      vc3 source = this.source;
      switch (kind) {
         case 0:
            return vc3.a(source);
         default:
            vc3.b(source);
            return null;
      }
   }
}
