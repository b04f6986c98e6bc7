package unnamed;

import java.io.File;

/** A one-argument predicate chosen by kind; kind 3 keeps regular files. */
public final class RegularFileFilter {
    public final int kind;

    public RegularFileFilter(int kind) {
        this.kind = kind;
    }

    public boolean invoke(Object value) {
        // value must be a File; anything else throws ClassCastException.
        return ((File) value).isFile();
    }
}
