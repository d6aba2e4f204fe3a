/*
 * Calls the trade dispatch endpoint for a product and amount, always with action PURCHASE, and
 * returns the TradeDispatchModel reply.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.TradeDispatchModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class TradeDispatchAPI {

    public static Observable<TradeDispatchModel> requestTradeDispatch(Context context, String prodCode, String amount) {
        // The action argument is fixed to "PURCHASE", so this method cannot dispatch any other
        // action; callers supply only prodCode and amount.
        Observable<TradeDispatchModel> tradeDispatchModelObservable = RestHelper.getBaseRetrofit(context).create(TradeDispatchService.class).setParams(prodCode,"PURCHASE",amount);
        return tradeDispatchModelObservable;
    }

    public interface TradeDispatchService {
        /**
         * Unlike the other paths here, this one has no trailing question mark; Retrofit still
         * appends the three query parameters.
         */
        @POST("tradeDispatch.do")
        Observable<TradeDispatchModel> setParams(@Query("prodCode") String prodCode, @Query("action") String action, @Query("amount") String amount);
    }

}
