/*
 * Fetches the user's income summary with a parameterless GET and returns it as an Observable that
 * performs the request once subscribed.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.IncomeModel;

import retrofit2.http.GET;

import rx.Observable;

public class IncomeAPI {
    public static Observable<IncomeModel> requestIncome(Context context) {
        IncomeSerivce incomeSerivce = RestHelper.getBaseRetrofit(context).create(IncomeSerivce.class);
        // setParams takes no arguments, so the request carries no query parameters of its own.
        Observable<IncomeModel> model = incomeSerivce.setParams();
        return model;
    }

        public interface IncomeSerivce{
        @GET("income.do?")
        public Observable<IncomeModel> setParams();

    }
}
