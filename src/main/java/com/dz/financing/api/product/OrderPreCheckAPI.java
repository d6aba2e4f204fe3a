/*
 * Pre-checks an order before it is placed. requestOrderPreCheck passes prodCode and amount to
 * OrderPreCheckService, which POSTs to orderPreCheck.do with both as query parameters.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.OrderPreCheckModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class OrderPreCheckAPI {

    public static Observable<OrderPreCheckModel> requestOrderPreCheck(Context context, String prodCode, String amount) {
        return RestHelper.getBaseRetrofit(context).create(OrderPreCheckService.class).setParams(prodCode, amount);
    }

    public interface OrderPreCheckService {
        /**
         * Unlike the other paths in these files, this path has no trailing question mark.
         */
        @POST("orderPreCheck.do")
        Observable<OrderPreCheckModel> setParams(@Query("prodCode") String prodCode, @Query("amount") String amount);
    }
}
