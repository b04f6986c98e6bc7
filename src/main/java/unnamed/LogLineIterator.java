package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

/**
 * Iterates the lines of a text (Kotlin's lineSequence), splitting on \r\n, \n and \r.
 */
public final class LogLineIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public LogLineIterator(CharSequence text) {
        // Lazy. Empty text yields one empty line, and a trailing line break yields a final empty
        // line.
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
