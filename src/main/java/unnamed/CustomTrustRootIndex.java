/*
 * Finds the trusted root certificate for a given certificate by calling a reflectively looked-up
 * method on an X509TrustManager, which returns a TrustAnchor for it. Two indexes are equal when
 * they wrap an equal trust manager and an equal Method.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CustomTrustRootIndex implements TrustRootIndex {
    public final X509TrustManager trustManager;
    public final Method issuerMethod;

    public CustomTrustRootIndex(X509TrustManager trustManager, Method issuerMethod) {
        this.trustManager = trustManager;
        this.issuerMethod = issuerMethod;
    }

    @Override
    public final X509Certificate findTrustedCert(X509Certificate cert) {
        try {
            // The method is invoked with the certificate as its only argument, and its result must
            // be a TrustAnchor or null.
            TrustAnchor trustAnchor = (TrustAnchor) issuerMethod.invoke(trustManager, cert);
            // A null anchor means no match.
            return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
        } catch (IllegalAccessException e) {
            // An inaccessible method is treated as a setup error and surfaces as an
            // AssertionError.
            throw new AssertionError("unable to get issues and signature", e);
        } catch (InvocationTargetException e) {
            // An exception thrown by the looked-up method itself is read as no trusted
            // certificate.
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomTrustRootIndex)) {
            return false;
        }
        CustomTrustRootIndex that = (CustomTrustRootIndex) o;
        return trustManager.equals(that.trustManager) && issuerMethod.equals(that.issuerMethod);
    }

    @Override
    public final int hashCode() {
        int result = trustManager.hashCode();
        result = 31 * result + issuerMethod.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "CustomTrustRootIndex(trustManager=" + trustManager
                + ", findByIssuerAndSignatureMethod=" + issuerMethod + ")";
    }
}
