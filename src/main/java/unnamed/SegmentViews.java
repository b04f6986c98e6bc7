package unnamed;

/** The container, title and description views of one routing segment (a Kotlin Triple). */
public final class SegmentViews {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * All three are held as Object, so callers cast them to the view types they need.
     */
    public SegmentViews(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
