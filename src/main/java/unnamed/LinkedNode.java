package unnamed;

/**
 * A node of a job's handler list (LockFreeLinkedListNode in kotlinx.coroutines).
 */
public abstract class LinkedNode {
}
