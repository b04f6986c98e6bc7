package unnamed;

/** SizeScale's companion object (Kotlin); it holds no state. */
public final class SizeScaleCompanion {
}
