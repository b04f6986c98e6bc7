package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the avatar catalog signature (catalog.json.sig, Base64) over the exact catalog bytes with
 * the catalog signing public key (EC P-256, X.509 SubjectPublicKeyInfo, Base64; SHA256withECDSA).
 */
public final class SignatureVerifier {
    public static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE+XlBg3ssLA+ooffzD6SXXYr1XGXCCq1T7OLvnD7g13jB5SSlvbPDRtve1Vd+JMBvI5J9IH9zW0PkiLuSTGpk8Q==";

    private SignatureVerifier() {
    }

    /**
     * Every failure, including bad Base64, a bad key or a malformed signature, returns false
     * rather than throwing.
     */
    public static boolean verify(String signatureText, byte[] data) {
        if (signatureText == null) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            // trim drops surrounding whitespace, such as a trailing newline in the signature file.
            byte[] signatureBytes = Base64.decode(signatureText.trim(), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            // data must be the exact signed bytes; any re-encoding makes verification fail.
            verifier.update(data);
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
