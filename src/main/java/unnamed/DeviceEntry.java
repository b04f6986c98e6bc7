package unnamed;

/** One device attached to a subscription, as listed by the gateway. */
public final class DeviceEntry {
    /** Ref hash of the device's client token (32 lower-hex), the id users type or scan to add it. */
    public final String refHash;
    /** Server reference used to remove the device. */
    public final String deviceRef;
    public final String model;
    /** Traffic used by this device, in bytes. */
    public final long traffic;
    /** True for this console's own device. */
    public final boolean current;

    /**
     * Values are kept as given and the fields are final, so an entry never changes once the list
     * has been parsed.
     */
    public DeviceEntry(String refHash, String deviceRef, String model, long traffic, boolean current) {
        this.refHash = refHash;
        this.deviceRef = deviceRef;
        this.model = model;
        this.traffic = traffic;
        this.current = current;
    }
}
