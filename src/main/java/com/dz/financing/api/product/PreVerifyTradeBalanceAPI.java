/*
 * Runs the trade pre-check at tradePreCheck.do. Generate key, order key, tools info and coupon
 * number are posted as URL query parameters, and the reply type PreVerifyTradePwdModel is shared
 * with PreVerifyTradeCardAPI.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.PreVerifyTradePwdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class PreVerifyTradeBalanceAPI {

    /**
     * The four parameters match PreVerifyTradeCardAPI exactly and only the endpoint differs, so
     * the choice of class decides which server check runs. SubmitTradeBalanceAPI later takes the
     * same generateKey and orderKey.
     */
    public static Observable<PreVerifyTradePwdModel> requestPreVerifyTradeBalance(Context context, String generateKey, String orderKey, String toolsInfo, String couponNo) {
        PreVerifyTradeBalanceService preVerifyBalanceService = RestHelper.getBaseRetrofit(context).create(PreVerifyTradeBalanceService.class);
        Observable<PreVerifyTradePwdModel> preVerifyTradePwdModelObservable = preVerifyBalanceService.setParams(generateKey,orderKey,toolsInfo,couponNo);
        return preVerifyTradePwdModelObservable;
    }

    public interface PreVerifyTradeBalanceService {
        @POST("tradePreCheck.do?")
        Observable<PreVerifyTradePwdModel> setParams(@Query("generateKey") String generateKey, @Query("orderKey") String orderKey, @Query("toolsInfo") String toolsInfo, @Query("couponNo") String couponNo);
    }

}
