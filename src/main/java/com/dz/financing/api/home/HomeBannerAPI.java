/*
 * Requests banner data as a HomeBannerModel. requestBanner creates a BannerService proxy from
 * RestHelper's Retrofit instance and returns the Observable for its parameterless GET to the
 * BANNER path.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.HomeBannerModel;

import retrofit2.http.GET;

import rx.Observable;

public class HomeBannerAPI {
    public interface BannerService {
        @GET(AppInterfaceAddress.BANNER)
        Observable<HomeBannerModel> setParams();
    }

    public static Observable<HomeBannerModel> requestBanner(Context context) {
        return RestHelper.getBaseRetrofit(context).create(BannerService.class).setParams();
    }
}
