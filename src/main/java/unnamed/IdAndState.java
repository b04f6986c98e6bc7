package unnamed;

public final class IdAndState {
    public String id;
    public int state;

    @Override
    public boolean equals(Object obj) {
        // The same reference counts as equal. Otherwise both id and state must match.
        if (this != obj) {
            if (!(obj instanceof IdAndState)) {
                return false;
            }
            IdAndState idAndState = (IdAndState) obj;
            if (!ObjectUtils.areEqual(this.id, idAndState.id) || this.state != idAndState.state) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // id must not be null, because hashCode dereferences it.
        return LogFormatter.ordinalOf(this.state) + (this.id.hashCode() * 31);
    }

    @Override
    public String toString() {
        String str = this.id;
        String strC = LogFormatter.stateName(this.state);
        StringBuilder sb = new StringBuilder("IdAndState(id=");
        sb.append(str);
        sb.append(", state=");
        sb.append(strC);
        sb.append(")");
        return sb.toString();
    }
}
