package unnamed;

/**
 * A certificate given as its encoded bytes.
 */
public final class ByteCertData extends CertData {
    public ByteCertData(byte[] bytes) {
        // Equality and hashing come from CertData, which compares byte contents.
        super(bytes);
    }
}
