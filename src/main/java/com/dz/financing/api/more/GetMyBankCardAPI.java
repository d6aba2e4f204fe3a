/*
 * Fetches the user's bank card information with a parameterless GET, so the caller only ever
 * receives an Observable of the parsed GetMyBankCardModel.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.GetMyBankCardModel;

import retrofit2.http.GET;

import rx.Observable;

public class GetMyBankCardAPI {

    /**
     * Requests the bank card endpoint declared below. Each call builds a fresh proxy from the base
     * Retrofit, and nothing is subscribed here.
     */
    public static Observable<GetMyBankCardModel> requestHelperCenter(Context context) {
        GetMyBankCardService getMyBankCardService = RestHelper.getBaseRetrofit(context).create(GetMyBankCardService.class);
        Observable<GetMyBankCardModel> getMyBankCardModelObservable = getMyBankCardService.setParams();
        return getMyBankCardModelObservable;
    }

    public interface GetMyBankCardService {
        @GET("jinshang/getMyBankCardInfo.do?")
        Observable<GetMyBankCardModel> setParams();
    }
}
