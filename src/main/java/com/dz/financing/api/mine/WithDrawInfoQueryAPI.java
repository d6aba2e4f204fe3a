/*
 * Fetches withdrawal information as a WithDrawInfoQueryModel. requestWithDrawInfo builds a
 * WithDrawInfoQueryService proxy and returns the Observable for a parameterless GET to
 * balancequery.do. The request is made only when that Observable is subscribed.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.WithDrawInfoQueryModel;

import retrofit2.http.GET;

import rx.Observable;

public class WithDrawInfoQueryAPI {
    public static Observable<WithDrawInfoQueryModel> requestWithDrawInfo(Context context) {
        WithDrawInfoQueryService service = RestHelper.getBaseRetrofit(context).create(WithDrawInfoQueryService.class);
        return service.setParams();
    }

    public interface WithDrawInfoQueryService {
        @GET("balancequery.do?")
        Observable<WithDrawInfoQueryModel> setParams();
    }
}
