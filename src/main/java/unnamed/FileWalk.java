package unnamed;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

/** Every file and directory under start, itself included, in the given order (kotlin's File.walk). */
public final class FileWalk implements Iterable<File> {
    public final File start;
    public final FileWalkDirection direction;

    // The int is the default-argument mask of the original call; the walk has no other options.
    public FileWalk(File start, int defaultsMask, FileWalkDirection direction) {
        this.start = start;
        this.direction = direction;
    }

    @Override
    public Iterator<File> iterator() {
        // Each call starts a fresh walk, so this can be iterated more than once.
        return FilesKt.walk(start, direction).iterator();
    }
}
