package unnamed;

/** Receives decoded barcodes for holder from barcodeView. */
public final class ScanCallback {
    public final Object holder;
    public final Object barcodeView;

    /**
     * Typed as Object, so nothing here checks what either argument is.
     */
    public ScanCallback(Object holder, Object barcodeView) {
        this.holder = holder;
        this.barcodeView = barcodeView;
    }
}
