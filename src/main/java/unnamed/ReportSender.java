package unnamed;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Sends one quest completion report to the gateway, through the VPN's SOCKS port when it is up
 * and directly otherwise, and hands the outcome to the callback.
 */
public final class ReportSender implements Runnable {
    /** The quest completion report endpoint. */
    public static final String PATH = "/api/v2/quest/complete";

    public final String gatewayIp;
    public final String gatewayDomain;
    public final String token;
    public final JSONObject payload;
    public final DeliveryCallback callback;
    public final String questOfferId;

    public ReportSender(String gatewayIp, String gatewayDomain, String token, JSONObject payload,
                        DeliveryCallback callback, String questOfferId) {
        this.gatewayIp = gatewayIp;
        this.gatewayDomain = gatewayDomain;
        this.token = token;
        this.payload = payload;
        this.callback = callback;
        this.questOfferId = questOfferId;
    }

    @Override
    public void run() {
        int port = AvatarHelpers.socksPort;
        // -1 means there is no SOCKS port; null then makes the request go direct.
        Integer socksPort = port == -1 ? null : Integer.valueOf(port);
        try {
            HttpResponse response = HttpClient.request(gatewayIp, gatewayDomain, PATH, payload.toString(),
                    Collections.singletonMap("X-Client-Token", token), socksPort, 6000, 6000);
            // A non-2xx answer is reported as undelivered and its body is not parsed.
            if (response.code < 200 || response.code >= 300) {
                callback.invoke(Boolean.FALSE, Boolean.FALSE, null);
                return;
            }
            JSONObject json = new JSONObject(response.body);
            boolean success = json.optBoolean("success", false);
            // A failure without an errorCode is reported as ERR_UNKNOWN.
            String errorCode = success ? null : json.optString("errorCode", "ERR_UNKNOWN");
            // The first argument says the server answered; the second is its success flag.
            callback.invoke(Boolean.TRUE, Boolean.valueOf(success), errorCode);
        } catch (Exception e) {
            // Network and JSON errors are reported the same way as a non-2xx answer.
            callback.invoke(Boolean.FALSE, Boolean.FALSE, null);
        }
    }
}
