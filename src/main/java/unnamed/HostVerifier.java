package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Requests go to the gateway's IP, so the certificate cannot match the URL host. It is accepted
 * when it is valid for the gateway's domain instead (DNS subject alternative names, one-label
 * wildcards allowed).
 */
public final class HostVerifier implements HostnameVerifier {
    public final String ip;
    public final String domain;

    public HostVerifier(String ip, String domain) {
        this.ip = ip;
        this.domain = domain;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Without a domain there is nothing to match, so every connection is refused.
        if (domain == null || domain.length() == 0) {
            return false;
        }
        try {
            Certificate[] chain = session.getPeerCertificates();
            // Only the leaf certificate, chain[0], is matched against the domain.
            if (chain.length == 0 || !(chain[0] instanceof X509Certificate)) {
                return false;
            }
            Collection<List<?>> names = ((X509Certificate) chain[0]).getSubjectAlternativeNames();
            // No subject alternative names means no match; the subject CN is never consulted.
            if (names == null) {
                return false;
            }
            // The hostname argument is not used; the stored domain is matched instead. ROOT keeps
            // the lower-casing free of locale rules.
            String host = domain.toLowerCase(Locale.ROOT);
            for (List<?> entry : names) {
                // 2 is dNSName
                if (entry.size() >= 2 && Integer.valueOf(2).equals(entry.get(0)) && matches(host, ((String) entry.get(1)).toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // A cast or certificate-parsing failure rejects the connection rather than throwing.
            return false;
        }
    }

    private static boolean matches(String host, String pattern) {
        if (pattern.startsWith("*.")) {
            // '*.a.org' becomes '.a.org', which must equal the host from its first dot on.
            // 'x.a.org' matches; 'x.y.a.org', 'a.org' and '.a.org' do not.
            String suffix = pattern.substring(1);
            int firstDot = host.indexOf('.');
            return firstDot > 0 && host.substring(firstDot).equals(suffix);
        }
        return host.equals(pattern);
    }
}
