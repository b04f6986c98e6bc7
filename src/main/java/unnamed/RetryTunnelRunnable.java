package unnamed;

import com.example.gofetch.vpn.GoFetchVpnService;

/**
 * Retries building the tunnel after a failed establish(), as the next attempt.
 */
public final class RetryTunnelRunnable implements Runnable {
    public final GoFetchVpnService service;
    public final EngineType engineType;
    public final String configTemplate;
    /**
     * Index of the attempt that failed; run() starts the next one.
     */
    public final int attemptIndex;

    public RetryTunnelRunnable(GoFetchVpnService service, EngineType engineType, String configTemplate, int attemptIndex) {
        this.service = service;
        this.engineType = engineType;
        this.configTemplate = configTemplate;
        this.attemptIndex = attemptIndex;
    }

    @Override
    public void run() {
        // Same engine and template; only the attempt number grows, so 2 becomes 3.
        service.setupTunnel(engineType, configTemplate, attemptIndex + 1);
    }
}
