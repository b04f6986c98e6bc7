package unnamed;

import kotlin.io.FileWalkDirection;

/** Order of a file tree walk; hands on to kotlin.io.FileWalkDirection. */
public enum WalkDirection {
    TOP_DOWN(FileWalkDirection.TOP_DOWN),
    BOTTOM_UP(FileWalkDirection.BOTTOM_UP);

    public final FileWalkDirection kotlinDirection;

    WalkDirection(FileWalkDirection kotlinDirection) {
        this.kotlinDirection = kotlinDirection;
    }
}
