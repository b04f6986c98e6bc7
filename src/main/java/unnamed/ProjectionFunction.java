/*
 * Function1 that binds an owner, tracker, scope and listener. Given an index, it passes all five
 * values to a static yi1 method chosen by kind.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import yads.wz1;
import yads.yi1;

public final class ProjectionFunction implements Function1 {
   public final int kind;
   public final yi1 owner;
   public final yads.ej1 tracker;
   public final wz1 scope;
   public final yads.ri1 listener;

   public ProjectionFunction(yi1 owner, yads.ej1 tracker, wz1 scope, yads.ri1 listener, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.tracker = tracker;
      this.scope = scope;
      this.listener = listener;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      yads.ri1 listener = this.listener;
      wz1 scope = this.scope;
      yads.ej1 tracker = this.tracker;
      yi1 owner = this.owner;
      // The argument must be an Integer: null fails on unboxing and other types fail on the cast.
      int index = (Integer) value;
      switch (kind) {
         // Kind 0 uses yi1.b, and any other kind uses yi1.a.
         case 0:
            return yi1.b(owner, tracker, scope, listener, index);
         default:
            return yi1.a(owner, tracker, scope, listener, index);
      }
   }
}
