/*
 * Pages through income detail rows filtered by a tag: the static method builds the Retrofit
 * service and passes tag, page number and page size as query parameters, returning an Observable
 * of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.IncomeDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class IncomeDetailAPI {
    public static Observable<IncomeDetailModel> requestIncomeDetail(Context context, String tag, int pageNum, int pageSize){
        IncomeDetailService service = RestHelper.getBaseRetrofit(context).create(IncomeDetailService.class);
        // A null tag is omitted from the URL rather than sent as an empty value.
        Observable<IncomeDetailModel> incomeDetailModel = service.setParams(tag, pageNum, pageSize);
        return incomeDetailModel;
    }
    public interface IncomeDetailService{
        @GET("incomeList.do?")
        public Observable<IncomeDetailModel> setParams(@Query("tag") String tag,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);

    }
}
