package unnamed;

/** Rejections of avatar images that are not of an accepted format. */
public final class ImageErrors {
    private ImageErrors() {
    }

    /**
     * Always throws. The message is the four parts joined in order, with code 0.
     */
    public static void unsupportedFormat(String label, String middle, String format, String suffix) throws AppException {
        throw new AppException(label + middle + format + suffix, 0);
    }
}
