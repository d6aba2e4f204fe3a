/*
 * Calls the sign-click flag endpoint with a parameterless GET. The reply is typed as the shared
 * BaseModel rather than a dedicated model, so only BaseModel's fields are available.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.BaseModel;

import retrofit2.http.GET;

import rx.Observable;

public class SignFlagAPI {

    /**
     * Returns the Observable unsubscribed.
     */
    public static Observable<BaseModel> requestSignFlag(Context context) {
        SignFlagService signFlagService = RestHelper.getBaseRetrofit(context).create(SignFlagService.class);
        Observable<BaseModel> signFlagObservable = signFlagService.setParams();
        return signFlagObservable;
    }

    public interface SignFlagService {
        @GET("signClickFlag.do?")
        Observable<BaseModel> setParams();
    }
}
