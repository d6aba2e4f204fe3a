/*
 * Sends reqType and cell as query parameters of a GET to the GO_TO_CODE endpoint and returns the
 * response model as an Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.GoToCodeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class GoToCodeAPI {
    public interface GoToCodeService {
        @GET(AppInterfaceAddress.GO_TO_CODE)
        Observable<GoToCodeModel> setParams(@Query("reqType") String reqType, @Query("cell") String cell);
    }

    public static Observable<GoToCodeModel> requestGoToCode(Context context, String reqType, String cell) {
        // reqType is passed through as given, and its allowed values are not checked here.
        return RestHelper.getBaseRetrofit(context).create(GoToCodeService.class).setParams(reqType, cell);
    }
}
