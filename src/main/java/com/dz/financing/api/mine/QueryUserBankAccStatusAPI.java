/*
 * Queries the status of the user's bank account with a parameterless POST and returns the result
 * as an Observable of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.QueryUserBankAccStatusModel;

import retrofit2.http.POST;

import rx.Observable;

public class QueryUserBankAccStatusAPI {
    public static Observable<QueryUserBankAccStatusModel> queryUserBankAccStatus(Context context){
        QueryUserBankAccStatusService service = RestHelper.getBaseRetrofit(context).create(QueryUserBankAccStatusService.class);
        // No values are passed, so the POST carries neither query parameters nor a body.
        Observable<QueryUserBankAccStatusModel> observable = service.setParams();
        return observable;
    }
    public interface  QueryUserBankAccStatusService{
        @POST("jinshang/queryUserBankAccStatus.do")
        public Observable<QueryUserBankAccStatusModel> setParams();
    }
}
