/*
 * Fetches recharge information as a RechargeInfoQueryModel. requestRechargeInfo creates a
 * RechargeInfoQueryService proxy and returns the Observable for a parameterless GET to
 * fetchdeposit.do. The request is made when that Observable is subscribed.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.RechargeInfoQueryModel;

import retrofit2.http.GET;

import rx.Observable;

public class RechargeInfoQueryAPI {
    public static Observable<RechargeInfoQueryModel> requestRechargeInfo(Context context) {
        RechargeInfoQueryService service = RestHelper.getBaseRetrofit(context).create(RechargeInfoQueryService.class);
        return service.setParams();
    }

    public interface RechargeInfoQueryService {
        @GET("fetchdeposit.do?")
        Observable<RechargeInfoQueryModel> setParams();
    }
}
