/*
 * Fetches the repayment plan of one investment. requestPlan passes fundCode and investNo to
 * ReturnMoneyPlanService, whose GET to queryOrdFundRepayInvestOri.do sends both as query
 * parameters.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.ReturnMoneyPlanModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ReturnMoneyPlanAPI {
    public static Observable<ReturnMoneyPlanModel> requestPlan(Context context, String fundCode, String investNo) {
        ReturnMoneyPlanService service = RestHelper.getBaseRetrofit(context).create(ReturnMoneyPlanService.class);
        // Both values are strings, and their order must match the interface: fundCode first, then
        // investNo.
        return service.setParams(fundCode, investNo);
    }

    public interface ReturnMoneyPlanService {
        @GET("queryOrdFundRepayInvestOri.do?")
        Observable<ReturnMoneyPlanModel> setParams(@Query("fundCode") String fundCode,
                @Query("investNo") String investNo);
    }
}
