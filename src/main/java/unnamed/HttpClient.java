package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * JSON POST to the gateway: addressed to its IP on port 443 with the Host header and hostname check
 * keyed to its domain, through the engine's local SOCKS port when one is given, otherwise direct.
 */
public final class HttpClient {
    private HttpClient() {
    }

    public static HttpResponse request(String ip, String domain, String path, String body, Map<String, String> headers,
            Integer socksPort, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        // The URL names the IP, so the domain is never resolved on this path. HostVerifier handles
        // the certificate check for the domain.
        URL url = new URL("https://" + ip + ":443" + path);
        Proxy proxy = socksPort != null
                ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", socksPort))
                : Proxy.NO_PROXY;
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection(proxy);
        try {
            // Set before connecting; the default verifier would compare the certificate with the
            // IP and reject it.
            connection.setHostnameVerifier(new HostVerifier(ip, domain));
            // The server sees the domain name rather than the IP it was reached at.
            connection.setRequestProperty("Host", domain);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            // Caller headers are set after the defaults, so a header of the same name replaces
            // Content-Type or Accept.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setDoOutput(true);
            // The whole body is written before getResponseCode, which sends the request and waits
            // for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, because getInputStream throws
            // for these codes.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            // A missing stream leaves the body as an empty string rather than null.
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                    text = buffer.toString(StandardCharsets.UTF_8.name());
                }
            }
            return new HttpResponse(code, text);
        } finally {
            // Runs on every path, exceptions included, so the connection is always released.
            connection.disconnect();
        }
    }
}
