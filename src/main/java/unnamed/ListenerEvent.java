package unnamed;

/** An event handed to every ResultListener. */
public final class ListenerEvent {
    /**
     * Fixed at construction, so every listener handed this event sees the same payload.
     */
    public final Object payload;

    public ListenerEvent(Object payload) {
        this.payload = payload;
    }
}
