/*
 * Event loop base bound to the thread given at construction, which getThread reports as the loop's
 * thread.
 */
package unnamed;

public final class ThreadOwner extends ThreadEventLoop {
    public final Thread thread;

    public ThreadOwner(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.ThreadEventLoop
    public final Thread getThread() {
        return this.thread;
    }
}
