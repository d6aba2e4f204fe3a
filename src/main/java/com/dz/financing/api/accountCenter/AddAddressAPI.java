/*
 * Builds the request that saves a user address. The static helper asks RestHelper for a Retrofit
 * instance, creates the nested service from it, and returns the call as an RxJava Observable of
 * BaseModel. The class keeps no state between calls.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class AddAddressAPI {
    public interface AddAddressService {
        /**
         * All five values go in the query string of a GET. Retrofit leaves out any parameter whose
         * value is null.
         */
        @GET("keepUserAddress.do?")
        Observable<BaseModel> setParam(@Query("mobile") String mobile,
                                       @Query("defaultStatusEnum") String defaultStatusEnum,
                                       @Query("detailAddress") String detailAddress,
                                       @Query("userName") String userName,
                                       @Query("provinceName") String provinceName);
    }

    public static Observable<BaseModel> requestAddAddress(Context context, String mobile, String defaultStatusEnum,
                                                          String detailAddress, String userName, String provinceName) {
        Observable<BaseModel> addAddresslObservable = RestHelper.getBaseRetrofit(context).create(AddAddressService.class)
                .setParam(mobile, defaultStatusEnum, detailAddress, userName, provinceName);
        return addAddresslObservable;
    }
}
