/*
 * Checks an SMS code with the server. The helper sends checkCode together with userName, certNo,
 * reqType and cell to smsVerify.do, all as query parameters, and returns the result as an
 * Observable of CommonVerifyAuthCodeModel.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.CommonVerifyAuthCodeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class CommonVerifyAuthCodeAPI {
    public interface CommonVerifyAuthCodeService {
        @POST("smsVerify.do?")
        Observable<CommonVerifyAuthCodeModel> setParams(@Query("checkCode") String checkCode,
                                                        @Query("userName") String userName,
                                                        @Query("certNo") String certNo,
                                                        @Query("reqType") String reqType,
                                                        @Query("cell") String cell);
    }

    /**
     * Arguments must follow the order of setParams, with checkCode first. All five are Strings, so
     * swapping two of them still compiles and silently sends wrong values.
     */
    public static Observable<CommonVerifyAuthCodeModel> requestVerifyAuthCode(Context context,
                                                                              String checkCode,
                                                                              String userName,
                                                                              String certNo,
                                                                              String reqType,
                                                                              String cell) {
        CommonVerifyAuthCodeService commonVerifyAuthCodeService = RestHelper.getBaseRetrofit(context)
                .create(CommonVerifyAuthCodeService.class);
        Observable<CommonVerifyAuthCodeModel> commonVerifyAuthCodeModelObservable =
                commonVerifyAuthCodeService.setParams(checkCode, userName, certNo, reqType, cell);
        return commonVerifyAuthCodeModelObservable;
    }
}
