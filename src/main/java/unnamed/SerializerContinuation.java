/*
 * Resumes ProtoEncoder.encode after a suspension. invokeSuspend stores the incoming result, sets
 * the sign bit of label while keeping its low bits, and calls encode again with this object as its
 * continuation.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SerializerContinuation extends ContinuationBase {
    public CapturedValue captured;
    public ProtoEncoder encoder;
    public LinkedHashMap map;
    public String text;
    public int label;
    public final ProtoEncoder outer;
    public Object result;

    public SerializerContinuation(ProtoEncoder protoEncoder, ContinuationParent parent) {
        super(parent);
        this.outer = protoEncoder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ProtoEncoder.encode(this.outer, null, this);
    }
}
