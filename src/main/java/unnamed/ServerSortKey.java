package unnamed;

import java.util.Comparator;

/**
 * Server list order. Kind 0 puts the server with the given id first; kind 1 keeps the order of
 * the comparator it wraps and breaks ties by priority (lower first).
 */
public final class ServerSortKey implements Comparator {
    public final int kind;
    public final Object arg;

    public ServerSortKey(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public int compare(Object first, Object second) {
        ServerNode a = (ServerNode) first;
        ServerNode b = (ServerNode) second;
        if (kind == 0) {
            // false sorts before true, so the server with the given id comes first and all others
            // compare equal.
            return Boolean.compare(!a.serverId.equals(arg), !b.serverId.equals(arg));
        }
        int byPrevious = ((Comparator) arg).compare(a, b);
        // Lower priority wins ties; for example, priority 1 comes before priority 5.
        return byPrevious != 0 ? byPrevious : Integer.compare(a.priority, b.priority);
    }
}
