package unnamed;

/** SelectionMode's Kotlin companion object; it has no members the app calls. */
public final class SelectionModeCompanion {
}
