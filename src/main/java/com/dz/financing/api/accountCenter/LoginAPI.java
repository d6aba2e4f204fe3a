/*
 * Posts login details and, when the server reports business success, stores the returned token
 * through UserInfoHelper before the caller sees the result. cell, checkCode, passwd and channel
 * are sent as query parameters even though the method is POST.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.model.accountCenter.LoginModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Action1;

public class LoginAPI {
    public interface LoginService {
        @POST(AppInterfaceAddress.LOGIN)
        Observable<LoginModel> setParams(@Query("cell") String cell, @Query("checkCode") String checkCode,
                                         @Query("passwd") String passwd, @Query("channel") String channel);
    }

    /**
     * 验证码或密码登录（验证码登录时新号码即注册），成功后保存本次登录的token
     */
    public static Observable<LoginModel> requestLogin(final Context context, String cell, String checkCode, String passwd, String channel) {
        return RestHelper.getBaseRetrofit(context).create(LoginService.class).setParams(cell, checkCode, passwd, channel)
                .doOnNext(new Action1<LoginModel>() {
                    @Override
                    public void call(LoginModel loginModel) {
                        if (loginModel.bizSucc) {
                            UserInfoHelper.saveUserToken(context, loginModel.token);
                        }
                    }
                });
    }
}
