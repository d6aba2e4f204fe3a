/*
 * Posts an order number and a flag to verifyDepositApi.do and returns the reply as an Observable
 * of the model; the static method builds the Retrofit proxy for the nested interface.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.RechargeResultModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/*充值结果处理*/
public class RechargeResultAPI {
    public static Observable<RechargeResultModel> requestRechargeResult(Context context, String orderNo, String flag){
        RechargeResultService rechargeServe = RestHelper.getBaseRetrofit(context).create(RechargeResultService.class);
        // Both values go into the query string, and a null flag is left out.
        Observable<RechargeResultModel> model = rechargeServe.setParams(orderNo, flag);
        return model;
    }

    public interface RechargeResultService{
        @POST("verifyDepositApi.do?")
        public Observable<RechargeResultModel> setParams(@Query("orderNo") String orderNo, @Query("flag") String flag);

    }
}
