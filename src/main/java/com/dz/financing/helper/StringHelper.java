/*
 * Checks that a string is neither null nor zero-length; whitespace-only text counts as non-empty.
 */
package com.dz.financing.helper;

public class StringHelper {

    /**
     * 字符串不为null且不为空
     */
    public static boolean notEmptyAndNull(String text) {
        return text != null && text.length() > 0;
    }
}
