/*
 * Keeps one type name for each column and widens it as values arrive. Each non-blank value is
 * classified on its own: boolean words first, then whole numbers sized by range, then decimals,
 * then dates tried against a list of patterns, and anything else is a string. The new type merges
 * with the stored one through widen. Because widen only ever moves toward "string", a column never
 * narrows again once a wider value has been seen.
 */
package ObteTro;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Infers each column's type from the values added for it: "int", "long" or "double" (the widest
 * number seen), "boolean" or "datetime" when every value is one, else "string"; "unknown" while
 * no value decides.
 */
public class ColumnTypeDetector {

    /**
     * Fallback patterns, tried after any preferred ones in this order; the index check in typeOf
     * stops a shorter pattern from claiming a longer value.
     */
    private static final String[] DATE_FORMATS = {"M/d/yyyy", "M/d/yyyy H:mm", "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"};
    private static final List<String> NUMBERS = List.of("int", "long", "double");

    /**
     * The caller's preferred formats come first, so they win when a value fits several patterns.
     */
    private final List<String> dateFormats = new ArrayList<>();
    private final Map<String, String> types = new HashMap<>();

    public ColumnTypeDetector(TypeDetectionOptions options) {
        if (options.preferredDateFormats != null) {
            dateFormats.addAll(List.of(options.preferredDateFormats));
        }
        dateFormats.addAll(List.of(DATE_FORMATS));
    }

    /**
     * Widens the column's type to fit the value; null and blank values decide nothing.
     */
    public void addValue(String column, String value) {
        if (!ConfigUtil.isEmpty(value)) {
            // The first value of a column stores its type as is; each later one goes through
            // widen.
            types.merge(column, typeOf(value.trim()), ColumnTypeDetector::widen);
        }
    }

    public String getType(String column) {
        return types.getOrDefault(column, "unknown");
    }

    /**
     * Numbers widen to the later of the two in NUMBERS, so int and long give long. Any other
     * mismatch, such as int and boolean, gives string.
     */
    private static String widen(String a, String b) {
        if (a.equals(b)) {
            return a;
        }
        if (NUMBERS.contains(a) && NUMBERS.contains(b)) {
            return NUMBERS.get(Math.max(NUMBERS.indexOf(a), NUMBERS.indexOf(b)));
        }
        return "string";
    }

    private String typeOf(String value) {
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return "boolean";
        }
        // The boolean check comes first, but "1" and "0" still reach this branch and count as int.
        if (value.matches("[-+]?\\d+")) {
            long number;
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException e) {
                // The digits fit the pattern but overflow a long, so the value is typed as double.
                return "double";
            }
            // "3000000000" survives the cast to long but changes when cast to int, so it gives
            // long.
            return number == (int) number ? "int" : "long";
        }
        if (value.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            return "double";
        }
        for (String pattern : dateFormats) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            // Non-lenient parsing rejects out-of-range fields. A value with a time after the date
            // parses as yyyy-MM-dd only up to the space, so the index check rejects that match and
            // the next pattern is tried.
            if (format.parse(value, pos) != null && pos.getIndex() == value.length()) {
                return "datetime";
            }
        }
        return "string";
    }
}
