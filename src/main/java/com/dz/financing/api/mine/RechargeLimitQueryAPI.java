/*
 * Looks up recharge limits for a pay channel. requestRechargeLimit passes payChannel to
 * RechargeLimitQueryService, which sends it as the "payChannel" query parameter of a GET to
 * depositLimitMsg.do.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.RechargeLimitQueryModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RechargeLimitQueryAPI {
    public static Observable<RechargeLimitQueryModel> requestRechargeLimit(Context context, String payChannel) {
        RechargeLimitQueryService service = RestHelper.getBaseRetrofit(context).create(RechargeLimitQueryService.class);
        // If payChannel is null, Retrofit omits the parameter instead of sending an empty value.
        return service.setParams(payChannel);
    }

    public interface RechargeLimitQueryService {
        @GET("depositLimitMsg.do?")
        Observable<RechargeLimitQueryModel> setParams(@Query("payChannel") String payChannel);
    }
}
