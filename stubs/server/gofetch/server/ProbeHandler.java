// Stands in for the public connectivity probes (cp.cloudflare.com and clients3.google.com /generate_204) and the speed-test download (speed.cloudflare.com/__down).
package gofetch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

final class ProbeHandler implements HttpHandler {
    /** Largest download served, so a mistyped size cannot keep a connection busy for long. */
    static final long MAX_DOWNLOAD = 200_000_000L;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // Only the path is read, so here every host serves both the probe and the download,
            // unlike the public services, which sit on separate hosts.
            String path = ex.getRequestURI().getPath();
            if (path.equals("/generate_204")) {
                ex.sendResponseHeaders(204, -1);
                return;
            }
            if (!path.equals("/__down")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            long size;
            try {
                size = Long.parseLong(DohHandler.query(ex.getRequestURI().getRawQuery()).getOrDefault("bytes", "0"));
            } catch (NumberFormatException e) {
                size = -1;
            }
            if (size < 0 || size > MAX_DOWNLOAD) {
                ex.sendResponseHeaders(400, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, size == 0 ? -1 : size);
            if (size > 0) {
                byte[] chunk = new byte[65536];
                try (OutputStream out = ex.getResponseBody()) {
                    for (long left = size; left > 0; left -= chunk.length) {
                        out.write(chunk, 0, (int) Math.min(chunk.length, left));
                    }
                } catch (IOException clientStopped) {
                    // The app stops reading after 10 s; the rest is not needed.
                }
            }
        } finally {
            ex.close();
        }
    }
}
