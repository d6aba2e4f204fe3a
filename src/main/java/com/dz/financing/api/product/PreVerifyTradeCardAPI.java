/*
 * Runs the trade pre-check at tradePreCheckNew.do. It sends generate key, order key, tools info
 * and coupon number as query parameters of a POST and returns a PreVerifyTradePwdModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.PreVerifyTradePwdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class PreVerifyTradeCardAPI {

    /**
     * Identical in shape to PreVerifyTradeBalanceAPI apart from the path. SubmitTradeCardAPI takes
     * the same generateKey and orderKey, plus a check code and pay token.
     */
    public static Observable<PreVerifyTradePwdModel> requestPreVerifyTradeCard(Context context, String generateKey, String orderKey, String toolsInfo, String couponNo) {
        PreVerifyTradeCardService preVerifyCardService = RestHelper.getBaseRetrofit(context).create(PreVerifyTradeCardService.class);
        Observable<PreVerifyTradePwdModel> preVerifyTradePwdModelObservable = preVerifyCardService.setParams(generateKey,orderKey,toolsInfo,couponNo);
        return preVerifyTradePwdModelObservable;
    }

    public interface PreVerifyTradeCardService {
        @POST("tradePreCheckNew.do?")
        Observable<PreVerifyTradePwdModel> setParams(@Query("generateKey") String generateKey, @Query("orderKey") String orderKey, @Query("toolsInfo") String toolsInfo, @Query("couponNo") String couponNo);
    }

}
