/*
 * Posts cell, passwd, confirmPasswd and a type code as query parameters to the LOGIN_PWD endpoint,
 * so one call path serves every password action. The response comes back as an Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.LoginPwdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class LoginPwdAPI {
    public interface LoginPwdService {
        @POST(AppInterfaceAddress.LOGIN_PWD)
        Observable<LoginPwdModel> setParams(@Query("cell") String cell, @Query("passwd") String passwd,
                                            @Query("confirmPasswd") String confirmPasswd, @Query("type") String type);
    }

    /**
     * type：1设置，2修改，3重置
     */
    public static Observable<LoginPwdModel> requestLoginPwdHandle(Context context, String cell, String passwd, String confirmPasswd, String type) {
        // Both passwords are sent as given. No comparison of passwd and confirmPasswd is done
        // here.
        return RestHelper.getBaseRetrofit(context).create(LoginPwdService.class).setParams(cell, passwd, confirmPasswd, type);
    }
}
