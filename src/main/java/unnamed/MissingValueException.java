/*
 * Unchecked exception that carries the absent MissingKey and reports it as "Missing " followed by
 * the key's string form.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
    public final MissingKey missingKey;

    public MissingValueException(MissingKey missingKey) {
        this.missingKey = missingKey;
    }

    @Override
    public final String getMessage() {
        return "Missing " + this.missingKey;
    }
}
