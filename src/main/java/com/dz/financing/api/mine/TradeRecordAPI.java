/*
 * Fetches one page of the user's trade records with a GET and returns it as an Observable of the
 * model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.TradeRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class TradeRecordAPI {
    public static Observable<TradeRecordModel> requestTradeRecord(Context context, int pageNum){
        TradeRecordService service = RestHelper.getBaseRetrofit(context).create(TradeRecordService.class);
        // Only the page number is sent; no page size is passed, unlike the paged income requests.
        Observable<TradeRecordModel> observable = service.setParams(pageNum);
        return observable;
    }
    public interface TradeRecordService{
        @GET("getTradeRecord.do?")
        public Observable<TradeRecordModel> setParams( @Query("pageNum") int pageNum);
    }
}
