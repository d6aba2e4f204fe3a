/*
 * Sends a recharge request to jinshang/reCharge.do with a pay channel, order number and location,
 * and returns the reply as an Observable of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.ReChargeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class ReChargeAPI {
    public static Observable<ReChargeModel> reCharge(Context context, String payChannel, String orderNo, String location){
        ReChargeService service = RestHelper.getBaseRetrofit(context).create(ReChargeService.class);
        // The three strings are forwarded in the same order as the interface parameters, so
        // swapping arguments here would send values under the wrong query names.
        Observable<ReChargeModel> observable = service.setParams(payChannel, orderNo, location);
        return observable;
    }

    public interface ReChargeService{
        @POST("jinshang/reCharge.do")
        public Observable<ReChargeModel> setParams(@Query("payChannel") String payChannel,
                                          @Query("orderNo") String orderNo,
                                          @Query("location") String location);
    }
}
