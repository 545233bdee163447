/*
 * Encrypts and decrypts byte arrays with AES, deriving a 16-byte key from the key string on each
 * call, so both sides need only share that string.
 */
package util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求报文加解密：AES/ECB/PKCS5Padding，密钥为密钥串（utf-8）的 MD5（16 字节）。
 */
public class Crypto {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("utf-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        // PKCS5 padding rounds output up to the next 16-byte block and always adds at least one
        // byte: 20 bytes give 32, and 16 bytes also give 32. With a wrong key, decrypt usually
        // fails the padding check and throws.
        return cipher.doFinal(data);
    }
}
