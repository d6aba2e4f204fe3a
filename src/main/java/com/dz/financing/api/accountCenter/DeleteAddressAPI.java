/*
 * Deletes an address by its int id through a GET with the id as a query parameter. Only the base
 * response model is returned, as an Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class DeleteAddressAPI {
    public interface DeleteAddressService {
        @GET(AppInterfaceAddress.DELETE_ADDRESS)
        Observable<BaseModel> setParams(@Query("id") int id);
    }

    public static Observable<BaseModel> requestDeleteAddress(Context context, int id) {
        // No request is sent until the caller subscribes.
        return RestHelper.getBaseRetrofit(context).create(DeleteAddressService.class).setParams(id);
    }
}
