/*
 * Mutable line and column pair whose mode affects only toString.
 */
package unnamed;

public final class Range {
   public final int mode;
   public int line;
   public int column;

   /**
    * Leaves line and column at zero.
    */
   public Range(int mode) {
      this.mode = mode;
   }

   public Range(int line, int column, int mode) {
      this.mode = mode;
      this.line = line;
      this.column = column;
   }

   public Point toPair() {
      return new Point(this.line, this.column);
   }

   @Override
   public String toString() {
      switch (this.mode) {
         case 1:
            // Mode 1 starts with '<', the line and a space, then hands the column and '>' to
            // appendAndBuild. Other modes use Object's default.
            return LogFormatter.appendAndBuild(new StringBuilder("<").append(this.line).append(' '), this.column, '>');
         default:
            return super.toString();
      }
   }
}
