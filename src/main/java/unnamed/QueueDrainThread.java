/*
 * Worker thread that repeatedly takes the next expired node from TimeoutQueue while holding
 * TimeoutNode.lock. It calls timedOut() on that node only after releasing the lock. The thread
 * exits when awaitTimeout hands back the head node, and it clears head on the way out.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class QueueDrainThread extends Thread {
    public QueueDrainThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                while (true) {
                    ReentrantLock lock = TimeoutNode.lock;
                    lock.lock();
                    TimeoutNode node;
                    try {
                        node = TimeoutQueue.awaitTimeout();
                        // Only the head remains: the queue is empty, so this thread stops.
                        if (node == TimeoutNode.head) {
                            TimeoutNode.head = null;
                            return;
                        }
                    } finally {
                        lock.unlock();
                    }
                    // A null result makes the thread wait again. timedOut() runs outside the lock,
                    // so the callback never holds it.
                    if (node != null) {
                        node.timedOut();
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
