/*
 * Confirms a withdrawal order. requestResult passes orderNo to WithDrawResultService, which POSTs
 * to withdrawConfirmOri.do with orderNo as a query parameter.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.WithDrawResultModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class WithDrawResultAPI {
    public static Observable<WithDrawResultModel> requestResult(Context context, String orderNo) {
        WithDrawResultService service = RestHelper.getBaseRetrofit(context).create(WithDrawResultService.class);
        // Each subscription to the returned Observable issues the POST again.
        return service.setParams(orderNo);
    }

    public interface WithDrawResultService {
        @POST("withdrawConfirmOri.do?")
        Observable<WithDrawResultModel> setParams(@Query("orderNo") String orderNo);
    }
}
