/*
 * One class implements several single-method interfaces, and the kind chosen at construction picks
 * which static helper an overload forwards to. Only a(Bundle), a(Object) and apply branch on kind;
 * the other overrides ignore it. A kind outside the listed cases falls to each switch's default
 * branch.
 */
package unnamed;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;

import java.util.List;

import yads.ob5;
import yads.q13;
import yads.r13;
import yads.t34;
import yads.tm1;
import yads.u83;
import yads.uo3;
import yads.v25;
import yads.vm1;
import yads.vt1;
import yads.wg1;

public final class MultiFunction implements ob5, FunctionWithThrowable, q13, yads.kv, r13, io.appmetrica.analytics.impl.u6, vt1, Marker {
   /**
    * Fixed per instance. It also decides which type a(Object) casts its argument to, so a
    * mismatched value throws ClassCastException.
    */
   public final int kind;

   @Override
   public yads.lv a(Bundle bundle) {
      switch (this.kind) {
         case 10:
            return u83.a(bundle);
         default:
            return v25.a(bundle);
      }
   }

   @Override
   public boolean a(Throwable error) {
      return io.appmetrica.analytics.impl.v2.a(error);
   }

   @Override
   public boolean a(List list) {
      return yads.u01.a(list);
   }

   public MultiFunction(int kind) {
      this.kind = kind;
   }

   /**
    * Always ends by throwing. The uo3 is caught and passed through rethrow, so this method needs
    * no throws clause whatever uo3's type is.
    */
   public static void throwError(String message) {
      try {
         throw new uo3(message);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean a(Object value) {
      switch (this.kind) {
         // Kinds 0, 4, 24, 26, 27 and 28 expect a Double and 22 expects a String. The rest,
         // default included, expect a Long. A null fails on unboxing wherever a primitive is
         // taken.
         case 0:
            return yads.tb1.a((Double) value);
         case 3:
            return tm1.a((Long) value);
         case 4:
            return yads.u01.a(((Double) value).doubleValue());
         case 5:
            return yads.u01.a(((Long) value).longValue());
         case 6:
            return yads.u01.b(((Long) value).longValue());
         case 7:
            return yads.u01.c(((Long) value).longValue());
         case 8:
            return yads.u01.d(((Long) value).longValue());
         case 15:
            return vm1.e(((Long) value).longValue());
         case 16:
            return vm1.f((Long) value);
         case 17:
            return vm1.a(((Long) value).longValue());
         case 18:
            return vm1.b(((Long) value).longValue());
         case 19:
            return vm1.c(((Long) value).longValue());
         case 20:
            return vm1.d(((Long) value).longValue());
         case 22:
            return yads.w41.a((String) value);
         case 24:
            return yads.wf1.a((Double) value);
         case 25:
            return wg1.a(((Long) value).longValue());
         case 26:
            return wg1.a(((Double) value).doubleValue());
         case 27:
            return wg1.b(((Double) value).doubleValue());
         case 28:
            return wg1.c((Double) value);
         default:
            return wg1.b(((Long) value).longValue());
      }
   }

   @Override
   public Object apply(Object value) {
      switch (this.kind) {
         // Kind 1 treats the value as a Display, and any other kind casts it to WindowManager.
         case 1:
            return io.appmetrica.analytics.impl.tj.a((Display) value);
         default:
            return io.appmetrica.analytics.impl.tj.a((WindowManager) value);
      }
   }

   @Override
   public InsetsCompat applyInsets(View view, InsetsCompat insets) {
      return yads.wb.a(view, insets);
   }

   /**
    * Casts the listener to t34 and notifies it that the first frame was rendered.
    */
   @Override
   public void invoke(Object listener) {
      ((t34) listener).onRenderedFirstFrame();
   }

   // Throws the given exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Type erasure makes this cast a no-op, so the original exception propagates unchanged. The
      // RuntimeException return type only lets callers write throw rethrow(...), and the method
      // never returns.
      throw (T) thrown;
   }
}
