/*
 * Fetches share links for one banner. The helper sends bannerId to getBannerShareLinks.do as a GET
 * query value and returns an Observable of HomeBannerShareModel.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.HomeBannerShareModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class BannerShareAPI {
    public interface BannerShareService {
        @GET("getBannerShareLinks.do?")
        Observable<HomeBannerShareModel> setParams(@Query("bannerId") String bannerId);
    }

    /**
     * bannerId is a String, so a null value makes Retrofit leave the parameter out entirely rather
     * than send an empty one.
     */
    public static Observable<HomeBannerShareModel> requestBannerShare(Context context, String bannerId) {
        Observable<HomeBannerShareModel> bannerShareObservable = RestHelper.getBaseRetrofit(context)
                .create(BannerShareService.class).setParams(bannerId);
        return bannerShareObservable;
    }
}
