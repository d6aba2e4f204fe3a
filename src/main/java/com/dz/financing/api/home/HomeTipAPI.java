/*
 * Fetches the home tip as a HomeTipModel. requestHomeTip builds a HomeTipService proxy from
 * RestHelper's Retrofit instance and returns the Observable of its GET, which runs when
 * subscribed.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.HomeTipModel;

import retrofit2.http.GET;

import rx.Observable;

public class HomeTipAPI {
    public interface HomeTipService {
        @GET(AppInterfaceAddress.HOME_TIP)
        Observable<HomeTipModel> setParams();
    }

    public static Observable<HomeTipModel> requestHomeTip(Context context) {
        return RestHelper.getBaseRetrofit(context).create(HomeTipService.class).setParams();
    }
}
