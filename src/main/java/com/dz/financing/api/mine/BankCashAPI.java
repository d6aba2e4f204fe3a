/*
 * Submits a cash withdrawal of the given amount through a POST request and hands back the server's
 * reply as an Observable of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.BankCashModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class BankCashAPI {
    public static Observable<BankCashModel> bankCash(Context context, String amount){
        BankCashService service = RestHelper.getBaseRetrofit(context).create(BankCashService.class);
        Observable<BankCashModel> observable = service.setParams(amount);
        return observable;
    }
    public interface BankCashService{
        @POST("jinshang/cash.do?")
        public Observable<BankCashModel> setParams(@Query("amount")String amount);
    }
}
