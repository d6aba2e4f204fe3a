/*
 * Fetches a contract for one investment. requestContract passes fundCode and investNo to
 * ViewContractService, whose GET to contract.do sends both as query parameters and emits a
 * ViewContractModel.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.ViewContractModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ViewContractAPI {
    public static Observable<ViewContractModel> requestContract(Context context, String fundCode, String investNo) {
        ViewContractService service = RestHelper.getBaseRetrofit(context).create(ViewContractService.class);
        // The order must match the interface: fundCode first, then investNo.
        return service.setParams(fundCode, investNo);
    }

    public interface ViewContractService {
        @GET("contract.do?")
        Observable<ViewContractModel> setParams(@Query("fundCode") String fundCode,
                @Query("investNo") String investNo);
    }
}
