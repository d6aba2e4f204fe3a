/*
 * Signs the user out locally: clears the Unicorn cache and logs out of it, blanks the saved id,
 * token, cell and gesture flag, then opens HomeActivity.
 */
package com.dz.financing.helper;

import android.content.Context;
import android.content.Intent;

import com.dz.financing.activity.HomeActivity;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * 账号在其他设备登录：清除用户信息并回到首页（供Fragment使用，Activity用BaseSwipeActivity.logoutAndToHome）
 */
public class TwoDeviceHelper {

    public static void logoutAndToHome(Context context) {
        Unicorn.clearCache();
        Unicorn.logout();
        UserInfoHelper.saveUserId(context, "");
        UserInfoHelper.saveUserToken(context, "");
        UserInfoHelper.saveUserCell(context, "");
        UserInfoHelper.saveUserIsGesture(context, "");
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets a non-Activity context start it; CLEAR_TOP drops activities above an
        // existing HomeActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
