/*
 * Runnable that requests the device list, first over the VPN route (flag true) and then directly
 * (flag false). The direct retry runs only when the first attempt was neither aborted nor
 * answered. An aborted attempt at either stage ends the task without invoking the callback. An
 * answered attempt reports success, the devices JSON and the error code.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DeviceFetchTask implements Runnable {
   public final String endpoint;
   public final String gatewayIp;
   public final String gatewayDomain;
   public final String token;
   public final FetchOptions payload;
   public final Function0 isCancelled;
   public final ResultCallback callback;

   public DeviceFetchTask(String endpoint, String gatewayIp, String gatewayDomain, String token, FetchOptions payload, Function0 isCancelled, ResultCallback callback) {
      this.endpoint = endpoint;
      this.gatewayIp = gatewayIp;
      this.gatewayDomain = gatewayDomain;
      this.token = token;
      this.payload = payload;
      this.isCancelled = isCancelled;
      this.callback = callback;
   }

   @Override
   public final void run() {
      FetchResult viaVpn = AvatarHelpers.sendDeviceRequest(endpoint, gatewayIp, gatewayDomain, token, payload, true, isCancelled);
      // An aborted VPN attempt stops here, with no retry and no callback.
      if (!viaVpn.aborted) {
         if (viaVpn.answered) {
            callback.invoke(viaVpn.success, viaVpn.devicesJson, viaVpn.errorCode);
            return;
         }
         LogFormatter.logWarning("[DEVICES] ", endpoint, " через VPN не удался, пробуем напрямую...", "GoFetch");
         // A direct failure is still passed to callback; that callback receives both
         // outcomes.
         FetchResult direct = AvatarHelpers.sendDeviceRequest(endpoint, gatewayIp, gatewayDomain, token, payload, false, isCancelled);
         // If the direct attempt is aborted too, the task ends silently.
         if (!direct.aborted) {
            callback.invoke(direct.success, direct.devicesJson, direct.errorCode);
            return;
         }
      }
   }
}
