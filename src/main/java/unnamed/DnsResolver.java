package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DNS-over-HTTPS lookups of A records with the JSON API (Google /resolve, Cloudflare /dns-query).
 * The system property gofetch.doh.<host> (e.g. gofetch.doh.8.8.8.8=http://127.0.0.1:8053) sends
 * the request for that resolver host elsewhere.
 */
public final class DnsResolver {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private DnsResolver() {
    }

    /**
     * The first A record of the answer, or null on any failure. cloudflareStyle adds the
     * accept: application/dns-json header that Cloudflare's endpoint needs for JSON.
     */
    public static String query(String url, boolean cloudflareStyle) {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            String override = System.getProperty("gofetch.doh." + target.getHost());
            // An empty property value counts as not set.
            if (override != null && override.length() > 0) {
                target = new URL(override + target.getFile());
            }
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (cloudflareStyle) {
                connection.setRequestProperty("accept", "application/dns-json");
            }
            int code = connection.getResponseCode();
            // Any non-2xx status gives null; the body is not read.
            if (code < 200 || code >= 300) {
                return null;
            }
            JSONArray answers = new JSONObject(readBody(connection.getInputStream())).optJSONArray("Answer");
            // A reply with no Answer array, such as one for a name that does not resolve, gives
            // null.
            if (answers == null) {
                return null;
            }
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.optJSONObject(i);
                // type 1 is an A record; CNAME entries in the chain are skipped.
                if (answer != null && answer.optInt("type", 0) == 1) {
                    String data = answer.optString("data", "");
                    // An A record with empty data is skipped, and the search goes on to the next
                    // one.
                    if (data.length() > 0) {
                        return data;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // Bad URLs, timeouts and unparsable JSON all come back as null, as does a missing
            // answer.
            return null;
        } finally {
            // The connection is released on every path, including early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readBody(InputStream in) throws java.io.IOException {
        // try-with-resources closes the stream even when a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = stream.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 once it has been read in full, so a multi-byte
            // character is never split across buffers.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
