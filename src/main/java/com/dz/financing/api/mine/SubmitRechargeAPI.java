/*
 * Confirms a deposit by posting the pay channel and amount to confirmdeposit.do and returning the
 * reply as an Observable of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.SubmitRechargeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class SubmitRechargeAPI {
    public static Observable<SubmitRechargeModel> requestSubmitRecharge(Context context, String payChannel, String amount){
        SubmitRechargeService submitRechargeService = RestHelper.getBaseRetrofit(context).create(SubmitRechargeService.class);
        // The amount is sent as the string it was given, with no formatting or checks here, so
        // callers must supply it in the form the server accepts.
        Observable<SubmitRechargeModel> model = submitRechargeService.setParams(payChannel, amount);
        return model;
    }

    public interface SubmitRechargeService{
        @POST("confirmdeposit.do?")
        public Observable<SubmitRechargeModel> setParams(@Query("payChannel") String payChannel,
                                                         @Query("amount") String amount);
    }

}
