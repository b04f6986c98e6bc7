package unnamed;

/**
 * Engine named by a server's engineType: "xray", "xray-caddy" or "mirage", upper-cased with '-'
 * turned into '_'.
 */
public enum EngineType {
    /**
     * The value is parsed from engineType: "xray-caddy" becomes XRAY_CADDY.
     */
    XRAY,
    XRAY_CADDY,
    MIRAGE
}
