package unnamed;

/** A task run within a scope of the ad SDK. */
public interface ScopedTask {
}
