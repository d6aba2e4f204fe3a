/*
 * Fetches the bounty tied to an order key through a GET to getBounty.do, and returns the reply as
 * an InvestRewardModel Observable.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.InvestRewardModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InvestRewardAPI {

    /**
     * Builds the proxy and calls it in one chained expression. A null orderKey is omitted from the
     * query, so the request then carries no key.
     */
    public static Observable<InvestRewardModel> requestInvestReward(Context context, String orderKey) {
        Observable<InvestRewardModel> investRewardModelObservable = RestHelper.getBaseRetrofit(context).create(InvestRewardService.class).setParams(orderKey);
        return investRewardModelObservable;
    }

    public interface InvestRewardService {
        @GET("getBounty.do?")
        Observable<InvestRewardModel> setParams(@Query("orderKey") String orderKey);
    }
 }
