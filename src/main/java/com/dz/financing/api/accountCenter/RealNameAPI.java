/*
 * Sends userName and certNo as query parameters of a GET to the REAL_NAME_VERIFY endpoint and
 * returns the response model as an Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.RealNameModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RealNameAPI {
    public interface RealNameService {
        @GET(AppInterfaceAddress.REAL_NAME_VERIFY)
        Observable<RealNameModel> setParams(@Query("userName") String userName, @Query("certNo") String certNo);
    }

    public static Observable<RealNameModel> requestRealName(Context context, String userName, String certNo) {
        // Values are passed through unchecked, and the request starts only on subscribe.
        return RestHelper.getBaseRetrofit(context).create(RealNameService.class).setParams(userName, certNo);
    }
}
