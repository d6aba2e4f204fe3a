/*
 * Loads the recommended item shown on the home screen. requestRecommend creates a RecommendService
 * proxy and returns the Observable for a parameterless GET to RECOMMEND_BID, which fires on
 * subscription.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.HomeRecommendModel;

import retrofit2.http.GET;

import rx.Observable;

public class HomeRecommendAPI {
    public interface RecommendService {
        @GET(AppInterfaceAddress.RECOMMEND_BID)
        Observable<HomeRecommendModel> setParams();
    }

    public static Observable<HomeRecommendModel> requestRecommend(Context context) {
        return RestHelper.getBaseRetrofit(context).create(RecommendService.class).setParams();
    }
}
