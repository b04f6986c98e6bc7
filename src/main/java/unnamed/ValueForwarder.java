package unnamed;

public final class ValueForwarder implements ValueFunction {
    public final int kind;
    public final yads.eh1 receiver;

    public ValueForwarder(yads.eh1 target, int i) {
        this.kind = i;
        this.receiver = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects a String argument. Every other kind expects an Integer, otherwise the
        // cast fails.
        switch (this.kind) {
            case 0:
                return yads.ah1.a(this.receiver, (String) obj);
            default:
                return yads.ah1.a(this.receiver, ((Integer) obj).intValue());
        }
    }
}
