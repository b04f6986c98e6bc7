package unnamed;

/** Four slots for the WorkManager task executor parts, and the request handler they post to. */
public final class EventDispatcher {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    /**
     * All five slots stay null until they are assigned from outside.
     */
    public Object handler;
}
