package unnamed;

/**
 * Adapts one kind of TLS socket (okhttp SocketAdapter).
 */
public interface CertificateChain {
}
