/*
 * Sends the user's name, ID code and mobile number to the jinshang/openAccount.do endpoint with a
 * GET and returns the reply as an Observable of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.NextBankAccountModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class NextBankAccountAPI {
    public static Observable<NextBankAccountModel> requestNextBankAccount(Context context,String userName, String idCode, String mobileNo){
        NextBankAccountAPIService service = RestHelper.getBaseRetrofit(context).create(NextBankAccountAPIService.class);
        // Because this is a GET with @Query parameters, all three personal values appear in the
        // request URL; a null one is dropped from it.
        Observable<NextBankAccountModel> observable = service.setParams(userName, idCode, mobileNo);
        return observable;
    }
    public interface NextBankAccountAPIService{
        @GET("jinshang/openAccount.do")
        public Observable<NextBankAccountModel> setParams(@Query("userName") String userName,
                                                          @Query("idCode") String idCode,
                                                          @Query("mobileNo") String mobileNo);
    }
}
