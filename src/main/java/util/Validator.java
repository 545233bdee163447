/*
 * Static input checks that treat null as invalid.
 */
package util;

/**
 * 输入校验。
 */
public class Validator {

    /** 11 位、以 1 开头的手机号。 */
    public static boolean isPhone(String text) {
        // matches needs the whole string to fit, so "10000000000" passes while a leading + or a
        // twelfth digit fails.
        return text != null && text.matches("1\\d{10}");
    }

    /** 长度在 [min, max] 之内。 */
    public static boolean isValidLength(String text, int min, int max) {
        return text != null && text.length() >= min && text.length() <= max;
    }
}
