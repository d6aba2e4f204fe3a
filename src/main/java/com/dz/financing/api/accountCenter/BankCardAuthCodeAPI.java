/*
 * Asks for an SMS code for a cell number by sending a POST to smsBandCard.do. The cell goes in the
 * query string rather than in a form body, and the helper wraps the service call in an Observable
 * of BankCardAuthCodeModel.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.BankCardAuthCodeModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class BankCardAuthCodeAPI {
    public interface BankCardAuthCodeService {
        @POST("smsBandCard.do?")
        Observable<BankCardAuthCodeModel> setParams(@Query("cell") String cell);
    }

    /**
     * If cell is null, Retrofit drops it from the URL instead of sending an empty value.
     */
    public static Observable<BankCardAuthCodeModel> requestAuthCode(Context context, String cell) {
        BankCardAuthCodeService bankCardAuthCodeService = RestHelper.getBaseRetrofit(context)
                .create(BankCardAuthCodeService.class);
        Observable<BankCardAuthCodeModel> bankCardAuthCodeModelObservable = bankCardAuthCodeService.setParams(cell);
        return bankCardAuthCodeModelObservable;
    }
}
