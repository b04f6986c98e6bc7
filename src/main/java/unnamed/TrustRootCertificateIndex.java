/*
 * Index of trusted CA certificates, keyed by subject X500Principal, used to find which one signed
 * a given certificate. The constructor groups the supplied certificates by subject in insertion
 * order. A lookup matches a certificate's issuer against those subjects and then confirms the
 * match by signature verification.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class TrustRootCertificateIndex implements TrustRootIndex {
    public final LinkedHashMap subjectToCertificates;

    public TrustRootCertificateIndex(X509Certificate... certificates) {
        LinkedHashMap map = new LinkedHashMap();
        int length = certificates.length;
        int i = 0;
        while (i < length) {
            X509Certificate ca = certificates[i];
            X500Principal subject = ca.getSubjectX500Principal();
            subject.getClass();
            Set certificatesForSubject = (Set) map.get(subject);
            if (certificatesForSubject == null) {
                certificatesForSubject = new LinkedHashSet();
                map.put(subject, certificatesForSubject);
            }
            // A LinkedHashSet drops a duplicate that is equal to an earlier certificate and keeps
            // first-seen order, which sets the order in which candidates are tried.
            certificatesForSubject.add(ca);
            i++;
        }
        this.subjectToCertificates = map;
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal subject = cert.getIssuerX500Principal();
        Set certificatesForSubject = (Set) this.subjectToCertificates.get(subject);
        if (certificatesForSubject == null) {
            return null;
        }
        Iterator iterator = certificatesForSubject.iterator();
        while (iterator.hasNext()) {
            X509Certificate ca = (X509Certificate) iterator.next();
            try {
                // Several CAs may share one subject, so each is tried in turn. Any exception from
                // verify counts as a mismatch and moves on to the next, and the first public key
                // that verifies wins.
                cert.verify(ca.getPublicKey());
                return ca;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public boolean equals(Object other) {
        return other == this || ((other instanceof TrustRootCertificateIndex) && Intrinsics.areEqual(((TrustRootCertificateIndex) other).subjectToCertificates, this.subjectToCertificates));
    }

    public int hashCode() {
        return this.subjectToCertificates.hashCode();
    }
}
