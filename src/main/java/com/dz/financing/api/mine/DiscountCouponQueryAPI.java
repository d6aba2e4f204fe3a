/*
 * Pages through coupons. requestDiscountCouponQuery creates a DiscountCouponQueryService proxy and
 * passes pageNum and type, in that order, as query parameters of a GET to queryCouponList.do.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.DiscountCouponQueryModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class DiscountCouponQueryAPI {
    public static Observable<DiscountCouponQueryModel> requestDiscountCouponQuery(Context context, int pageNum, String type) {
        DiscountCouponQueryService service = RestHelper.getBaseRetrofit(context).create(DiscountCouponQueryService.class);
        // The argument order here matches the interface: page first, then type. This is the
        // reverse of the order AccountBalanceAPI uses.
        return service.setParams(pageNum, type);
    }

    public interface DiscountCouponQueryService {
        @GET("queryCouponList.do?")
        Observable<DiscountCouponQueryModel> setParams(@Query("pageNum") int pageNum,
                @Query("type") String type);
    }
}
