/*
 * Forwards the argument to yads.ah1.a along with the receiver: kind 0 passes it as a String, any
 * other kind unboxes it as an Integer. An argument of the wrong type fails with
 * ClassCastException.
 */
package unnamed;

public final class ValueForwarder implements ValueFunction {
    public final int kind;
    public final yads.eh1 receiver;

    public ValueForwarder(yads.eh1 target, int kind) {
        this.kind = kind;
        this.receiver = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return yads.ah1.a(this.receiver, (String) value);
            default:
                return yads.ah1.a(this.receiver, ((Integer) value).intValue());
        }
    }
}
