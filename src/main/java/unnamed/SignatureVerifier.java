package unnamed;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the avatar catalog signature (catalog.json.sig, Base64) over the exact catalog bytes with
 * the catalog signing public key (X.509 SubjectPublicKeyInfo, Base64).
 *
 * The recovered code carries no signing key, so PUBLIC_KEY is empty here and every catalog is
 * rejected until the real key is filled in.
 */
public final class SignatureVerifier {
    public static final String PUBLIC_KEY = "";

    private SignatureVerifier() {
    }

    public static boolean verify(String signatureText, byte[] data) {
        if (PUBLIC_KEY.length() == 0 || signatureText == null) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            byte[] signatureBytes = Base64.decode(signatureText.trim(), Base64.DEFAULT);
            PublicKey key = null;
            String algorithm = null;
            String[][] candidates = {{"Ed25519", "Ed25519"}, {"EC", "SHA256withECDSA"}, {"RSA", "SHA256withRSA"}};
            for (String[] candidate : candidates) {
                try {
                    key = KeyFactory.getInstance(candidate[0]).generatePublic(new X509EncodedKeySpec(keyBytes));
                    algorithm = candidate[1];
                    break;
                } catch (Exception e) {
                    // not a key of this type
                }
            }
            if (key == null) {
                return false;
            }
            Signature verifier = Signature.getInstance(algorithm);
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
