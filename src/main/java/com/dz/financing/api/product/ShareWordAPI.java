/*
 * Fetches share content from getShareImgUrl.do with a parameterless GET and returns the reply as a
 * ShareWordModel Observable.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.ShareWordModel;

import retrofit2.http.GET;

import rx.Observable;

public class ShareWordAPI {

    /**
     * Builds the proxy and calls it in one chained expression; nothing is cached between calls.
     */
    public static Observable<ShareWordModel> requestShareWord(Context context) {
        Observable<ShareWordModel> shareWordModelObservable = RestHelper.getBaseRetrofit(context).create(ShareWordService.class).setParams();
        return shareWordModelObservable;
    }

    public interface ShareWordService{
        @GET("getShareImgUrl.do?")
        Observable<ShareWordModel> setParams();
    }
 }
