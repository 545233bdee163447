/*
 * Hashes text to a 32-character hex string.
 */
package util;

import java.security.MessageDigest;

/**
 * 密码编码：utf-8 文本的 MD5，小写十六进制。
 */
public class CodecUtil {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, and %02x pads to two digits:
                // byte -1 gives "ff" and byte 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
