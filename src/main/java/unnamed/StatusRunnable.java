package unnamed;

import android.util.Log;

import com.example.gofetch.vpn.GoFetchVpnService;

/**
 * A heartbeat result handled on the main thread. Built with (service, subscriptionsJson): a
 * subscription came back while in LIMITED mode, so the "traffic restored" prompt is queued and
 * announced. Built with (reason, service): the server sent "stop", so the session ends as expired.
 */
public final class StatusRunnable implements Runnable {
    public final GoFetchVpnService service;
    public final String subscriptionsJson;
    public final String reason;

    public StatusRunnable(GoFetchVpnService service, String subscriptionsJson) {
        this.service = service;
        this.subscriptionsJson = subscriptionsJson;
        this.reason = null;
    }

    public StatusRunnable(String reason, GoFetchVpnService service) {
        this.service = service;
        this.subscriptionsJson = null;
        this.reason = reason;
    }

    @Override
    public void run() {
        // A null subscriptionsJson selects the stop path, including from the subscription
        // constructor.
        if (subscriptionsJson == null) {
            Log.w("GoFetch", "Сессия остановлена сервером: " + reason);
            GoFetchVpnService.notifyState(service, ExpiredState.INSTANCE);
            service.showStateNotification(ExpiredState.INSTANCE);
            return;
        }
        // The mode or the subscriptions may have changed between the heartbeat and this post, so
        // applyLimit checks both again.
        BaseRange.applyLimit(service, subscriptionsJson);
    }
}
