/*
 * Event callback that passes the held source, the listener and the incoming event (cast to
 * yads.qe) to si0.a for kind 0, or to si0.b for any other kind.
 */
package unnamed;

import yads.b93;
import yads.r13;

public final class EventConsumer implements r13 {
    public final int kind;
    public final yads.oe source;
    public final b93 listener;

    public EventConsumer(yads.oe source, b93 listener, int kind) {
        this.kind = kind;
        this.source = source;
        this.listener = listener;
    }

    @Override // yads.r13
    public final void invoke(Object event) {
        switch (this.kind) {
            case 0:
                yads.si0.a(this.source, this.listener, (yads.qe) event);
                return;
            default:
                yads.si0.b(this.source, this.listener, (yads.qe) event);
                return;
        }
    }
}
