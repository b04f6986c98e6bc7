package unnamed;

/**
 * The release certificates that Google packages are expected to be signed with. This build
 * carries no certificate data, so no package matches; nothing in the app calls the check.
 */
public final class GoogleCerts {
    /**
     * Zero-length array, so any lookup over it finds no match.
     */
    public static final CertData[] CERTS = new CertData[0];

    private GoogleCerts() {
    }
}
