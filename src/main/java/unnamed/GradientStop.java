/*
 * Holds a point plus a float offset and an int color, all fixed at construction.
 */
package unnamed;

public final class GradientStop extends Point {

  public final float offset;
  public final int color;

  public GradientStop(float x, float y, float offset, int color) {
    super(x, y);
    this.offset = offset;
    this.color = color;
  }
}
