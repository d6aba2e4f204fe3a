/*
 * Starts a payment through the fuiou union-pay endpoint. Order number, type and amount go into the
 * URL of a POST, and the reply is returned as an Observable.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.FuYouPayModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class FuYouPayAPI {

    /**
     * Arguments run orderNo, type, amount here and in the interface. Because all three are
     * Strings, swapping type and amount would still compile but would send wrong values.
     */
    public static Observable<FuYouPayModel> requestFuYouPay(Context context, String orderNo, String type, String amount) {
        FuYouPayService fuYouPayService = RestHelper.getBaseRetrofit(context).create(FuYouPayService.class);
        Observable<FuYouPayModel> fuYouPayModelObservable = fuYouPayService.setParams(orderNo,type,amount);
        return fuYouPayModelObservable;
    }

    public interface FuYouPayService {
        @POST("fuiouApiPayUnion.do?")
        Observable<FuYouPayModel> setParams(@Query("orderNo") String orderNo, @Query("type") String type, @Query("amount") String amount);
    }
 }
