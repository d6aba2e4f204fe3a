/*
 * Fetches the user's address list. The helper creates the service from RestHelper's base Retrofit
 * and returns the parameterless GET as an Observable of AddressListModel.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.AddressListModel;

import retrofit2.http.GET;

import rx.Observable;

@SuppressWarnings("ALL")
public class AddressListAPI {
    public interface AddressListService {
        @GET("queryUserAddress.do?")
        Observable<AddressListModel> setParams();
    }

    /**
     * A new service proxy is built on every call, and the request runs only once the returned
     * Observable is subscribed.
     */
    public static Observable<AddressListModel> requestAddressList(Context context) {
        Observable<AddressListModel> addressListModelObservable = RestHelper.getBaseRetrofit(context)
                .create(AddressListService.class).setParams();
        return addressListModelObservable;
    }
}
