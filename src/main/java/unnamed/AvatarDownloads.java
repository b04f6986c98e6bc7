package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The small size-capped downloads of the avatar catalog and packs. */
public final class AvatarDownloads {
    private AvatarDownloads() {
    }

    /** GETs url and returns the body; a non-2xx answer or a body over maxBytes fails. */
    public static byte[] download(int maxBytes, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (out.size() + read > maxBytes) {
                        throw new IOException("response larger than " + maxBytes + " bytes: " + url);
                    }
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * GETs url into dest and returns (sha-256 lower hex, size); a non-2xx answer or a body over
     * maxBytes fails. listener (may be null) hears the bytes received so far.
     */
    public static BoxedPoint downloadToFile(String url, File dest, long maxBytes, ProgressListener listener)
            throws IOException, NoSuchAlgorithmException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            long size = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    size += read;
                    if (size > maxBytes) {
                        throw new IOException("response larger than " + maxBytes + " bytes: " + url);
                    }
                    digest.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                    if (listener != null) {
                        listener.onBytes(size);
                    }
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return new BoxedPoint(hex.toString(), Long.valueOf(size));
        } finally {
            connection.disconnect();
        }
    }
}
