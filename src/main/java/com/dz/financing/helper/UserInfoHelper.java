/*
 * Stores the logged-in user's values as strings in one private SharedPreferences file, user_info,
 * each behind its own key with paired save and get methods. Writes use apply, so readers in the
 * same process see a value at once while the disk write happens in the background. RestHelper
 * reads the id and token on every request, and TwoDeviceHelper blanks them on logout.
 */
package com.dz.financing.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息，保存在SharedPreferences中；未保存的值读作""
 */
public class UserInfoHelper {

    private static final String USER_INFO = "user_info";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // Every value, flags included, is stored as a string; callers decide what the text means.
        preferences(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // Missing keys read as "", the same value TwoDeviceHelper writes on logout, so the two
        // cases cannot be told apart.
        return preferences(context).getString(key, "");
    }

    /**
     * RestHelper's interceptor reads this and sends it as a query parameter with each request; it
     * is "" after logout.
     */
    public static void saveUserId(Context context, String userId) {
        save(context, "user_id", userId);
    }

    public static String getUserId(Context context) {
        return get(context, "user_id");
    }

    /**
     * Sent with each request next to the user id; TwoDeviceHelper resets it to "".
     */
    public static void saveUserToken(Context context, String token) {
        save(context, "user_token", token);
    }

    public static String getUserToken(Context context) {
        return get(context, "user_token");
    }

    /**
     * Uses key user_cell, separate from the user_tel key below; TwoDeviceHelper blanks only this
     * one.
     */
    public static void saveUserCell(Context context, String cell) {
        save(context, "user_cell", cell);
    }

    public static void saveUserTel(Context context, String tel) {
        save(context, "user_tel", tel);
    }

    public static String getUserTel(Context context) {
        return get(context, "user_tel");
    }

    /**
     * The gesture flag is cleared on logout; the other flags below are left as they were.
     */
    public static void saveUserIsGesture(Context context, String isGesture) {
        save(context, "user_is_gesture", isGesture);
    }

    public static String getUserIsGesture(Context context) {
        return get(context, "user_is_gesture");
    }

    public static void saveUserIsFirst(Context context, String isFirst) {
        save(context, "user_is_first", isFirst);
    }

    public static String getUserIsFirst(Context context) {
        return get(context, "user_is_first");
    }

    public static void saveUserHasStar(Context context, String hasStar) {
        save(context, "user_has_star", hasStar);
    }

    public static String getUserHasStar(Context context) {
        return get(context, "user_has_star");
    }

    public static void saveUserHasSign(Context context, String hasSign) {
        save(context, "user_has_sign", hasSign);
    }

    public static String getUserHasSign(Context context) {
        return get(context, "user_has_sign");
    }

    public static void saveUserHasRank(Context context, String hasRank) {
        save(context, "user_has_rank", hasRank);
    }

    public static String getUserHasRank(Context context) {
        return get(context, "user_has_rank");
    }

    public static void saveUserHasInvite(Context context, String hasInvite) {
        save(context, "user_has_invite", hasInvite);
    }

    public static String getUserHasInvite(Context context) {
        return get(context, "user_has_invite");
    }

    public static void saveUserHasAccount(Context context, String hasAccount) {
        save(context, "user_has_account", hasAccount);
    }

    public static String getUserHasAccount(Context context) {
        return get(context, "user_has_account");
    }
}
