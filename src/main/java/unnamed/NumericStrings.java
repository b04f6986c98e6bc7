/*
 * Checks floating-point literal syntax without computing a value. isDecimalLiteral moves one index
 * through the string in stages: it trims characters at or below a space from both ends, takes an
 * optional sign, then reads either a hex mantissa or a decimal mantissa (or the exact words NaN or
 * Infinity), and finally an exponent and an optional f or d suffix. It returns false at the first
 * stage the text cannot satisfy.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class NumericStrings extends TextFunctions {
    /**
     * Checks whether the string, ignoring surrounding whitespace, is a decimal or
     * hexadecimal floating-point literal, NaN or Infinity, with an optional f/d suffix.
     */
    public static final boolean isDecimalLiteral(String s) {
        int last = s.length() - 1;
        int pos;
        // Uses the same rule as String.trim. An empty or all-blank string leaves pos past last and
        // ends in false.
        for (pos = 0; pos <= last && s.charAt(pos) <= ' '; pos++) {}
        if (pos <= last) {
            // The tail is trimmed only down to pos, so at least one character remains.
            for (; last > pos && s.charAt(last) <= ' '; last--) {}
            if (s.charAt(pos) == '+' || s.charAt(pos) == '-') {
                pos++;
            }
            if (pos <= last) {
                boolean hex;
                if (s.charAt(pos) == '0') {
                    int next = pos + 1;
                    // A lone "0" or "+0" is accepted here, before the hex check could read past
                    // the end.
                    if (next > last) {
                        return true;
                    }
                    // OR with 0x20 folds ASCII upper case to lower case, so both x and X match.
                    if ((s.charAt(next) | 0x20) == 'x') {
                        pos += 2;
                        int scan;
                        for (scan = pos; scan <= last; scan++) {
                            char c = s.charAt(scan);
                            // Masking the difference to 16 bits turns characters below '0' or 'a'
                            // into large values, so one unsigned comparison tests each range; for
                            // '/', ('/' - '0') & 0xffff is 65535, not a digit.
                            if (((c - '0') & 0xffff) >= 10 && (((c | 0x20) - 'a') & 0xffff) >= 6) {
                                break;
                            }
                        }
                        // Either side of the point may be empty but not both: "0x.8p1" and
                        // "0x1.p1" pass, "0x.p1" fails.
                        boolean hasIntegerDigits = pos != scan;
                        if (scan <= last) {
                            boolean hasFractionDigits;
                            if (s.charAt(scan) == '.') {
                                scan++;
                                int fractionEnd;
                                for (fractionEnd = scan; fractionEnd <= last; fractionEnd++) {
                                    char c = s.charAt(fractionEnd);
                                    if (((c - '0') & 0xffff) >= 10 && (((c | 0x20) - 'a') & 0xffff) >= 6) {
                                        break;
                                    }
                                }
                                hasFractionDigits = scan != fractionEnd;
                                scan = fractionEnd;
                            } else {
                                hasFractionDigits = false;
                            }
                            if (hasIntegerDigits || hasFractionDigits) {
                                pos = scan;
                            } else {
                                pos = -1;
                            }
                        } else {
                            // a hexadecimal literal needs a binary exponent
                            pos = -1;
                        }
                        // Also rejects a mantissa that runs to the end, such as "0x1A", because a
                        // p exponent must still follow.
                        if (pos == -1 || pos > last) {
                            return false;
                        }
                        hex = true;
                    } else {
                        hex = false;
                    }
                } else {
                    hex = false;
                }
                if (!hex) {
                    int scan;
                    for (scan = pos; scan <= last && ((s.charAt(scan) - '0') & 0xffff) < 10; scan++) {}
                    boolean hasIntegerDigits = pos != scan;
                    // Digits all the way to the end, such as "123", make a complete literal.
                    if (scan > last) {
                        pos = scan;
                    } else {
                        boolean hasFractionDigits;
                        if (s.charAt(scan) == '.') {
                            scan++;
                            for (pos = scan; pos <= last && ((s.charAt(pos) - '0') & 0xffff) < 10; pos++) {}
                            hasFractionDigits = scan != pos;
                        } else {
                            pos = scan;
                            hasFractionDigits = false;
                        }
                        // With no digits at all, the rest must be exactly NaN or Infinity, and the
                        // length picks the word; for "-Infinity", pos is 1 and last is 8, which is
                        // pos + 7.
                        if (!hasIntegerDigits && !hasFractionDigits) {
                            String word;
                            if (last == pos + 2) {
                                word = "NaN";
                            } else if (last == pos + 7) {
                                word = "Infinity";
                            } else {
                                word = null;
                            }
                            // The match is case-sensitive. Setting pos past last means nothing may
                            // follow the word.
                            if (word == null || StringsKt.indexOf(s, word, pos, false) != pos) {
                                pos = -1;
                            } else {
                                pos = last + 1;
                            }
                        }
                    }
                    if (pos == -1) {
                        return false;
                    }
                    // The mantissa ended on the last character, as in "1.5", so no exponent or
                    // suffix is needed.
                    if (pos > last) {
                        return true;
                    }
                }
                // exponent and/or type suffix
                int next = pos + 1;
                // marker is the lower-cased character after the mantissa: hex literals need p,
                // decimal ones take e.
                int marker = s.charAt(pos) | 0x20;
                if (marker != (hex ? 'p' : 'e')) {
                    // Without an exponent, only a decimal literal whose very last character is f
                    // or d passes, as in "2.5f". "2.5fx" and a hex mantissa with no p fail.
                    if (hex || marker != 'f' && marker != 'd' || next <= last) {
                        return false;
                    }
                } else {
                    // An exponent marker needs at least one more character, and a sign needs one
                    // more again.
                    if (next > last) {
                        return false;
                    }
                    if (s.charAt(next) == '+' || s.charAt(next) == '-') {
                        next = pos + 2;
                        if (next > last) {
                            return false;
                        }
                    }
                    for (; next <= last && ((s.charAt(next) - '0') & 0xffff) < 10; next++) {}
                    // At most one character may remain after the exponent digits, and it must be f
                    // or d; "1e10d" and "0x1p3f" pass.
                    if (next <= last) {
                        if (next != last) {
                            return false;
                        }
                        int suffix = s.charAt(next) | 0x20;
                        if (suffix != 'f' && suffix != 'd') {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
