package validator;

import java.util.regex.Pattern;

/**
 * Checks on what the user typed in the account and shop forms.
 */
public class InputValidator {
    /** Mainland mobile number: 11 digits starting 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Landline: optional area code (0 + 2-3 digits, optional dash) and a 7-8 digit number. */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");
    /** 6-20 characters made of digits and letters, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}$");
    /** 15 digits, or 17 digits and a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * ASCII and full-width punctuation, including backslash and double quote. Hyphen, underscore
     * and space are not in the set, so they pass.
     */
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    /** A mobile number ("手机号"). */
    public static boolean isMobile(String text) {
        // The whole text must match, so leading or trailing spaces fail.
        return text != null && MOBILE.matcher(text).matches();
    }

    /** A phone number: mobile or landline. */
    public static boolean isPhone(String text) {
        // Landline accepts "010-12345678", "01012345678" and a bare "1234567".
        return text != null && (MOBILE.matcher(text).matches() || LANDLINE.matcher(text).matches());
    }

    public static boolean isPassword(String text) {
        // Only ASCII letters count; any other character fails the check.
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isIdCard(String text) {
        // Only the format is checked; a trailing X may be either case.
        return text != null && ID_CARD.matcher(text).matches();
    }

    /** True when the text holds punctuation or symbols (names and signatures may not). */
    public static boolean hasSpecialChar(String text) {
        // find, so one such character anywhere is enough.
        return text != null && SPECIAL.matcher(text).find();
    }
}
