/*
 * Rejects null and malformed strings first, then recomputes the check character from the weighted
 * digits and compares it with the last one.
 */
package com.utils;

/**
 * 居民身份证号码校验（GB 11643）：18 位，前 17 位是数字，第 18 位是按加权和算出的校验码（0-9 或 X）。
 */
public class IdCardUtil {

    static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) return false;
        // Trimming and upper-casing accept surrounding spaces and a lowercase x as the check
        // character.
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 ranges from 0 to 10. A sum of 189 gives 2, so the last character must be 'X'.
        return id.charAt(17) == CHECK_CODES[sum % 11];
    }
}
