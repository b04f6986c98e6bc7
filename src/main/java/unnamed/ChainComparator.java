package unnamed;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import yads.p73;
import yads.q73;

/**
 * Kind 0 compares by a Function1 array of selectors in priority order; other kinds delegate to
 * q73 with a p73.
 */
public final class ChainComparator implements Comparator {
   public final int kind;
   public final Object data;

   public ChainComparator(int kind, Object data) {
      this.kind = kind;
      this.data = data;
   }

   @Override
   public final int compare(Object first, Object second) {
      int kind = this.kind;
      Object data = this.data;
      switch (kind) {
         case 0:
            {
               Function1[] selectors = (Function1[]) data;
               // Stays 0 when every selector ties or the array is empty, so the values count as
               // equal.
               int result = 0;
               // The first selector that tells the values apart decides the order.
               for (Function1 selector : selectors) {
                  // Each selector result must be Comparable, otherwise the cast throws.
                  int comparison = AmountFormatter.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
                  if (comparison != 0) {
                     result = comparison;
                     break;
                  }
               }
               return result;
            }
         default:
            return q73.a((p73) data, first, second);
      }
   }
}
