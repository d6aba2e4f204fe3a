/*
 * Places an investment order through a POST request, sending the order key, product code and
 * generated key, and returns the server's reply as an Observable.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.IvestModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class IvestAPI {
    public static Observable<IvestModel> Ivest(Context context, String orderKey, String prodCode, String generateKey){
        IvestService service = RestHelper.getBaseRetrofit(context).create(IvestService.class);
        // All three keys go in the query string; no request is sent until the Observable is
        // subscribed, and each subscription sends it again.
        Observable<IvestModel> observable = service.setParams(orderKey, prodCode, generateKey);
        return observable;
    }
    public interface IvestService{
        @POST("jinshang/invest.do")
        public Observable<IvestModel> setParams(@Query("orderKey") String orderKey,
                                                @Query("prodCode") String prodCode,
                                                @Query("generateKey") String generateKey);
    }
}
