/*
 * Value holding a key to send, a subscription id and an invite flag, with equality, hashing and
 * text form over all three.
 */
package unnamed;

public final class ParsedKey {

    public final String keyToSend;
    public final String subscriptionId;
    public final boolean isInvite;

    /**
     * No null checks are made, so null strings are stored and only fail later in equals or
     * hashCode.
     */
    public ParsedKey(String keyToSend, String subscriptionId, boolean isInvite) {
        this.keyToSend = keyToSend;
        this.subscriptionId = subscriptionId;
        this.isInvite = isInvite;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParsedKey)) return false;

        ParsedKey parsedKey = (ParsedKey) other;
        // These calls throw NullPointerException when this instance's key or subscription id is
        // null, unlike the null-aware comparisons in the other value types.
        if (!keyToSend.equals(parsedKey.keyToSend)) return false;
        if (!subscriptionId.equals(parsedKey.subscriptionId)) return false;
        if (isInvite != parsedKey.isInvite) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Key, then subscription id, then the flag's Boolean hash (1231 for true, 1237 for false),
        // each step multiplied by 31.
        int hashCode = ((keyToSend.hashCode() * 31) + subscriptionId.hashCode()) * 31;
        return hashCode + Boolean.valueOf(isInvite).hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ParsedKey(keyToSend=");
        sb.append(keyToSend);
        sb.append(", subscriptionId=");
        sb.append(subscriptionId);
        sb.append(", isInvite=");
        sb.append(isInvite);
        sb.append(")");
        return sb.toString();
    }
}
