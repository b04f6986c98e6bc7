package unnamed;

/** A camera preview frame: its pixels, their image format and the rotation to apply. */
public final class PreviewFrame {
    public final FrameData frameData;
    public final int format;
    /**
     * Rotation to apply to the pixels, stored as given and not normalized.
     */
    public final int rotation;

    public PreviewFrame(FrameData frameData, int format, int rotation) {
        this.frameData = frameData;
        this.format = format;
        this.rotation = rotation;
    }
}
