/*
 * Decoding error for an unrecognised field, built from either a field index or a ready message.
 */
package unnamed;

public class UnknownFieldException extends DecodingException {
    public UnknownFieldException(int i) {
        super(KeyValueStore.concat(i, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
