/*
 * Asks the server about an existing user for a given cell value. requestUserExist passes cell to
 * RegisterUserExistService, whose GET sends it as the "cell" query parameter and emits a
 * RegisterUserExistModel once subscribed.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.RegisterUserExistModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RegisterUserExistAPI {
    public interface RegisterUserExistService {
        @GET(AppInterfaceAddress.REGISTER_USER_EXIST)
        Observable<RegisterUserExistModel> setParams(@Query("cell") String cell);
    }

    public static Observable<RegisterUserExistModel> requestUserExist(Context context, String cell) {
        return RestHelper.getBaseRetrofit(context).create(RegisterUserExistService.class).setParams(cell);
    }
}
