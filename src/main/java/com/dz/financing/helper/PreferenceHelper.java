/*
 * Reads and writes single string values in a named private SharedPreferences file; apply writes to
 * disk in the background, and a missing key reads as "".
 */
package com.dz.financing.helper;

import android.content.Context;

/**
 * 按文件名和键保存/读取字符串（手势密码等）
 */
public class PreferenceHelper {

    public static void saveData(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
