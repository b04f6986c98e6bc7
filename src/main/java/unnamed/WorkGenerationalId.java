/*
 * Identifies work by a spec id plus a generation number, with value equality over both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId id = (WorkGenerationalId) other;
        return Intrinsics.areEqual(this.workSpecId, id.workSpecId) && this.generation == id.generation;
    }

    public int hashCode() {
        // Needs a non-null workSpecId, since its hashCode is called directly; equals accepts null
        // through areEqual.
        return (workSpecId.hashCode() * 31) + generation;
    }

    public String toString() {
        return "WorkGenerationalId(workSpecId=" + workSpecId + ", generation=" + generation + ')';
    }
}
