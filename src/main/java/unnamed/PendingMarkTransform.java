package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/** Log label of a manifest image: its path, marked with "*" when it is among the files to download. */
public final class PendingMarkTransform implements Function1 {
    public final Set pendingNames;
    public final int kind;

    public PendingMarkTransform(Set pendingNames, int kind) {
        this.pendingNames = pendingNames;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        AvatarFile file = (AvatarFile) value;
        // Matches by name but labels by path. Example: a pending b.png stored at a/b.png shows as
        // a/b.png*.
        return pendingNames.contains(file.getName()) ? file.getPath() + "*" : file.getPath();
    }
}
