// Stand-in for the Qiyu customer-service SDK's Unicorn, written for this project from the app's calls: records what the app asks to open and opens nothing.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static YSFUserInfo userInfo;
    public static ConsultSource lastSource;

    public static boolean isServiceAvailable() {
        return true;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSource = source;
    }

    public static void clearCache() {
        lastSource = null;
    }

    public static void logout() {
        userInfo = null;
    }
}
