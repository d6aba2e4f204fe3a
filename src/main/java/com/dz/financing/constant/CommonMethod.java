/*
 * Reads a value by key from the private common_data SharedPreferences file. It returns defValue
 * when the key is missing or its value is null, and otherwise returns the stored object uncast.
 */
package com.dz.financing.constant;

import android.content.Context;

/**
 * 公共存储读取
 */
public class CommonMethod {

    private static final String FILE_NAME = "common_data";

    public static Object getData(String key, Object defValue, Context context) {
        Object value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defValue : value;
    }
}
