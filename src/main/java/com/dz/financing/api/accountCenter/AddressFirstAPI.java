/*
 * Declares a GET to list with a key query parameter, returned as a Retrofit Call that the caller
 * executes or enqueues.
 */
package com.dz.financing.api.accountCenter;

import com.dz.financing.model.accountCenter.QQAddressModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressFirstAPI {
    @GET("list")
    Call<QQAddressModel> getFirstAddress(@Query("key") String key);
}
