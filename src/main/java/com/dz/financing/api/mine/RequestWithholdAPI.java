/*
 * Submits a deposit by posting pay channel, order number, amount, check code and pay token to
 * submitdepositNew.do, returning the server's answer as an Observable of the model. The static
 * method only builds the Retrofit proxy and forwards its five arguments.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.RequestWithholdModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class RequestWithholdAPI {
    public static Observable<RequestWithholdModel> requestWithhold(Context context, String payChannel, String orderNo, String amount, String checkCode, String payToken){
        RequestWithholdService service = RestHelper.getBaseRetrofit(context).create(RequestWithholdService.class);
        // Every argument is a String placed in the query string in declared order; a null one is
        // omitted rather than sent empty.
        Observable<RequestWithholdModel> model = service.setParams(payChannel, orderNo, amount, checkCode, payToken);
        return model;
    }

    public interface RequestWithholdService{
        @POST("submitdepositNew.do?")
        public Observable<RequestWithholdModel> setParams(@Query("payChannel") String payChannel,
                                                          @Query("orderNo") String orderNo,
                                                          @Query("amount") String amount,
                                                          @Query("checkCode") String checkCode,
                                                          @Query("payToken") String payToken);
    }

}
