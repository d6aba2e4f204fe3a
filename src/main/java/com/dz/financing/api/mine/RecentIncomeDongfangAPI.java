/*
 * Fetches the recent profit list with a parameterless GET and returns it as an Observable of
 * AccumulatedIncomeDongfangModel, the same model used for the total-profit list.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.AccumulatedIncomeDongfangModel;

import retrofit2.http.GET;

import rx.Observable;

public class RecentIncomeDongfangAPI {
    public static Observable<AccumulatedIncomeDongfangModel> request(Context context){
        RecentIncomeDongfangService service = RestHelper.getBaseRetrofit(context).create(RecentIncomeDongfangService.class);
        // Nothing is fetched until the returned Observable is subscribed.
        Observable<AccumulatedIncomeDongfangModel> recentIncome = service.setParams();
        return recentIncome;
    }
    public interface RecentIncomeDongfangService{
        @GET("queryRecentProfitList.do?")
        public Observable<AccumulatedIncomeDongfangModel> setParams();

    }
}
