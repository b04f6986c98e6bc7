/*
 * Value object pairing a decoder position with two digit values that the constructor range-checks.
 */
package unnamed;

public final class DecodedNumeric
        extends DecodedElement {
    public final int firstDigit;
    public final int secondDigit;

    /**
     * Throws when either digit is outside the range 0 to 10, bounds included.
     */
    public DecodedNumeric(int newPosition, int firstDigit, int secondDigit)
            throws DecodeFormatException {
        // The position goes to DecodedElement before the digits are checked, so a bad digit throws
        // after that call.
        super(newPosition);
        if (firstDigit < 0 || firstDigit > 10 || secondDigit < 0 || secondDigit > 10) {
            throw DecodeFormatException.getInstance();
        }
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
    }
}
