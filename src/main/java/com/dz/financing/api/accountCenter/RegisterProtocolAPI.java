/*
 * Fetches the registration protocol: requestRegisterProtocol builds a RegisterProtocolService
 * proxy from RestHelper's Retrofit instance and returns the Observable for its parameterless GET.
 * Nothing is sent until that Observable is subscribed.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.RegisterProtocolModel;

import retrofit2.http.GET;

import rx.Observable;

public class RegisterProtocolAPI {
    public interface RegisterProtocolService {
        /**
         * The path has to be a compile-time constant because it is used inside an annotation.
         */
        @GET(AppInterfaceAddress.REGISTER_PROTOCOL)
        Observable<RegisterProtocolModel> setParams();
    }

    public static Observable<RegisterProtocolModel> requestRegisterProtocol(Context context) {
        return RestHelper.getBaseRetrofit(context).create(RegisterProtocolService.class).setParams();
    }
}
