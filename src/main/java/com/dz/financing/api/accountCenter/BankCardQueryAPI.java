/*
 * Queries card information for one bankAcc, passed as a query parameter of a GET, and returns the
 * response model as an Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.BankCardQueryModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class BankCardQueryAPI {
    public interface BankCardQueryService {
        @GET(AppInterfaceAddress.BANK_CARD_QUERY)
        Observable<BankCardQueryModel> setParams(@Query("bankAcc") String bankAcc);
    }

    public static Observable<BankCardQueryModel> requestBankQuery(Context context, String bankAcc) {
        // A new service proxy is created from RestHelper's Retrofit on every call, and the request
        // starts on subscribe.
        return RestHelper.getBaseRetrofit(context).create(BankCardQueryService.class).setParams(bankAcc);
    }
}
