package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.Map;

/** A decoded barcode: text, format, raw bytes and metadata. */
public final class ScanResult {
    public final String text;
    public final BarcodeFormat format;
    public final byte[] rawBytes;
    public final Map metadata;

    /**
     * The byte array and map are stored as given, not copied, so later changes to them show here.
     */
    public ScanResult(String text, BarcodeFormat format, byte[] rawBytes, Map metadata) {
        this.text = text;
        this.format = format;
        this.rawBytes = rawBytes;
        this.metadata = metadata;
    }
}
