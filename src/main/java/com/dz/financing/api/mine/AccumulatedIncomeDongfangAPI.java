/*
 * Requests a page of total-profit entries, sized by pageSize, and returns them as an Observable of
 * the model; the static method creates the Retrofit service and forwards both paging values to it.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.AccumulatedIncomeDongfangModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 累计收益东方
 */
public class AccumulatedIncomeDongfangAPI {

    public static Observable<AccumulatedIncomeDongfangModel> request(Context context, int pageNum, int pageSize) {
        AccumulatedIncomeDongfangService service = RestHelper.getBaseRetrofit(context).create(AccumulatedIncomeDongfangService.class);
        // Both ints become query parameters, so a call with 2 and 20 asks for pageNum=2 and
        // pageSize=20.
        Observable<AccumulatedIncomeDongfangModel> model = service.setParams(pageNum, pageSize);
        return model;
    }

    public interface AccumulatedIncomeDongfangService {
        @GET("queryTotalProfitList.do?")
        public Observable<AccumulatedIncomeDongfangModel> setParams(@Query("pageNum") int pageNum,
                                                                    @Query("pageSize") int pageSize);

    }
}
