package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function picked by kind: 12 tells whether a support message is the chat's intro
 * note ("system-intro"); any other kind gives the value's text.
 */
public final class EntryFormatter implements Function1 {
    public final int kind;

    public EntryFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 12) {
            // The cast is unchecked, so kind 12 must only ever get SupportMessage values.
            return Boolean.valueOf("system-intro".equals(((SupportMessage) value).id));
        }
        // String.valueOf turns null into "null".
        return String.valueOf(value);
    }
}
