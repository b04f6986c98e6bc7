package unnamed;

import android.util.Log;

import com.example.gofetch.vpn.GoFetchVpnService;

import kotlin.jvm.functions.Function1;

/**
 * Receives the DoH answer for the seed domain (an IPv4 address, or null). The address is asked
 * for config with the domain as host; no answer moves the chain on to the next source.
 */
public final class DnsCallback implements Function1 {
    public final int attemptIndex;
    public final String domain;
    public final GoFetchVpnService service;
    public final String token;
    public final boolean isFirstLaunch;
    public final LookupAttempt attempt;

    public DnsCallback(int attemptIndex, String domain, GoFetchVpnService service, String token, boolean isFirstLaunch, LookupAttempt attempt) {
        this.attemptIndex = attemptIndex;
        this.domain = domain;
        this.service = service;
        this.token = token;
        this.isFirstLaunch = isFirstLaunch;
        this.attempt = attempt;
    }

    @Override
    public Object invoke(Object answer) {
        String ip = (String) answer;
        // An empty answer counts as no answer, and the chain moves to attemptIndex + 1 without
        // trying this domain.
        if (ip == null || ip.length() == 0) {
            Log.w("GoFetch", "Итерация " + attemptIndex + " (DOH): домен " + domain + " не разрешился. Переходим дальше...");
            service.fetchConfigAttempt(token, attemptIndex + 1, isFirstLaunch);
        } else {
            Log.i("GoFetch", "Итерация " + attemptIndex + " (DOH): " + domain + " -> " + ip);
            // The same attemptIndex is passed on, so the candidate belongs to this iteration.
            service.tryCandidate(attemptIndex, new ApiGateway(ip, domain), attempt.method, token, isFirstLaunch);
        }
        return kotlin.Unit.INSTANCE;
    }
}
