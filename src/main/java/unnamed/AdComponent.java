package unnamed;

/** A component of the ad SDK. */
public interface AdComponent {
}
