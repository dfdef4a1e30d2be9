package unnamed;

import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

public class StringSplitter {

    /** The parts of {@code text} between {@code separator}s, trimmed; empty for null or "". */
    public static Vector<String> split(String text, char separator) {
        Vector<String> parts = new Vector<String>();
        if (text == null || text.isEmpty()) {
            return parts;
        }
        int start = 0;
        // i runs up to the length so the last part is added too: "a,,b" gives [a, "", b] and "a,"
        // gives [a, ""].
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == separator) {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        return parts;
    }

    /** {@code key=value} pairs separated by ';', in key order. */
    public static String join(Hashtable<String, String> values) {
        StringBuilder line = new StringBuilder();
        // Sorting by key makes the line independent of hash order: {b=2, a=1} gives "a=1;b=2".
        for (java.util.Map.Entry<String, String> e : new TreeMap<String, String>(values).entrySet()) {
            if (line.length() > 0) {
                line.append(';');
            }
            line.append(e.getKey()).append('=').append(e.getValue());
        }
        return line.toString();
    }

    /** {@code text} cut to {@code length}, or padded with {@code pad} on the left ({@code padLeft}) or the right. */
    public static String fit(int length, String text, char pad, boolean padLeft) {
        String s = text == null ? "" : text;
        // Too long a text keeps its start whatever padLeft says: fit(3, "abcd", ...) gives "abc".
        if (s.length() >= length) {
            return s.substring(0, length);
        }
        StringBuilder padding = new StringBuilder();
        for (int i = s.length(); i < length; i++) {
            padding.append(pad);
        }
        // fit(5, "42", '0', true) gives "00042"; with padLeft false it gives "42000".
        return padLeft ? padding + s : s + padding;
    }

    /** Only the digits of {@code text} ("RO 123 456" -> "123456"); "" for null. */
    public static String digitsOnly(String text) {
        // Drops every character that is not 0-9.
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
