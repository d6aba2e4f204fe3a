/*
 * Sends an address id to updateDefaultAddress.do as a GET and returns the BaseModel reply as an
 * Observable. The helper holds no state.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class EditDefaultAddressAPI {
    public interface EditDefaultAddressService {
        @GET("updateDefaultAddress.do?")
        Observable<BaseModel> setParams(@Query("id") int id);
    }

    /**
     * The int id is always sent; for example, an id of 0 still appears as id=0 in the URL.
     */
    public static Observable<BaseModel> requestEditDefaultAddress(Context context, int id) {
        Observable<BaseModel> editDefaultAddressObservable = RestHelper.getBaseRetrofit(context)
                .create(EditDefaultAddressService.class).setParams(id);
        return editDefaultAddressObservable;
    }
}
