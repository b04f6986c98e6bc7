package unnamed;

import java.io.File;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/** Log label of a deleted pack file: its old manifest path when known, else its name. */
public final class FileLabelTransform implements Function1 {
    public final int kind;
    public final Map pathByName;

    public FileLabelTransform(int kind, Map pathByName) {
        this.kind = kind;
        this.pathByName = pathByName;
    }

    @Override
    public Object invoke(Object value) {
        String name = ((File) value).getName();
        // ".img" is stripped before the lookup, so "a1.img" looks up "a1". Other names skip the
        // lookup and are logged as they are.
        Object path = name.endsWith(".img") ? pathByName.get(name.substring(0, name.length() - 4)) : null;
        return path != null ? path : name;
    }
}
