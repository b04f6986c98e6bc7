// Stands in for the avatar CDN named by appConfig avatarResourcesUrl: the signed catalog.json (+ .sig), avatar.json manifests, previews and images.
package gofetch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

final class CdnHandler implements HttpHandler {
    static final String BASE_PATH = "/avatars/";

    private final GatewayState state;

    CdnHandler(GatewayState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE_PATH.length());
            byte[] body;
            synchronized (state) {
                body = "GET".equals(ex.getRequestMethod()) ? state.cdnFiles.get(path) : null;
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String type = path.endsWith(".json") ? "application/json"
                    : path.endsWith(".sig") ? "text/plain; charset=US-ASCII"
                    : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }
}
