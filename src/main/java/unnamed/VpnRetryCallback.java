/*
 * Callback for one iteration of a configuration lookup in the VPN service, receiving the resolved
 * address or null. With no address it logs a warning and asks the service to run the next
 * iteration. With an address it passes the address, the candidate's method and the carried header
 * and retry flag to the service's tryCandidate.
 */
package unnamed;

import android.util.Log;

import com.example.gofetch.vpn.GoFetchVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VpnRetryCallback implements Function1 {

    public final int index;
    public final GoFetchVpnService service;
    public final String finalVolumeHeader;
    public final boolean shouldRetry;
    public final LookupAttempt candidate;

    public VpnRetryCallback(int index, GoFetchVpnService service, String finalVolumeHeader, boolean shouldRetry, LookupAttempt candidate) {
        this.index = index;
        this.service = service;
        this.finalVolumeHeader = finalVolumeHeader;
        this.shouldRetry = shouldRetry;
        this.candidate = candidate;
    }

    @Override
    public final Object invoke(Object result) {
        int index = this.index;
        // A result of any other type throws ClassCastException.
        ApiGateway address = (ApiGateway) result;
        // No address resolved: move on to the next iteration.
        if (address == null) {
            Log.w("GoFetch",
                    "\u0418\u0442\u0435\u0440\u0430\u0446\u0438\u044f " + index
                    + " (GITHUB): \u0430\u0434\u0440\u0435\u0441 \u043d\u0435 \u043f\u043e\u043b\u0443\u0447\u0435\u043d. \u041f\u0435\u0440\u0435\u0445\u043e\u0434\u0438\u043c \u0434\u0430\u043b\u044c\u0448\u0435...");
            // E.g. when iteration 2 gets no address, fetchConfigAttempt continues at 3 with the
            // same header and retry flag.
            index++;
            service.fetchConfigAttempt(finalVolumeHeader, index, shouldRetry);
            return Unit.INSTANCE;
        }
        // The iteration index is passed on unchanged, so the candidate is tried as part of the
        // current iteration.
        service.tryCandidate(index, address, candidate.method, finalVolumeHeader, shouldRetry);
        return Unit.INSTANCE;
    }
}
