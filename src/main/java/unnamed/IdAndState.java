/*
 * Value pair of an id string and an int state. Two instances are equal when both the ids and the
 * states match. The hash is 31 times the id's hash plus the state's ordinal from
 * LogFormatter.ordinalOf, and toString prints the state by the name from LogFormatter.stateName.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IdAndState {
    public String id;
    public int state;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof IdAndState)) {
                return false;
            }
            IdAndState idAndState = (IdAndState) other;
            if (!Intrinsics.areEqual(this.id, idAndState.id) || this.state != idAndState.state) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return LogFormatter.ordinalOf(this.state) + (this.id.hashCode() * 31);
    }

    @Override
    public String toString() {
        String id = this.id;
        String stateName = LogFormatter.stateName(this.state);
        StringBuilder sb = new StringBuilder("IdAndState(id=");
        sb.append(id);
        sb.append(", state=");
        sb.append(stateName);
        sb.append(")");
        return sb.toString();
    }
}
