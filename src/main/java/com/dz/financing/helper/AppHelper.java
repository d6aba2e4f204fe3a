/*
 * Reads this app's versionName and package name through the given Context. getVersion returns an
 * empty string when the package manager cannot find the package.
 */
package com.dz.financing.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppHelper {

    /**
     * 当前版本名
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
