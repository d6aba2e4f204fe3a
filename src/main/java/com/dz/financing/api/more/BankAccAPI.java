/*
 * Fetches bank account information with a parameterless GET. The static method builds a Retrofit
 * proxy of the nested interface, calls it, and hands back the resulting Observable.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.BankAccInfoModel;

import retrofit2.http.GET;

import rx.Observable;

public class BankAccAPI {

    /**
     * A new proxy is created on every call, and nothing here subscribes, so the caller decides
     * when and on which thread the request runs.
     */
    public static Observable<BankAccInfoModel> requestBankAccInfoService(Context context) {
        BankAccInfoService bankAccInfoService = RestHelper.getBaseRetrofit(context).create(BankAccInfoService.class);
        Observable<BankAccInfoModel> bankAccInfoModelObservable = bankAccInfoService.setParams();
        return bankAccInfoModelObservable;
    }

    public interface BankAccInfoService {
        @GET("jinshang/bankAccInfo.do?")
        Observable<BankAccInfoModel> setParams();
    }
}
