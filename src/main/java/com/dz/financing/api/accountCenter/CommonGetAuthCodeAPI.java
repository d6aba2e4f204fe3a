/*
 * Asks the server to send an SMS code. The helper passes userName, certNo, reqType and cell to a
 * GET on smsPwdSend.do and returns the reply as an Observable of CommonGetAuthCodeModel.
 * CommonVerifyAuthCodeAPI takes the same four values plus the received code.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.CommonGetAuthCodeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class CommonGetAuthCodeAPI {
    public interface CommonGetAuthCodeService {
        @GET("smsPwdSend.do?")
        Observable<CommonGetAuthCodeModel> setParams(@Query("userName") String userName,
                                                     @Query("certNo") String certNo,
                                                     @Query("reqType") String reqType,
                                                     @Query("cell") String cell);
    }

    /**
     * reqType is passed through unchanged, and the class adds no fixed value of its own, unlike
     * RegisterAuthCodeAPI, which hard-codes its smsType.
     */
    public static Observable<CommonGetAuthCodeModel> requestGetAuthCode(Context context, String userName,
                                                                        String certNo, String reqType, String cell) {
        CommonGetAuthCodeService commonGetAuthCodeService = RestHelper.getBaseRetrofit(context)
                .create(CommonGetAuthCodeService.class);
        Observable<CommonGetAuthCodeModel> commonGetAuthCodeModelObservable =
                commonGetAuthCodeService.setParams(userName, certNo, reqType, cell);
        return commonGetAuthCodeModelObservable;
    }
}
