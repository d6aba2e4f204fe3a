/*
 * Sends bankAcc, bankCode, cell and checkCode as query parameters of a GET to the bank card bind
 * endpoint. The response comes back as a model wrapped in an RxJava Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.BankCardBindModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class BankCardBindAPI {
    public interface BankCardBindService {
        @GET(AppInterfaceAddress.BANK_CARD_BIND)
        Observable<BankCardBindModel> setParams(@Query("bankAcc") String bankAcc, @Query("bankCode") String bankCode,
                                                @Query("cell") String cell, @Query("checkCode") String checkCode);
    }

    public static Observable<BankCardBindModel> requestBind(Context context, String bankAcc, String bankCode, String cell, String checkCode) {
        // A Retrofit service is created from RestHelper's base Retrofit on every call. Nothing is
        // sent until the Observable is subscribed.
        return RestHelper.getBaseRetrofit(context).create(BankCardBindService.class).setParams(bankAcc, bankCode, cell, checkCode);
    }
}
