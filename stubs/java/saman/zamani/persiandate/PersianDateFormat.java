/*
 * Stand-in for PersianDate (com.github.samanzamani:PersianDate), written for this build; not the
 * library's code. Formats a PersianDate: Y = 4-digit year, m = 2-digit month, d = 2-digit day;
 * every other character is copied. Latin digits.
 */
package saman.zamani.persiandate;

import java.util.Locale;

public class PersianDateFormat {
    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == 'Y') {
                out.append(String.format(Locale.US, "%04d", date.getShYear()));
            } else if (c == 'm') {
                out.append(String.format(Locale.US, "%02d", date.getShMonth()));
            } else if (c == 'd') {
                out.append(String.format(Locale.US, "%02d", date.getShDay()));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
