package unnamed;

/**
 * Key made of a work spec id and a generation. Two keys are equal only when both match.
 */
public final class ChangeEvent {
    public final String workSpecId;
    public final int generation;

    public ChangeEvent(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeEvent)) {
            return false;
        }
        ChangeEvent objectKey = (ChangeEvent) obj;
        return ObjectUtils.areEqual(this.workSpecId, objectKey.workSpecId) && this.generation == objectKey.generation;
    }

    public int hashCode() {
        // workSpecId must be non-null here.
        return (workSpecId.hashCode() * 31) + generation;
    }

    public String toString() {
        return "WorkGenerationalId(workSpecId=" + workSpecId + ", generation=" + generation + ')';
    }
}
