/*
 * Binds a new bank card by sending the account number and bank code as query parameters of a GET,
 * and returns the server's reply as an Observable.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.NewCardBindModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class NewCardBindAPI {

    /**
     * Proxy creation and the call are chained in one expression. Retrofit drops a null bankAcc or
     * bankCode from the query rather than sending it empty.
     */
    public static Observable<NewCardBindModel> requestNewBind(Context context, String bankAcc, String bankCode)  {
        Observable<NewCardBindModel> getNewCardBindModelObservable = RestHelper.getBaseRetrofit(context).create(NewCardBindService.class).setParams(bankAcc, bankCode);
        return getNewCardBindModelObservable;
    }

    public interface NewCardBindService{
        @GET("ubindCardNew.do?")
        Observable<NewCardBindModel> setParams(@Query("bankAcc") String bankAcc, @Query("bankCode") String bankCode);
    }

}
