// Stand-in for Umeng analytics' MobclickAgent, written for this project from the app's calls: records the last page event instead of sending it.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static String lastEvent;

    public static void onResume(Context context) {
        lastEvent = "onResume " + context.getClass().getSimpleName();
    }

    public static void onPause(Context context) {
        lastEvent = "onPause " + context.getClass().getSimpleName();
    }
}
