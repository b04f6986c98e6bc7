// Stands in for the public DNS-over-HTTPS resolvers the app asks (Google /resolve, Cloudflare /dns-query) and the published gateway-address file (/gateway.json).
package gofetch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON form of both APIs: GET ?name=<host>&type=A. A name with a record gets one A answer,
 * an unknown name NXDOMAIN (Status 3), other types an empty answer.
 */
final class DohHandler implements HttpHandler {
    /** The file the app's GITHUB lookup reads (system property gofetch.githubAddressUrl). */
    static final String GATEWAY_FILE = "/gateway.json";

    private final GatewayState state;

    DohHandler(GatewayState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals(GATEWAY_FILE)) {
                Map<String, Object> published;
                synchronized (state) {
                    published = state.publishedGatewayIp == null ? null
                            : Json.obj("ip", state.publishedGatewayIp, "domain", state.publishedGatewayDomain);
                }
                if (published == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ApiHandler.send(ex, 200, published);
                }
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String name = query.get("name");
            if (!"GET".equals(ex.getRequestMethod()) || name == null || name.trim().isEmpty()) {
                ApiHandler.send(ex, 400, Json.obj("Status", 1, "Comment", "name and type are required (JSON API)"));
                return;
            }
            String type = query.getOrDefault("type", "A");
            boolean typeA = "A".equalsIgnoreCase(type) || "1".equals(type);
            String host = GatewayState.normalizeName(name);
            String ip;
            synchronized (state) {
                ip = state.dnsRecords.get(host);
            }
            List<Object> question = new ArrayList<>();
            question.add(Json.obj("name", host + ".", "type", typeA ? 1 : type));
            Map<String, Object> res = Json.obj("Status", ip == null ? 3 : 0, "TC", false, "RD", true, "RA", true,
                    "AD", false, "CD", false, "Question", question);
            // Only A questions get an Answer in this stub, while a real resolver also answers
            // AAAA, CNAME and other types for names that have such records.
            if (ip != null && typeA) {
                List<Object> answer = new ArrayList<>();
                // The TTL here is always 60, while a real resolver gives the record's own
                // remaining TTL.
                answer.add(Json.obj("name", host + ".", "type", 1, "TTL", 60, "data", ip));
                res.put("Answer", answer);
            }
            byte[] bytes = Json.write(res).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().equals("/dns-query")
                    ? "application/dns-json" : "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
