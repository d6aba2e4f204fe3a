/*
 * Encodes text's UTF-8 bytes as single-line Base64; a null text throws NullPointerException.
 */
package com.dz.financing.helper;

import android.util.Base64;

/**
 * 密码、卡号等敏感字段的传输编码（Base64，服务端解码）
 */
public class AppSafeHelper {

    public static String encode(String text) throws Exception {
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
