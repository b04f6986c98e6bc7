package unnamed;

import java.util.Map;

/**
 * UPC/EAN reader whose format depends on the mode:
 * mode 0 = EAN-13,
 * mode 1 = UPC-E,
 * mode 2 = EAN-8,
 * mode 3 = UPC-A, read through an inner EAN-13 reader.
 */
public final class UpcEanReaderVariant extends UpcEanReaderBase {
	/**
	 * In mode 3 this holds the inner EAN-13 reader; in every other mode it is a four-element
	 * counter buffer that decodeMiddle reuses, so one instance must not decode two rows at the
	 * same time.
	 */
	public final Object scratch;
	public final int mode;
	/**
	 * Parity patterns of the six left-hand EAN-13 digits; the index of the
	 * matching pattern is the implied first digit.
	 */
	public static final int[] FIRST_DIGIT_PARITIES = { 0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A };
	/** Guard pattern that ends a UPC-E symbol. */
	public static final int[] ONE_WIDTHS = { 1, 1, 1, 1, 1, 1 };
	/**
	 * UPC-E parity patterns; the row is the number system and the column
	 * the check digit.
	 */
	public static final int[][] NUMBER_SYSTEM_PARITIES = { { 56, 52, 50, 49, 44, 38, 35, 42, 41, 37 }, { 7, 11, 13, 14, 19, 25, 28, 21, 22, 26 } };

	/**
	 * Only mode 3 builds a nested reader, and that reader is always mode 0, so nesting stops after
	 * one level.
	 */
	public UpcEanReaderVariant(int mode) {
		this.mode = mode;
		switch (mode) {
			case 3 ->
					this.scratch = new UpcEanReaderVariant(0);
			default ->
					this.scratch = new int[4];
		}
	}

	/**
	 * Drops the leading zero of an EAN-13 result to turn it into a UPC-A result.
	 *
	 * @param upcResult EAN-13 result
	 * @return UPC-A result
	 * @throws BarcodeFormatException if the result does not start with '0'
	 */
	public static BarcodeResult toUpcA(BarcodeResult upcResult) throws BarcodeFormatException {
		String upcString = upcResult.text;
		// A first digit other than '0' means the symbol is EAN-13 proper and is rejected; an empty
		// text makes charAt throw instead.
		if (upcString.charAt(0) != '0') {
			throw BarcodeFormatException.getInstance();
		}
		// Only the text and format change, and result points and metadata carry over; e.g.
		// "0012345678905" becomes "012345678905".
		BarcodeResult result = new BarcodeResult(upcString.substring(1), null, upcResult.resultPoints, CodeFormat.UPC_A);
		Map possibleMetadata = upcResult.metadata;
		if (possibleMetadata != null) {
			result.putAllMetadata(possibleMetadata);
		}
		return result;
	}

	@Override
	public BarcodeResult decode(BigTextStyle row, Map hints) throws BarcodeNotFoundException, BarcodeFormatException {
		return switch (this.mode) {
			case 3 -> {
				// Mode 3 lets the inner EAN-13 reader do the whole decode, then converts the
				// result.
				BarcodeResult upc = ((UpcEanReaderVariant) this.scratch).decode(row, hints);
				yield toUpcA(upc);
			}
			default -> super.decode(row, hints);
		};
	}

	@Override
	public BarcodeResult decodeRow(int rowNumber, BitVector row, Map hints) throws BarcodeNotFoundException, BarcodeFormatException, BarcodeChecksumException {
		return switch (this.mode) {
			case 3 -> {
				BarcodeResult upc = ((UpcEanReaderVariant) this.scratch).decodeRow(rowNumber, row, hints);
				yield toUpcA(upc);
			}
			default -> super.decodeRow(rowNumber, row, hints);
		};
	}

	/**
	 * In UPC-E mode the digits are first expanded to their UPC-A form.
	 *
	 * @param twelve digits to check
	 * @return whether the check digit is valid
	 * @throws BarcodeFormatException if the digits cannot be checked
	 */
	@Override
	public boolean checkChecksum(String twelve) throws BarcodeFormatException {
		return switch (this.mode) {
			case 1 -> {
				StringBuilder expanded;
				char[] digits = new char[6];
				// Characters 1 to 6 are the six encoded digits; character 0 is the number system
				// and character 7, if present, the check digit.
				twelve.getChars(1, 7, digits, 0);
				expanded = new StringBuilder(12);
				expanded.append(twelve.charAt(0));
				char lastDigit = digits[5];
				// The last encoded digit decides where the zeros go. E.g. "01234565" has last
				// digit '6' and expands to "0" + "12345" + "0000" + "6" + "5" = "012345000065".
				switch (lastDigit) {
					case '0', '1', '2' ->
					{
						expanded.append(digits, 0, 2);
						expanded.append(lastDigit);
						expanded.append("0000");
						expanded.append(digits, 2, 3);
					}
					case '3' ->
					{
						expanded.append(digits, 0, 3);
						expanded.append("00000");
						expanded.append(digits, 3, 2);
					}
					case '4' ->
					{
						expanded.append(digits, 0, 4);
						expanded.append("00000");
						expanded.append(digits[4]);
					}
					default ->
					{
						expanded.append(digits, 0, 5);
						expanded.append("0000");
						expanded.append(lastDigit);
					}
				}
				// check digit, if present
				if (twelve.length() >= 8) {
					expanded.append(twelve.charAt(7));
				}
				yield super.checkChecksum(expanded.toString());
			}
			default -> super.checkChecksum(twelve);
		};
	}

	/**
	 * UPC-E ends with its own guard pattern.
	 *
	 * @param row      row to search
	 * @param endStart offset to start searching from
	 * @return start and end of the end guard pattern
	 * @throws BarcodeNotFoundException if no end guard is found
	 */
	@Override
	public int[] decodeEnd(BitVector row, int endStart) throws BarcodeNotFoundException {
		return switch (this.mode) {
			case 1 -> {
				// Fresh counters on each call; the end guard is matched against ONE_WIDTHS from
				// endStart.
				int[] counters = new int[6];
				yield UpcEanReaderBase.findGuardPattern(row, endStart, true, ONE_WIDTHS, counters);
			}
			default -> super.decodeEnd(row, endStart);
		};
	}

	/**
	 * @param row               row
	 * @param startGuardPattern start and end of the start guard pattern
	 * @param resultString      {@link StringBuilder} to append decoded chars to
	 * @return offset in the row just after the decoded digits
	 * @throws BarcodeNotFoundException if digits can't be decoded
	 */
	@Override
	public final int decodeMiddle(BitVector row, int[] startGuardPattern, StringBuilder resultString) throws BarcodeNotFoundException {
		return switch (this.mode) {
			case 1 -> {
				int[] buf = (int[]) this.scratch;
				// The counters are reset before decoding. decodeDigit refills them for each digit,
				// and their sum is that digit's width, which advances rowOffset.
				buf[0] = 0;
				buf[1] = 0;
				buf[2] = 0;
				buf[3] = 0;
				int end = row.size;
				int rowOffset = startGuardPattern[1];
				int lgPatternFound = 0;
				for (int x = 0; x < 6 && rowOffset < end; x++) {
					int bestMatch = UpcEanReaderBase.decodeDigit(row, buf, rowOffset, L_AND_G_PATTERNS);
					// A bestMatch of 10 or more still stands for digit bestMatch % 10, but it also
					// sets that digit's bit in the parity mask.
					resultString.append((char) ('0' + bestMatch % 10));
					for (int counter : buf) {
						rowOffset += counter;
					}
					if (bestMatch >= 10) {
						// The first digit sets bit 5 and the sixth sets bit 0, so the mask reads
						// left to right; e.g. matches of 10 or more on digits 1 and 3 only give 32
						// + 8 = 40.
						lgPatternFound |= 1 << (5 - x);
					}
				}
				// number system and check digit follow from the parity pattern
				for (int numSys = 0; numSys <= 1; numSys++) {
					for (int d = 0; d < 10; d++) {
						if (lgPatternFound == NUMBER_SYSTEM_PARITIES[numSys][d]) {
							resultString.insert(0, (char) ('0' + numSys));
							resultString.append((char) ('0' + d));
							yield rowOffset;
						}
					}
				}
				throw BarcodeNotFoundException.getInstance();
			}
			case 0 -> {
				int[] buf = (int[]) this.scratch;
				buf[0] = 0;
				buf[1] = 0;
				buf[2] = 0;
				buf[3] = 0;
				int end = row.size;
				int rowOffset = startGuardPattern[1];
				int lgPatternFound = 0;
				for (int x = 0; x < 6 && rowOffset < end; x++) {
					int bestMatch = UpcEanReaderBase.decodeDigit(row, buf, rowOffset, L_AND_G_PATTERNS);
					resultString.append((char) ('0' + bestMatch % 10));
					for (int counter : buf) {
						rowOffset += counter;
					}
					if (bestMatch >= 10) {
						lgPatternFound |= 1 << (5 - x);
					}
				}
				// The index of the matching mask becomes the leading digit. E.g. no match of 10 or
				// more gives mask 0, which matches index 0, so '0' is prepended.
				for (int x = 0; x < 10; x++) {
					if (lgPatternFound == FIRST_DIGIT_PARITIES[x]) {
						resultString.insert(0, (char) ('0' + x));
						// middle guard pattern
						rowOffset = UpcEanReaderBase
								.findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN, new int[5])[1];
						// Only L_PATTERNS are tried for the six right-hand digits, so no parity
						// mask is built there.
						for (int y = 0; y < 6 && rowOffset < end; y++) {
							int bestMatch = UpcEanReaderBase.decodeDigit(row, buf, rowOffset, L_PATTERNS);
							resultString.append((char) ('0' + bestMatch));
							for (int counter : buf) {
								rowOffset += counter;
							}
						}
						yield rowOffset;
					}
				}
				throw BarcodeNotFoundException.getInstance();
			}
			case 2 -> {
				int[] buf = (int[]) this.scratch;
				buf[0] = 0;
				buf[1] = 0;
				buf[2] = 0;
				buf[3] = 0;
				int end = row.size;
				int rowOffset = startGuardPattern[1];
				// EAN-8 reads four digits, then the middle guard, then four more digits, all with
				// L_PATTERNS and no parity mask.
				for (int x = 0; x < 4 && rowOffset < end; x++) {
					int bestMatch = UpcEanReaderBase.decodeDigit(row, buf, rowOffset, L_PATTERNS);
					resultString.append((char) ('0' + bestMatch));
					for (int counter : buf) {
						rowOffset += counter;
					}
				}
				// middle guard pattern
				rowOffset = UpcEanReaderBase
						.findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN, new int[5])[1];
				for (int x = 0; x < 4 && rowOffset < end; x++) {
					int bestMatch = UpcEanReaderBase.decodeDigit(row, buf, rowOffset, L_PATTERNS);
					resultString.append((char) ('0' + bestMatch));
					for (int counter : buf) {
						rowOffset += counter;
					}
				}
				yield rowOffset;
			}
			// The inner reader appends to the caller's resultString directly.
			default -> ((UpcEanReaderVariant) this.scratch).decodeMiddle(row,
					startGuardPattern, resultString);
		};
	}

	/**
	 * UPC-A wraps the inner result: the inner reader decodes,
	 * then toUpcA drops the leading "0".
	 */
	@Override
	public BarcodeResult decodeRow(int rowNumber, BitVector row, int[] startGuardRange, Map hints) throws BarcodeNotFoundException, BarcodeFormatException, BarcodeChecksumException {
		return switch (this.mode) {
			case 3 -> {
				BarcodeResult upc = ((UpcEanReaderVariant) this.scratch)
						.decodeRow(rowNumber, row, startGuardRange, hints);
				yield toUpcA(upc);
			}
			default -> super.decodeRow(rowNumber, row, startGuardRange, hints);
		};
	}

	/**
	 * @return format decoded in this mode
	 */
	@Override
	public final CodeFormat getFormat() {
		// Any mode other than 0, 1 or 2 reports UPC-A.
		return switch (this.mode) {
			case 0 -> CodeFormat.EAN_13;
			case 1 -> CodeFormat.UPC_E;
			case 2 -> CodeFormat.EAN_8;
			default -> CodeFormat.UPC_A;
		};
	}
}
