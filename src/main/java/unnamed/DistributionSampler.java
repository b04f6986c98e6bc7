package unnamed;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The invite-key reading of the key screen, and one support message send.
 */
public final class DistributionSampler {
    private DistributionSampler() {
    }

    /**
     * An invite key "inv-<code>" (prefix in any case) as sent to redeem-key, with the prefix in
     * lower case; null when nothing follows the prefix.
     */
    public static ActivationKey parseInviteKey(String text) {
        // A null text throws here. Leading and trailing spaces are ignored: "  INV- ab12 " sends
        // "inv-ab12".
        String trimmed = text.trim();
        // The length check comes before substring, which would throw on text shorter than four
        // characters.
        if (trimmed.length() < 4 || !trimmed.substring(0, 4).toLowerCase(Locale.ROOT).equals("inv-")) {
            return null;
        }
        String code = trimmed.substring(4).trim();
        // "inv-" followed by nothing, or only by spaces, gives null. The untrimmed text is kept as
        // the first argument.
        return code.length() == 0 ? null : new ActivationKey(text, "inv-" + code, true);
    }

    /**
     * Posts a support message to the gateway, through the engine's SOCKS port when viaVpn (no
     * port means no attempt). success only when the server accepted it.
     */
    public static SupportSendResult sendSupportRequest(String ip, String domain, String token, JSONObject body, boolean viaVpn) {
        Integer port = null;
        if (viaVpn) {
            port = AvatarHelpers.socksPort;
            // A port of -1 means the engine has no SOCKS port; without viaVpn, port stays null and
            // the request goes direct.
            if (port == -1) {
                return new SupportSendResult(false, null, null);
            }
        }
        try {
            HttpResponse response = HttpClient.request(ip, domain, "/api/v2/support/send", body.toString(),
                    Collections.singletonMap("X-Client-Token", token), port, 6000, 6000);
            // A non-2xx status carries no errorCode, unlike a success:false body, which reports
            // the server code or ERR_UNKNOWN.
            if (response.code < 200 || response.code >= 300) {
                return new SupportSendResult(false, null, null);
            }
            JSONObject json = new JSONObject(response.body);
            if (!json.optBoolean("success", false)) {
                return new SupportSendResult(false, null, json.optString("errorCode", "ERR_UNKNOWN"));
            }
            String messageId = json.optString("messageId", "");
            // An empty messageId is reported as null.
            return new SupportSendResult(true, messageId.length() == 0 ? null : messageId, null);
        } catch (Exception e) {
            // Any exception, from the network or from bad JSON, is a plain failure with no code.
            return new SupportSendResult(false, null, null);
        }
    }
}
