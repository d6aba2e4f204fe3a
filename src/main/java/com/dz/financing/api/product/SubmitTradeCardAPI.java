/*
 * Submits a trade to submitTradeNew.do with generate key, order key, check code and pay token as
 * POST query parameters, and returns the SubmitTradeModel reply.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.SubmitTradeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitTradeCardAPI {

    public static Observable<SubmitTradeModel> requestSubmitTradeCard(Context context, String generateKey, String orderKey, String checkCode, String payToken) {
        SubmitTradeCardService submitTradeCardService = RestHelper.getBaseRetrofit(context).create(SubmitTradeCardService.class);
        Observable<SubmitTradeModel> submitTradeModelObservable = submitTradeCardService.setParams(generateKey,orderKey,checkCode,payToken);
        return submitTradeModelObservable;
    }

    public interface SubmitTradeCardService {
        @POST("submitTradeNew.do?")
        Observable<SubmitTradeModel> setParams(@Query("generateKey") String generateKey, @Query("orderKey") String orderKey, @Query("checkCode") String checkCode, @Query("payToken") String payToken);
    }

}
