/*
 * Queries the coupon endpoint for a product purchase. It sends fund code, amount and type as query
 * strings of a GET and returns the parsed CouponDiscountModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.CouponDiscountModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class CouponDiscountAPI {

    /**
     * amount is a String passed verbatim, so the caller decides its formatting ("1000.00" versus
     * "1000"). The three Strings must be given in the order fundCode, amount, type.
     */
    public static Observable<CouponDiscountModel> requestCouponDiscount(Context context, String fundCode, String amount, String type) {
        Observable<CouponDiscountModel> couponDiscountModelObservable = RestHelper.getBaseRetrofit(context).create(CouponDiscountService.class).setParams(fundCode,amount,type);
        return couponDiscountModelObservable;
    }

    public interface CouponDiscountService {
        @GET("enableCouponPro.do?")
        Observable<CouponDiscountModel> setParams(@Query("fundCode") String fundCode, @Query("amount") String amount, @Query("type") String type);
    }
}
