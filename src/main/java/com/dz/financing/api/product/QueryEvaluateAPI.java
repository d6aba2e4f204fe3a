/*
 * Queries an evaluation, sending nhsy and purchaseAmount as GET query strings and returning the
 * parsed QueryEvaluateModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.QueryEvaluateModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class QueryEvaluateAPI {

    /**
     * Both Strings are forwarded unchanged in the order nhsy, purchaseAmount. A null value is
     * omitted from the query instead of being sent empty.
     */
    public static Observable<QueryEvaluateModel> requestEvaluate(Context context, String nhsy, String purchaseAmount) {
        Observable<QueryEvaluateModel> queryEvaluateModelObservable = RestHelper.getBaseRetrofit(context).create(QueryEvaluateService.class).setParams(nhsy,purchaseAmount);
        return queryEvaluateModelObservable;
    }

    public interface QueryEvaluateService {
        @GET("queryEvaluate.do?")
        Observable<QueryEvaluateModel> setParams(@Query("nhsy") String nhsy, @Query("purchaseAmount") String purchaseAmount);
    }
 }
