/*
 * Fetches data from getRegActiveInfo.do with a parameterless GET and returns it as an Observable
 * of InputPhoneImageModel. A new service proxy is built from RestHelper's base Retrofit on each
 * call.
 */
package com.dz.financing.api.common;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.common.InputPhoneImageModel;

import retrofit2.http.GET;

import rx.Observable;

@SuppressWarnings("ALL")
public class InputPhoneImageAPI {
    public interface InputPhoneImageService {
        @GET("getRegActiveInfo.do?")
        Observable<InputPhoneImageModel> setParams();
    }

    /**
     * The Context is needed only to obtain the Retrofit instance.
     */
    public static Observable<InputPhoneImageModel> requestImage(Context context) {
        Observable<InputPhoneImageModel> inputPhoneImageModelObservable = RestHelper.getBaseRetrofit(context)
                .create(InputPhoneImageService.class).setParams();
        return inputPhoneImageModelObservable;
    }
}
