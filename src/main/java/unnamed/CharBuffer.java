/*
 * Growable char array builder where count marks the used prefix of chars, and copy returns exactly
 * that prefix.
 */
package unnamed;

import java.util.Arrays;

public final class CharBuffer extends ArrayBuilder {
   public char[] chars;
   public int count;

   @Override
   public final Object copy() {
      return Arrays.copyOf(this.chars, this.count);
   }

   @Override
   public final void ensureCapacity(int required) {
      char[] current = this.chars;
      // Grows to the larger of double the length and the required size. Length 4 with required 5
      // gives 8, and required 10 gives 10.
      if (current.length < required) {
         int doubled = current.length * 2;
         this.chars = Arrays.copyOf(current, required < doubled ? doubled : required);
      }
   }

   @Override
   public final int size() {
      return this.count;
   }
}
