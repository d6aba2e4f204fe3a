/*
 * Queries a trade result through tradeResultNew.do. The response decodes into the same
 * TradeResultModel as TradeResultAPI. requestTradeResult forwards six strings (orderKey, flag,
 * msg, type, orderId, mchntOrderId) by position to TradeResultNewService, which sends each as a
 * query parameter.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.TradeResultModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class TradeResultNewAPI {

    public static Observable<TradeResultModel> requestTradeResult(Context context, String orderKey, String flag, String msg, String type, String orderId, String mchntOrderId) {
        // Any argument left null is omitted from the URL by Retrofit, so the server receives only
        // the values that are set.
        return RestHelper.getBaseRetrofit(context).create(TradeResultNewService.class).setParams(orderKey, flag, msg, type, orderId, mchntOrderId);
    }

    public interface TradeResultNewService {
        @GET("tradeResultNew.do?")
        Observable<TradeResultModel> setParams(@Query("orderKey") String orderKey, @Query("flag") String flag, @Query("msg") String msg, @Query("type") String type,
                                       @Query("orderId") String orderId, @Query("mchntOrderId") String mchntOrderId);
    }
}
