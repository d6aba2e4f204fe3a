/*
 * Initializes a user order for a product. requestInitOrder creates an InitOrderService proxy and
 * sends prodCode as a query parameter of a GET to initUserOrder.do, emitting an InitOrderModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.InitOrderModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InitOrderAPI {

    public static Observable<InitOrderModel> requestInitOrder(Context context, String prodCode) {
        return RestHelper.getBaseRetrofit(context).create(InitOrderService.class).setParams(prodCode);
    }

    public interface InitOrderService {
        @GET("initUserOrder.do?")
        Observable<InitOrderModel> setParams(@Query("prodCode") String prodCode);
    }
}
