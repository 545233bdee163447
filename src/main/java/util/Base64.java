/*
 * Wraps java.util.Base64 for ObjectSerializer and other callers.
 */
package util;

/**
 * 标准 Base64（无换行）。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        // The MIME decoder skips line breaks and other non-alphabet characters, and trim drops
        // surrounding whitespace, so wrapped text still decodes.
        return java.util.Base64.getMimeDecoder().decode(text.trim());
    }
}
