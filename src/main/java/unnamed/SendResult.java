/*
 * Carries the outcome of a send: whether it is terminal, whether it succeeded, and optional
 * subscriptions JSON or error code. Equality and hashing use all four values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SendResult {
    public final boolean isTerminal;
    public final boolean isSuccess;

    public final String subscriptionsJson;
    public final String errorCode;

    // Bits 2, 4 and 8 of the mask select the default for isSuccess, subscriptionsJson and errorCode.
    public SendResult(boolean isTerminal, boolean isSuccess, String subscriptionsJson, String errorCode, int mask) {
        this.isTerminal = isTerminal;
        // A set bit discards the passed argument; for example, mask 12 keeps isSuccess but forces
        // subscriptionsJson and errorCode to null.
        this.isSuccess = (mask & 2) != 0 ? false : isSuccess;
        this.subscriptionsJson = (mask & 4) != 0 ? null : subscriptionsJson;
        this.errorCode = (mask & 8) != 0 ? null : errorCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SendResult)) {
            return false;
        }
        SendResult that = (SendResult) other;
        return isTerminal == that.isTerminal
                && isSuccess == that.isSuccess
                && Intrinsics.areEqual(subscriptionsJson, that.subscriptionsJson)
                && Intrinsics.areEqual(errorCode, that.errorCode);
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, with null strings counting
        // as 0, so equal results give equal hashes.
        int result = Boolean.hashCode(isTerminal);
        result = 31 * result + Boolean.hashCode(isSuccess);
        result = 31 * result + (subscriptionsJson == null ? 0 : subscriptionsJson.hashCode());
        result = 31 * result + (errorCode == null ? 0 : errorCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SendResult(isTerminal=" + isTerminal + ", isSuccess=" + isSuccess + ", subscriptionsJson=" + subscriptionsJson + ", errorCode=" + errorCode + ")";
    }
}
