/*
 * Fetches user information from getUserInfoForChat.do with a parameterless GET and returns it as a
 * UserInfoModel Observable.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.UserInfoModel;

import retrofit2.http.GET;

import rx.Observable;

public class UserInfoAPI {

    /**
     * A fresh proxy is created on each call, and the Observable is returned unsubscribed.
     */
    public static Observable<UserInfoModel> requestUserInfo(Context context) {
        Observable<UserInfoModel> userInfoModelObservable = RestHelper.getBaseRetrofit(context).create(UserInfoService.class).setParams();
        return userInfoModelObservable;
    }

    public interface UserInfoService {
        @GET("getUserInfoForChat.do?")
        Observable<UserInfoModel> setParams();
    }

}
