/*
 * Fetches one page of per-day profit records from the backend as an RxJava Observable, by building
 * a Retrofit proxy for the nested interface and calling it.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.AccumulatedIncomeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class AccumulatedIncomeAPI {

    public static Observable<AccumulatedIncomeModel> requestIncomeList(Context context, int pageNum){
        // A new proxy is created on every call, and the relative path resolves against the base
        // URL that RestHelper configures.
        AccumulatedIncomeService service = RestHelper.getBaseRetrofit(context).create(AccumulatedIncomeService.class);
        Observable<AccumulatedIncomeModel> observable = service.setParams(pageNum);
        return observable;
    }

    public interface AccumulatedIncomeService{
        @GET("queryUserProfitPerDay.do?")
        public Observable<AccumulatedIncomeModel> setParams(@Query("pageNum") int pageNum);

    }
}
