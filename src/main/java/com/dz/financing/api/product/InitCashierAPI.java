/*
 * Initialises the deduction cashier for a product and order. It passes product code, order key,
 * init type and coupons as GET query parameters and returns the parsed InitCashierModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.InitCashierModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InitCashierAPI {

    /**
     * coupons is a single String, so several coupons must already be combined into one value by
     * the caller. A null coupons is left out of the URL.
     */
    public static Observable<InitCashierModel> requestInitCashier(Context context, String prodCode, String orderKey, String initType, String coupons) {
        InitCashierService initCashierService = RestHelper.getBaseRetrofit(context).create(InitCashierService.class);
        Observable<InitCashierModel> initCashierModelObservable = initCashierService.setParams(prodCode,orderKey,initType,coupons);
        return initCashierModelObservable;
    }

    public interface InitCashierService {
        @GET("initCashierDeduction.do?")
        Observable<InitCashierModel> setParams(@Query("prodCode") String prodCode, @Query("orderKey") String orderKey, @Query("initType") String initType, @Query("coupons") String coupons);
    }
 }
