/*
 * Submits a deposit to submitdeposit.do, with pay channel, order number and amount as GET query
 * parameters. The reply reuses SubmitTradeModel, the type the two trade-submission classes also
 * return.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.SubmitTradeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitDepositAPI {

    /**
     * Values are forwarded in the order payChannel, orderNo, amount. Unlike the trade submissions,
     * this request is a GET.
     */
    public static Observable<SubmitTradeModel> requestSubmitDeposit(Context context, String payChannel, String orderNo, String amount) {
        SubmitDepositService submitTradeService = RestHelper.getBaseRetrofit(context).create(SubmitDepositService.class);
        Observable<SubmitTradeModel> submitTradeModelObservable = submitTradeService.setParams(payChannel,orderNo,amount);
        return submitTradeModelObservable;
    }

    public interface SubmitDepositService {
        @GET("submitdeposit.do?")
        Observable<SubmitTradeModel> setParams(@Query("payChannel") String payChannel, @Query("orderNo") String orderNo, @Query("amount") String amount);
    }

}
