package unnamed;

import java.util.Arrays;

/**
 * A signing certificate's bytes; two are equal when the bytes are.
 */
public class CertData {
    public final byte[] bytes;

    public CertData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        // Any subclass, such as ByteCertData, equals a CertData with the same bytes.
        return other instanceof CertData && Arrays.equals(bytes, ((CertData) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
