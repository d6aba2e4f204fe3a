/*
 * Runs a security check by request type. requestSecutiryCheck creates a SecutiryCheckService proxy
 * and sends reqType as a query parameter of a GET to the SECURITY_CHECK path, emitting a
 * SecurityCheckModel.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.SecurityCheckModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class SecutiryCheckAPI {
    public interface SecutiryCheckService {
        @GET(AppInterfaceAddress.SECURITY_CHECK)
        Observable<SecurityCheckModel> setParams(@Query("reqType") String reqType);
    }

    public static Observable<SecurityCheckModel> requestSecutiryCheck(Context context, String reqType) {
        return RestHelper.getBaseRetrofit(context).create(SecutiryCheckService.class).setParams(reqType);
    }
}
