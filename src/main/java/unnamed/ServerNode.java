/*
 * An immutable value for one server entry: id, name, engine type, priority and an optional country
 * code. equals, hashCode and toString are all based on those five fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ServerNode {

    public final String serverId;

    public final String serverName;

    public final String engineType;

    public final int priority;

    /**
     * The only field that may be null. equals and hashCode handle a null value explicitly.
     */
    public final String countryCode;

    public ServerNode(
        int priority,
        String serverId,
        String serverName,
        String engineType,
        String countryCode
    ) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.engineType = engineType;
        this.priority = priority;
        this.countryCode = countryCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerNode)) {
            return false;
        }
        ServerNode node = (ServerNode) other;
        // serverId, serverName and engineType must be non-null because equals is called on them
        // directly. Two null countryCode values compare equal.
        return serverId.equals(node.serverId)
            && serverName.equals(node.serverName)
            && engineType.equals(node.engineType)
            && priority == node.priority
            && Intrinsics.areEqual(countryCode, node.countryCode);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals compares them. Priority goes through
        // Integer.hashCode and is multiplied by 31, and a null countryCode adds 0.
        int result = Utils.combineHash(Utils.combineHash(serverId.hashCode() * 31, 31, serverName), 31, engineType);
        result = (Integer.hashCode(priority) + result) * 31;
        return result + (countryCode == null ? 0 : countryCode.hashCode());
    }

    @Override
    public final String toString() {
        // Produces text of the form ServerNode(id=..., name=..., engineType=..., priority=...,
        // countryCode=...).
        return Utils.appendAndBuild(
            Utils.builder("ServerNode(id=", serverId, ", name=", serverName, ", engineType=")
                .append(engineType)
                .append(", priority=")
                .append(priority)
                .append(", countryCode="),
            countryCode,
            ")");
    }
}
