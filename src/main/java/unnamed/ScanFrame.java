package unnamed;

/** A barcode decoded from a preview frame. */
public final class ScanFrame {
    public final ScanResult result;
    public final PreviewFrame preview;

    /**
     * Pairs the decoded result with the frame it came from; neither is checked for null.
     */
    public ScanFrame(ScanResult result, PreviewFrame preview) {
        this.result = result;
        this.preview = preview;
    }
}
