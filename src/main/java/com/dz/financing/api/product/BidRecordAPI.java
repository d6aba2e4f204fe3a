/*
 * Pages through purchase records of one product. requestRecord forwards productId and pageNum to
 * BidRecordService, whose GET to purchaseRecord.do sends them as query parameters.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.BidRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class BidRecordAPI {

    public static Observable<BidRecordModel> requestRecord(Context context, String productId, int pageNum) {
        return RestHelper.getBaseRetrofit(context).create(BidRecordService.class).setParams(productId, pageNum);
    }

    public interface BidRecordService {
        @GET("purchaseRecord.do?")
        Observable<BidRecordModel> setParams(@Query("prodCode") String productId, @Query("pageNum") int pageNum);
    }
}
