/*
 * Runs a security pre-check. requestPreCheck forwards type to SecurityPreCheckService, where it is
 * sent as the "reqType" query parameter of a GET to securityPreCheck.do.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.SecurityPreCheckModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class SecurityPreCheckAPI {
    public static Observable<SecurityPreCheckModel> requestPreCheck(Context context, String type) {
        SecurityPreCheckService service = RestHelper.getBaseRetrofit(context).create(SecurityPreCheckService.class);
        return service.setParams(type);
    }

    public interface SecurityPreCheckService {
        /**
         * The Java parameter is named type, but the query key on the wire is reqType.
         */
        @GET("securityPreCheck.do?")
        Observable<SecurityPreCheckModel> setParams(@Query("reqType") String type);
    }
}
