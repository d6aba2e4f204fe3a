/*
 * Queries a trade's result. requestTradeResult forwards orderKey, flag and type, in that order, to
 * TradeResultService, whose GET to tradeResultApi.do sends all three as query parameters and emits
 * a TradeResultModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.TradeResultModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class TradeResultAPI {

    public static Observable<TradeResultModel> requestTradeResult(Context context, String orderKey, String flag, String type) {
        // Arguments are matched by position, so the call order has to follow the interface
        // exactly.
        return RestHelper.getBaseRetrofit(context).create(TradeResultService.class).setParams(orderKey, flag, type);
    }

    public interface TradeResultService {
        @GET("tradeResultApi.do?")
        Observable<TradeResultModel> setParams(@Query("orderKey") String orderKey, @Query("flag") String flag, @Query("type") String type);
    }
}
