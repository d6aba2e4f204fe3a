/*
 * Initialises the cashier through initCashier.do, sending order key and product code.
 * InitCashierAPI instead calls the deduction endpoint with four parameters.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.InitCashierDongfangModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InitCashierDongfangAPI {


    /**
     * Arguments run orderKey then prodCode, matching setParasm. InitCashierAPI takes prodCode
     * first, so callers switching between the two must reorder their arguments.
     */
    public static Observable<InitCashierDongfangModel> requestInitCash(Context context, String orderKey, String prodCode) {
        InitCashierDongfangService initCashierDongfangService = RestHelper.getBaseRetrofit(context).create(InitCashierDongfangService.class);
        Observable<InitCashierDongfangModel> initCashierDongfangModelObservable = initCashierDongfangService.setParasm(orderKey,prodCode);
        return initCashierDongfangModelObservable;
    }


    public interface InitCashierDongfangService{
        @GET("initCashier.do?")
        Observable<InitCashierDongfangModel> setParasm(@Query("orderKey") String orderKey, @Query("prodCode") String prodCode);
    }
}
