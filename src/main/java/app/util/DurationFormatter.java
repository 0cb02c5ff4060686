/*
 * Replaces ASCII digits in text with the digit characters loaded from a string resource; format
 * passes a duration text straight through, and formatLocalized first adds grouping separators to
 * an int.
 */
package app.util;

import android.content.Context;

import tech.obvalin.locs.R;

public class DurationFormatter {
    public char[] digits;
    public DurationFormatter(Context context) {
        if (context != null) {
            // Character n of the resource text replaces digit n, so the text needs at least ten
            // characters or localizeDigits throws an index error.
            digits = context.getString(R.string.persian_numbers).toCharArray();
        }
    }

    public String localizeDigits(String input) {
        // Without a context no digits are loaded, and any input then yields an empty string.
        if (digits == null) return "";
        if (digits.length != 0) {
            // ".0000" is stripped before the digits are swapped, e.g. "12.0000" becomes "12" and
            // only then gets localized digits.
            return input
                    .replace(".0000", "")
                    .replace('0', digits[0])
                    .replace('1', digits[1])
                    .replace('2', digits[2])
                    .replace('3', digits[3])
                    .replace('4', digits[4])
                    .replace('5', digits[5])
                    .replace('6', digits[6])
                    .replace('7', digits[7])
                    .replace('8', digits[8])
                    .replace('9', digits[9]);
        } else {
            return null;
        }
    }

    /** A duration text from the directions service, with its digits localized. */
    public String format(String duration) {
        return localizeDigits(duration);
    }

    public String formatLocalized(int input) {
        // %,d groups by the default locale, e.g. 1234567 becomes "1,234,567" in many locales
        // before its digits are replaced.
        return localizeDigits(String.format("%,d", input));

    }
}
