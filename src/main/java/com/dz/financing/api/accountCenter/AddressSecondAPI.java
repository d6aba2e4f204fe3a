/*
 * Declares a GET to getchildren with id and key query parameters, returned as a Retrofit Call that
 * the caller executes or enqueues.
 */
package com.dz.financing.api.accountCenter;

import com.dz.financing.model.accountCenter.QQAddressModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressSecondAPI {
    @GET("getchildren")
    Call<QQAddressModel> getSecondAddress(@Query("id") String id, @Query("key") String key);
}
