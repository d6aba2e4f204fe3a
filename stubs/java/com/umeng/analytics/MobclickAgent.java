// Stand-in for Umeng analytics' MobclickAgent, written for this project from the app's calls: sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
