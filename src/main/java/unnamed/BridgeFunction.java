/*
 * Adapts a one-argument Kotlin function call to one of five static bm1 calls chosen by variant.
 * Each call receives the stored writer and sink, plus the argument cast to String, jb1 or Boolean.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import yads.bm1;
import yads.hb1;
import yads.jb1;

public final class BridgeFunction implements Function1 {
    public final int variant;
    public final bm1 writer;
    public final hb1 sink;

    public BridgeFunction(bm1 writer, hb1 sink, int variant) {
        this.variant = variant;
        this.writer = writer;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object value) {
        int variant = this.variant;
        hb1 sink = this.sink;
        bm1 writer = this.writer;
        switch (variant) {
            case 0:
                return bm1.a(writer, sink, (String) value);
            case 1:
                return bm1.b(writer, sink, (jb1) value);
            case 2:
                return bm1.b(writer, sink, ((Boolean) value).booleanValue());
            case 3:
                return bm1.a(writer, sink, (jb1) value);
            // Every variant other than 0 to 3, negatives included, lands here and expects a
            // Boolean argument.
            default:
                return bm1.a(writer, sink, ((Boolean) value).booleanValue());
        }
    }
}
