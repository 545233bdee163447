/*
 * Reports true for both null and zero-length strings; text made only of whitespace counts as
 * non-empty.
 */
package com.kit.common.text.util;

/**
 * 字符串工具。
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
