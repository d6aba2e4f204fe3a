/*
 * Submits a trade identified by a generate key and an order key. Both are POSTed as URL query
 * parameters to submitTrade.do, and the SubmitTradeModel reply is returned.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.SubmitTradeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitTradeBalanceAPI {

    /**
     * Takes the same generateKey and orderKey names that PreVerifyTradeBalanceAPI sends; nothing
     * here checks that the values match.
     */
    public static Observable<SubmitTradeModel> requestSubmitTradeBalance(Context context, String generateKey, String orderKey) {
        SubmitTradeService submitTradeService = RestHelper.getBaseRetrofit(context).create(SubmitTradeService.class);
        Observable<SubmitTradeModel> submitTradeModelObservable = submitTradeService.setParams(generateKey,orderKey);
        return submitTradeModelObservable;
    }

    public interface SubmitTradeService {
        @POST("submitTrade.do?")
        Observable<SubmitTradeModel> setParams(@Query("generateKey") String generateKey, @Query("orderKey") String orderKey);
    }

}
