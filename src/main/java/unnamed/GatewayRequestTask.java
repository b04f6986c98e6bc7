package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

/**
 * Sends one gateway request off the main thread and hands (success, data, errorCode) to callback on
 * the main thread. Kind 3 redeems a key (data = the subscriptions JSON); any other kind sends a
 * support message (data = the server's message id). Through the VPN's SOCKS port when it is up,
 * with a direct retry when that gets no answer.
 */
public final class GatewayRequestTask implements Runnable {
    public final String gatewayIp;
    public final String gatewayDomain;
    public final String token;
    public final JSONObject body;
    public final Function3 callback;
    public final int kind;

    public GatewayRequestTask(String gatewayIp, String gatewayDomain, String token, JSONObject body, Function3 callback, int kind) {
        this.gatewayIp = gatewayIp;
        this.gatewayDomain = gatewayDomain;
        this.token = token;
        this.body = body;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        SendResult result = null;
        if (AvatarHelpers.socksPort != -1) {
            result = send(true);
            if (kind == 3) {
                AvatarHelpers.logKeyResponse("SOCKS5", result);
            }
        }
        if (result == null || !result.isTerminal) {
            result = send(false);
            if (kind == 3) {
                AvatarHelpers.logKeyResponse("direct", result);
            }
        }
        final SendResult finalResult = result;
        // Without any answer the caller gets ERR_NETWORK.
        final String errorCode = finalResult.isTerminal ? finalResult.errorCode : "ERR_NETWORK";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(Boolean.valueOf(finalResult.isSuccess), finalResult.subscriptionsJson, errorCode);
            }
        });
    }

    private SendResult send(boolean viaVpn) {
        if (kind == 3) {
            return AvatarHelpers.redeemKey(gatewayIp, gatewayDomain, token, body, viaVpn);
        }
        Integer port = null;
        if (viaVpn) {
            port = AvatarHelpers.socksPort;
            if (port == -1) {
                return new SendResult(false, false, null, null, 14);
            }
        }
        try {
            HttpResponse response = HttpClient.request(gatewayIp, gatewayDomain, "/api/v2/support/send", body.toString(),
                    Collections.singletonMap("X-Client-Token", token), port, 6000, 6000);
            if (response.code < 200 || response.code >= 300) {
                return new SendResult(false, false, null, null, 14);
            }
            JSONObject json = new JSONObject(response.body);
            if (!json.optBoolean("success", false)) {
                return new SendResult(true, false, null, json.optString("errorCode", "ERR_UNKNOWN"), 4);
            }
            String messageId = json.optString("messageId", "");
            return new SendResult(true, true, messageId.length() == 0 ? null : messageId, null, 8);
        } catch (Exception e) {
            return new SendResult(false, false, null, null, 14);
        }
    }
}
