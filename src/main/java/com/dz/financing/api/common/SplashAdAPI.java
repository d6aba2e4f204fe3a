/*
 * Loads data from getBillboardNoRequirement.do through a parameterless GET, returned as an
 * Observable of SplashAdModel for the caller to subscribe to.
 */
package com.dz.financing.api.common;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.common.SplashAdModel;

import retrofit2.http.GET;

import rx.Observable;

@SuppressWarnings("ALL")
public class SplashAdAPI {
    public interface SplashAdService {
        @GET("getBillboardNoRequirement.do?")
        Observable<SplashAdModel> setParams();
    }

    public static Observable<SplashAdModel> requestSplashAd(Context context) {
        // Creating the service only builds a proxy. No request leaves until the returned
        // Observable is subscribed.
        SplashAdService splashAdService = RestHelper.getBaseRetrofit(context).create(SplashAdService.class);
        Observable<SplashAdModel> splashAdModelObservable = splashAdService.setParams();
        return splashAdModelObservable;
    }
}
