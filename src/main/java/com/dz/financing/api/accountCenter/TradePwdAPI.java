/*
 * Sets or changes the trade password. requestTradePwdSetting hands passwd, confirmPasswd and type
 * to TradePwdService. Its POST carries all three as URL query parameters rather than as a request
 * body.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.TradePwdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class TradePwdAPI {
    public interface TradePwdService {
        @POST(AppInterfaceAddress.TRADE_PWD)
        Observable<TradePwdModel> setParams(@Query("passwd") String passwd, @Query("confirmPasswd") String confirmPasswd,
                                            @Query("type") String type);
    }

    /**
     * type：1设置，2修改
     */
    public static Observable<TradePwdModel> requestTradePwdSetting(Context context, String passwd, String confirmPasswd, String type) {
        // A new proxy is created on every call, and the request starts only when the returned
        // Observable is subscribed.
        return RestHelper.getBaseRetrofit(context).create(TradePwdService.class).setParams(passwd, confirmPasswd, type);
    }
}
