package unnamed;

import java.text.Normalizer;

/** Text for the DBF files (8859-1 without diacritics): the diacritics taken off, other characters left out. */
final class TextCleaner {

    static String clean(String text) {
        if (text == null) {
            return null;
        }
        // NFD splits an accented letter into letter and mark; only printable ASCII is then kept,
        // so the mark goes.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7E]", "");
    }
}
