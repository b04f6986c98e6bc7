// Stands in for the app's whole backend (gateway API, DoH resolvers, connectivity probes, speed test, avatar CDN) as one local HTTPS server.
package gofetch.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start in-process with {@code GatewayServer gw = GatewayServer.start();} (port from system
 * property gofetch.server.port, default 443; 0 picks a free one), set up {@code gw.state}, and
 * {@code gw.stop()} at the end. Or run {@code java gofetch.server.GatewayServer}.
 */
public final class GatewayServer {
    /** Password of both committed PKCS12 files with private keys (test data). */
    public static final String KEYSTORE_PASSWORD = "gofetch-test";
    /** Password of the trust store holding the gateway certificate. */
    public static final String TRUSTSTORE_PASSWORD = "changeit";
    public static final String GATEWAY_DOMAIN = "api.gofetch.test";
    public static final String CDN_HOST = "cdn.gofetch.test";

    public final GatewayState state;
    public final int port;
    private final HttpsServer server;
    private final ExecutorService executor;

    private GatewayServer(GatewayState state, HttpsServer server, ExecutorService executor) {
        this.state = state;
        this.server = server;
        this.executor = executor;
        this.port = server.getAddress().getPort();
    }

    public static GatewayServer start() throws Exception {
        return start(Integer.getInteger("gofetch.server.port", 443));
    }

    public static GatewayServer start(int port) throws Exception {
        char[] password = KEYSTORE_PASSWORD.toCharArray();
        KeyStore tlsKeys = load("gateway-keystore.p12", password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tlsKeys, password);
        // The first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own
        // TLS cannot start (its EC parameter setup fails).
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        KeyStore signing = load("catalog-signing.p12", password);
        GatewayState state = new GatewayState((PrivateKey) signing.getKey("catalog", password));

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        ApiHandler api = new ApiHandler(state);
        DohHandler doh = new DohHandler(state);
        ProbeHandler probe = new ProbeHandler();
        server.createContext("/api/v2/", api);
        server.createContext("/resolve", doh);
        server.createContext("/dns-query", doh);
        server.createContext(DohHandler.GATEWAY_FILE, doh);
        server.createContext("/generate_204", probe);
        server.createContext("/__down", probe);
        server.createContext(CdnHandler.BASE_PATH, new CdnHandler(state));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gofetch-gateway");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();

        GatewayServer gw = new GatewayServer(state, server, executor);
        int bound = gw.port;
        synchronized (state) {
            state.cdnBaseUrl = "https://" + CDN_HOST + (bound == 443 ? "" : ":" + bound) + CdnHandler.BASE_PATH.substring(0, CdnHandler.BASE_PATH.length() - 1);
            // The DoH seed domain (the engine stand-in's gofetch.seedDomain) and the gateway's
            // own names resolve to this machine.
            String seed = System.getProperty("gofetch.seedDomain", "");
            if (!seed.isEmpty()) {
                state.setDnsRecord(seed, "127.0.0.1");
            }
            state.setDnsRecord(GATEWAY_DOMAIN, "127.0.0.1");
            state.setDnsRecord(CDN_HOST, "127.0.0.1");
            state.addMirageServer("local-1", "Local 1", "DE", 1, false);
            state.addMirageServer("local-2", "Local 2", "NL", 2, false);
            state.addMirageServer("free-1", "Free 1", "FI", 1, true);
        }
        return gw;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** https://127.0.0.1[:port] */
    public String baseUrl() {
        return "https://127.0.0.1" + (port == 443 ? "" : ":" + port);
    }

    /** The catalog verification key: X.509 SubjectPublicKeyInfo (EC P-256), Base64. */
    public static String catalogPublicKeyBase64() throws Exception {
        KeyStore signing = load("catalog-signing.p12", KEYSTORE_PASSWORD.toCharArray());
        return Base64.getEncoder().encodeToString(signing.getCertificate("catalog").getPublicKey().getEncoded());
    }

    /**
     * The committed test data: from the directory in gofetch.server.resources, else
     * stubs/server/resources below the working directory or a parent, else the class path.
     */
    static KeyStore load(String name, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = open(name)) {
            ks.load(in, password);
        }
        return ks;
    }

    private static InputStream open(String name) throws IOException {
        String dir = System.getProperty("gofetch.server.resources");
        if (dir != null) {
            return new FileInputStream(new File(dir, name));
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/resources/" + name);
            if (f.isFile()) {
                return new FileInputStream(f);
            }
        }
        InputStream in = GatewayServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException(name + " not found (set gofetch.server.resources)");
        }
        return in;
    }

    /**
     * Arguments set up state for a manual run: sub=TOKEN,TYPE,MB,DAYS[,DEVICES]
     * key=CODE,TYPE,MB,DAYS[,DEVICES] trial=MB,DAYS ads=DAILY,COOLDOWN_SEC,REWARD_MB,REWARD_DAYS
     * maintenance=SERVER_ID.
     */
    public static void main(String[] args) throws Exception {
        GatewayServer gw = start();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String[] v = arg.substring(eq + 1).split(",");
            switch (arg.substring(0, Math.max(eq, 0))) {
                case "sub":
                    gw.state.addSubscription(v[0], v[1], Long.parseLong(v[2]) * GatewayState.MB,
                            Instant.now().plus(Long.parseLong(v[3]), ChronoUnit.DAYS),
                            v.length > 4 ? Integer.parseInt(v[4]) : 1, 0, 0);
                    break;
                case "key":
                    gw.state.createKey(v[0], v[1], Long.parseLong(v[2]) * GatewayState.MB, Integer.parseInt(v[3]),
                            v.length > 4 ? Integer.parseInt(v[4]) : 1);
                    break;
                case "trial":
                    gw.state.setFreeTrial(Long.parseLong(v[0]) * GatewayState.MB, Integer.parseInt(v[1]));
                    break;
                case "ads":
                    gw.state.setAds(true, Integer.parseInt(v[0]), Integer.parseInt(v[1]), Long.parseLong(v[2]), Integer.parseInt(v[3]));
                    break;
                case "maintenance":
                    gw.state.setMaintenance(v[0], true);
                    break;
                default:
                    throw new IllegalArgumentException("unknown argument " + arg);
            }
        }
        System.out.println("GoFetch gateway stand-in on " + gw.baseUrl() + " (gateway domain " + GATEWAY_DOMAIN
                + ", avatar CDN " + gw.state.cdnBaseUrl + ")");
        System.out.println("catalog public key (SHA256withECDSA, X.509 Base64): " + catalogPublicKeyBase64());
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            gw.stop();
            done.countDown();
        }));
        done.await();
    }
}
