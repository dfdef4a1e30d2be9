package unnamed;

/** A text as one CSV field. */
public class CsvUtils {

    /** The text quoted (inner quotes doubled) when it holds a separator, a quote or a line break. */
    public static String escape(String text) {
        // Null becomes an empty field.
        if (text == null) {
            return "";
        }
        // (?s) lets the dot match line breaks, so a text spanning lines is still checked.
        if (text.matches("(?s).*[,;\"\r\n].*")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
