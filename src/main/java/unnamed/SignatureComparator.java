package unnamed;

import java.util.Comparator;

/**
 * Orders signature byte arrays: shorter first, then by the first differing byte.
 */
public final class SignatureComparator implements Comparator {
    public final int kind;

    public SignatureComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        byte[] a = (byte[]) first;
        byte[] b = (byte[]) second;
        if (a.length != b.length) {
            // Subtracting lengths cannot overflow, since both are non-negative ints.
            return a.length - b.length;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                // Bytes are signed, so 0x80 (-128) sorts before 0x7F (127).
                return a[i] - b[i];
            }
        }
        return 0;
    }
}
