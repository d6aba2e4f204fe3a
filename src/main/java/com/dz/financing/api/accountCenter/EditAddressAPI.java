/*
 * Updates an existing address. The helper sends its id plus the same mobile, defaultStatusEnum,
 * detailAddress, userName and provinceName fields as AddAddressAPI to a GET on
 * updateFxUserAddress.do, and returns an Observable of BaseModel.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.BaseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class EditAddressAPI {
    public interface EditAddressService {
        /**
         * id is an int, so it is always in the query string. Retrofit drops any String value that
         * is null, which leaves that field out of the request.
         */
        @GET("updateFxUserAddress.do?")
        Observable<BaseModel> setParams(@Query("id") int id,
                                        @Query("mobile") String mobile,
                                        @Query("defaultStatusEnum") String defaultStatusEnum,
                                        @Query("detailAddress") String detailAddress,
                                        @Query("userName") String userName,
                                        @Query("provinceName") String provinceName);
    }

    public static Observable<BaseModel> requestEditAddress(Context context, int id, String mobile,
                                                           String defaultStatusEnum, String detailAddress,
                                                           String userName, String provinceName) {
        Observable<BaseModel> editAddressObservable = RestHelper.getBaseRetrofit(context)
                .create(EditAddressService.class)
                .setParams(id, mobile, defaultStatusEnum, detailAddress, userName, provinceName);
        return editAddressObservable;
    }
}
