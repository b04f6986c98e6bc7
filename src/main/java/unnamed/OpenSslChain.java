package unnamed;

/**
 * Socket adapter for the platform's OpenSSLSocketImpl class (okhttp AndroidSocketAdapter).
 */
public final class OpenSslChain implements CertificateChain {
    /**
     * Set once at construction and never reassigned.
     */
    public final Class socketClass;

    public OpenSslChain(Class socketClass) {
        this.socketClass = socketClass;
    }
}
