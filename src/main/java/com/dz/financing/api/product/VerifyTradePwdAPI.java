/*
 * Verifies the trade password before payment. requestVerifyTradePwd passes payPwd to
 * VerifyTradePwdService, which POSTs to verifyPass.do with payPwd as a URL query parameter and
 * emits a VerifyTradePwdModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.VerifyTradePwdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class VerifyTradePwdAPI {

    public static Observable<VerifyTradePwdModel> requestVerifyTradePwd(Context context, String payPwd) {
        return RestHelper.getBaseRetrofit(context).create(VerifyTradePwdService.class).setParams(payPwd);
    }

    public interface VerifyTradePwdService {
        @POST("verifyPass.do?")
        Observable<VerifyTradePwdModel> setParams(@Query("payPwd") String payPwd);
    }
}
