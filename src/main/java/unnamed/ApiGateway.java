package unnamed;

/**
 * An API gateway: the IP to connect to and the domain sent as Host/SNI.
 */
public final class ApiGateway {
    public final String ip;
    public final String domain;

    /**
     * Both values are fixed for the life of the object.
     */
    public ApiGateway(String ip, String domain) {
        this.ip = ip;
        this.domain = domain;
    }
}
