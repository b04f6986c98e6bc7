/*
 * Matches TLS sockets and reads their certificate chain.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    boolean matchesSocket(SSLSocket sslSocket);

    CertificateChain getCertificateChain(SSLSocket sslSocket) throws NoSuchMethodException;
}
