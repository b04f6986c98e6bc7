package unnamed;

import kotlin.jvm.functions.Function0;

public final class DeviceFetchTask implements Runnable {
   public final String name;
   public final String url;
   public final String key;
   public final String secret;
   public final FetchOptions callback;
   public final Function0 errorCallback;
   public final ResultCallback successCallback;

   public DeviceFetchTask(String name, String url, String key, String secret, FetchOptions callback, Function0 errorCallback, ResultCallback successCallback) {
      this.name = name;
      this.url = url;
      this.key = key;
      this.secret = secret;
      this.callback = callback;
      this.errorCallback = errorCallback;
      this.successCallback = successCallback;
   }

   @Override
   public final void run() {
      String name = this.name;
      String url = this.url;
      String key = this.key;
      String secret = this.secret;
      FetchOptions callback = this.callback;
      Function0 errorCallback = this.errorCallback;
      FetchResult viaVpn = AvatarHelpers.sendDeviceRequest(name, url, key, secret, callback, true, errorCallback);
      // An abort on the VPN attempt ends the task with no fallback and no callback.
      if (!viaVpn.aborted) {
         ResultCallback successCallback = this.successCallback;
         if (viaVpn.succeeded) {
            successCallback.invoke(viaVpn.body, viaVpn.message, viaVpn.code);
            return;
         }
         LogFormatter.logWarning("[DEVICES] ", name, " через VPN не удался, пробуем напрямую...", "GoFetch");
         // A direct failure is still passed to successCallback; that callback receives both
         // outcomes.
         FetchResult direct = AvatarHelpers.sendDeviceRequest(name, url, key, secret, callback, false, errorCallback);
         if (!direct.aborted) {
            successCallback.invoke(direct.body, direct.message, direct.code);
            return;
         }
      }
   }
}
