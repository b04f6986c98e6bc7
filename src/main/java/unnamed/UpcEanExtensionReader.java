/*
 * Decodes a five-digit UPC/EAN extension from a bit row, starting where startRange ends. Each
 * digit's bar widths fill counters. The digits whose decoded value is 10 or more set bits in a
 * mask, and the position of that mask in CHECK_DIGIT_ENCODINGS is the expected check digit, which
 * a weighted sum of the digits must reproduce. A suggested price derived from the digits is
 * attached as metadata.
 */
package unnamed;

import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;

public final class UpcEanExtensionReader {
    public static final int[] CHECK_DIGIT_ENCODINGS = {24, 20, 18, 17, 12, 6, 3, 10, 9, 5};
    public final StringBuilder digits;
    public final int[] counters;

    /**
     * Both variants set up the same buffers.
     */
    public UpcEanExtensionReader(int variant) {
        switch (variant) {
            case 1:
                this.counters = new int[4];
                this.digits = new StringBuilder();
                return;
            default:
                this.counters = new int[4];
                this.digits = new StringBuilder();
                return;
        }
    }

    public BarcodeResult decodeRow(int rowNumber, BitVector bitVector, int[] startRange) throws BarcodeNotFoundException {
        // digits and counters are reused across calls, so both are cleared first; one instance
        // decodes one row at a time.
        StringBuilder sb = this.digits;
        sb.setLength(0);
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = bitVector.size;
        int rowOffset = startRange[1];
        int patternMask = 0;
        for (int x = 0; x < 5 && rowOffset < end; x++) {
            int digit = UpcDigitDecoder.decodeDigit(bitVector, counters, rowOffset, UpcDigitDecoder.DIGIT_PATTERNS);
            // The character is digit % 10, so a decoded value of 13 is written as '3'.
            sb.append((char) ((digit % 10) + 48));
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (digit >= 10) {
                // The first digit sets bit 4 and the fifth sets bit 0.
                patternMask |= 1 << (4 - x);
            }
            if (x != 4) {
                // Moves rowOffset past the next run of set bits between digits.
                int setBit = bitVector.nextSetBit(rowOffset);
                rowOffset = bitVector.nextClearBit(setBit);
            }
        }
        // Fails when the row ended before five digits were read.
        if (sb.length() != 5) {
            throw BarcodeNotFoundException.getInstance();
        }
        int checkDigit = 0;
        while (true) {
            int[] encodings = CHECK_DIGIT_ENCODINGS;
            if (checkDigit >= encodings.length) {
                throw BarcodeNotFoundException.getInstance();
            }
            if (patternMask == encodings[checkDigit]) {
                break;
            }
            checkDigit++;
        }
        String string = sb.toString();
        int length = string.length();
        int sum = 0;
        for (int i = length - 2; i >= 0; i -= 2) {
            sum += string.charAt(i) - '0';
        }
        // Example "12345": the loop above sums positions 3 and 1 (4+2=6), tripled to 18, then
        // positions 4, 2 and 0 add 5+3+1, giving 27. 27*3 % 10 = 1, so the mask must equal
        // CHECK_DIGIT_ENCODINGS[1], which is 20.
        int weighted = sum * 3;
        for (int i = length - 1; i >= 0; i -= 2) {
            weighted += string.charAt(i) - '0';
        }
        if (((weighted * 3) % 10) != checkDigit) {
            throw BarcodeNotFoundException.getInstance();
        }
        String text = sb.toString();
        EnumMap metadata = null;
        if (text.length() == 5) {
            char firstChar = text.charAt(0);
            // A leading '0' selects "£", '5' selects "$", and any other leading digit gives no
            // symbol.
            String currency = firstChar == '0' ? "£" : firstChar == '5' ? "$" : "";
            String price;
            if (text.equals("90000")) {
                // "90000" yields no price, so no metadata is attached.
                price = null;
            } else if (text.equals("99990")) {
                price = "Used";
            } else if (text.equals("99991")) {
                price = "0.00";
            } else {
                // The last four digits are the amount in hundredths: "51234" gives 1234, so units
                // "12" and hundredths 34 produce "$12.34".
                int rawAmount = Integer.parseInt(text.substring(1));
                String units = String.valueOf(rawAmount / 100);
                int hundredths = rawAmount % 100;
                price = currency + units + "." + (hundredths < 10 ? TextJoin.withPrefix(hundredths, "0") : String.valueOf(hundredths));
            }
            if (price != null) {
                metadata = new EnumMap<>(ResultMetadataType.class);
                metadata.put(ResultMetadataType.SUGGESTED_PRICE, price);
            }
        }
        // The result spans from the middle of startRange to the offset where decoding stopped,
        // both on rowNumber.
        BarcodeResult barcodeResult = new BarcodeResult(text, null, new Point[]{new Point((startRange[0] + startRange[1]) / 2.0f, rowNumber), new Point(rowOffset, rowNumber)}, BarcodeType.UPC_EAN_EXTENSION);
        if (metadata != null) {
            barcodeResult.putMetadata(metadata);
        }
        return barcodeResult;
    }
}
