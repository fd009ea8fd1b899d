package numbers;

/**
 * Whole numbers from text that may be missing or malformed.
 */
public class NumberParser {

    /** The number in text (trimmed), or def when it is null or not a whole number. */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            // " 42 " gives 42. "4.2", an empty string or a value past the int range gives def.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
