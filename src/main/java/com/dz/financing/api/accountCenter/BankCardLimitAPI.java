/*
 * Fetches bank card limits with a GET that takes no parameters and returns the response model as
 * an RxJava Observable.
 */
package com.dz.financing.api.accountCenter;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.accountCenter.BankCardLimitModel;

import retrofit2.http.GET;

import rx.Observable;

public class BankCardLimitAPI {
    public interface BankCardLimitService {
        @GET(AppInterfaceAddress.BANK_CARD_LIMIT)
        Observable<BankCardLimitModel> setParams();
    }

    public static Observable<BankCardLimitModel> requestBankCardLimit(Context context) {
        // The request is made only when the returned Observable is subscribed.
        return RestHelper.getBaseRetrofit(context).create(BankCardLimitService.class).setParams();
    }
}
