/*
 * Asks for an SMS code for a cell number by sending a POST to smsLogin.do. The helper fixes the
 * smsType parameter, so callers supply only the cell and get back an Observable of
 * RegisterAuthCodeModel.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.RegisterAuthCodeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class RegisterAuthCodeAPI {
    public interface RegisterAuthCodeService {
        @POST("smsLogin.do?")
        Observable<RegisterAuthCodeModel> setParams(@Query("cell") String cell,
                                                    @Query("smsType") String smsType);
    }

    public static Observable<RegisterAuthCodeModel> requestRegisterAuthCode(Context context, String cell) {
        // smsType is always LOGIN_VERIFY here. Sending a different type means calling the service
        // interface directly.
        Observable<RegisterAuthCodeModel> registerAuthCodeModelObservable = RestHelper.getBaseRetrofit(context)
                .create(RegisterAuthCodeService.class).setParams(cell, "LOGIN_VERIFY");
        return registerAuthCodeModelObservable;
    }
}
