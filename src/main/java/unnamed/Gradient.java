/*
 * Holds gradient colors and two stop points that share one y value, and treats two gradients as
 * equal exactly when their ids match.
 */
package unnamed;

public final class Gradient {
    public final int[] colors;
    public final int id;
    public final Point[] stops;

    public Gradient(int id, int firstStopY, int secondStopY, int y, int[] colors) {
        this.id = id;
        this.colors = colors;
        float stopY = y;
        // Example: Gradient(3, 10, 40, 5, colors) gives stops (10, 5) and (40, 5).
        this.stops = new Point[]{new Point(firstStopY, stopY), new Point(secondStopY, stopY)};
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Gradient)) {
            return false;
        }
        // Colors and stops are ignored, so gradients with the same id are equal and hash alike.
        return this.id == ((Gradient) other).id;
    }

    @Override
    public final int hashCode() {
        return this.id;
    }
}
