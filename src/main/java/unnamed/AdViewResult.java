/*
 * Immutable value holding the outcome of an ad view: terminal and success flags, a rewarded
 * amount, and three optional strings for subscriptions JSON, app config JSON and an error code.
 * equals, hashCode and toString cover all six fields, so two results built from the same values
 * compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewResult {

    public final boolean isTerminal;

    public final boolean isSuccess;

    public final long rewardedMb;

    public final String subscriptionsJson;

    public final String appConfigJson;

    public final String errorCode;

    // Bits in defaultsMask select the default value for the matching argument.
    public AdViewResult(boolean isTerminal, boolean isSuccess, long rewardedMb, String subscriptionsJson, String appConfigJson, String errorCode, int defaultsMask) {
        // Bit 1 has no branch, so isTerminal always keeps the passed value; e.g. mask 6 (bits 2
        // and 4) forces isSuccess to false and rewardedMb to 0, while the three strings stay as
        // given.
        isSuccess = (defaultsMask & 2) != 0 ? false : isSuccess;
        rewardedMb = (defaultsMask & 4) != 0 ? 0L : rewardedMb;
        subscriptionsJson = (defaultsMask & 8) != 0 ? null : subscriptionsJson;
        appConfigJson = (defaultsMask & 16) != 0 ? null : appConfigJson;
        errorCode = (defaultsMask & 32) != 0 ? null : errorCode;
        this.isTerminal = isTerminal;
        this.isSuccess = isSuccess;
        this.rewardedMb = rewardedMb;
        this.subscriptionsJson = subscriptionsJson;
        this.appConfigJson = appConfigJson;
        this.errorCode = errorCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdViewResult)) {
            return false;
        }
        AdViewResult that = (AdViewResult) other;
        // Primitive fields are compared first and strings last with null-aware equality, so two
        // null errorCode values match.
        if (this.isTerminal != that.isTerminal) {
            return false;
        }
        if (this.isSuccess != that.isSuccess) {
            return false;
        }
        if (this.rewardedMb != that.rewardedMb) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriptionsJson, that.subscriptionsJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appConfigJson, that.appConfigJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorCode, that.errorCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order with multiplier 31; the long is folded to an
        // int by XOR of its high and low halves, and each null string adds 0.
        int flagsHash = (Boolean.hashCode(this.isTerminal) * 31 + Boolean.hashCode(this.isSuccess)) * 31;
        long rewarded = this.rewardedMb;
        int rewardedHash = (flagsHash + ((int) (rewarded ^ (rewarded >>> 32)))) * 31;
        String subscriptions = this.subscriptionsJson;
        int subscriptionsHash = (rewardedHash + (subscriptions == null ? 0 : subscriptions.hashCode())) * 31;
        String appConfig = this.appConfigJson;
        int appConfigHash = (subscriptionsHash + (appConfig == null ? 0 : appConfig.hashCode())) * 31;
        String error = this.errorCode;
        return appConfigHash + (error != null ? error.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The printed label is Result, not the class name.
        StringBuilder sb = new StringBuilder("Result(isTerminal=");
        sb.append(this.isTerminal);
        sb.append(", isSuccess=");
        sb.append(this.isSuccess);
        sb.append(", rewardedMb=");
        sb.append(this.rewardedMb);
        sb.append(", subscriptionsJson=");
        sb.append(this.subscriptionsJson);
        sb.append(", appConfigJson=");
        sb.append(this.appConfigJson);
        sb.append(", errorCode=");
        sb.append(this.errorCode);
        sb.append(")");
        return sb.toString();
    }
}
