/*
 * Submits a withdrawal. requestWithDraw creates a WithDrawService proxy and POSTs to
 * withdrawapply.do with amount and payPwd as URL query parameters.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.WithDrawModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class WithDrawAPI {
    public static Observable<WithDrawModel> requestWithDraw(Context context, String amount, String payPwd) {
        WithDrawService service = RestHelper.getBaseRetrofit(context).create(WithDrawService.class);
        // amount is passed as a string, so any formatting is up to the caller; nothing here parses
        // or checks it.
        return service.setParams(amount, payPwd);
    }

    public interface WithDrawService {
        @POST("withdrawapply.do?")
        Observable<WithDrawModel> setParams(@Query("amount") String amount,
                @Query("payPwd") String payPwd);
    }
}
