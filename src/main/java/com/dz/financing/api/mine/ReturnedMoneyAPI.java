/*
 * Pages through repaid investments. requestList creates a ReturnedMoneyService proxy and forwards
 * pageNum as the "pageNum" query parameter of a GET to investRepaidQuery.do, emitting a
 * ReturnedMoneyModel.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.ReturnedMoneyModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ReturnedMoneyAPI {
    public static Observable<ReturnedMoneyModel> requestList(Context context, int pageNum) {
        ReturnedMoneyService service = RestHelper.getBaseRetrofit(context).create(ReturnedMoneyService.class);
        return service.setParams(pageNum);
    }

    public interface ReturnedMoneyService {
        @GET("investRepaidQuery.do?")
        Observable<ReturnedMoneyModel> setParams(@Query("pageNum") int pageNum);
    }
}
