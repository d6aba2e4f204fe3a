/*
 * Confirms a recharge order. requestConfirmRecharge builds a ConfirmRechargeService proxy and
 * sends orderNo as a query parameter on a POST to preSubmit.do, emitting a ConfirmRechargeModel.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.ConfirmRechargeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class ConfirmRechargeAPI {
    public static Observable<ConfirmRechargeModel> requestConfirmRecharge(Context context, String orderNo) {
        ConfirmRechargeService service = RestHelper.getBaseRetrofit(context).create(ConfirmRechargeService.class);
        // The request is sent only when the caller subscribes, and it is sent again on each new
        // subscription.
        return service.setParams(orderNo);
    }

    public interface ConfirmRechargeService {
        @POST("preSubmit.do?")
        Observable<ConfirmRechargeModel> setParams(@Query("orderNo") String orderNo);
    }
}
