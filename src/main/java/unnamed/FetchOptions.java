package unnamed;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Builds the body of a subscription devices request: the client token, the subscription id and,
 * for add/remove, the device reference.
 */
public final class FetchOptions implements Function0 {
    public final String token;
    public final String subscriptionId;
    public final String deviceRef;
    public final int kind;

    public FetchOptions(String token, String subscriptionId, String deviceRef, int kind) {
        this.token = token;
        this.subscriptionId = subscriptionId;
        this.deviceRef = deviceRef;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            JSONObject body = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null token leaves "token"
            // out.
            body.put("token", token);
            body.put("subscription_id", subscriptionId);
            // List requests pass a null deviceRef, so device_ref is left out of the body.
            if (deviceRef != null) {
                body.put("device_ref", deviceRef);
            }
            return body;
        } catch (Exception e) {
            // put declares a checked JSONException, which Function0 cannot throw, so it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
