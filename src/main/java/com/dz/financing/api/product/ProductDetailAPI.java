/*
 * Fetches one product's detail. requestProductDetail creates a ProductDetailService proxy and
 * sends prodCode as the only query parameter of a GET to queryProdDetail.do, emitting a
 * ProductDetailModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.ProductDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ProductDetailAPI {

    public static Observable<ProductDetailModel> requestProductDetail(Context context, String prodCode) {
        return RestHelper.getBaseRetrofit(context).create(ProductDetailService.class).setParams(prodCode);
    }

    public interface ProductDetailService {
        @GET("queryProdDetail.do?")
        Observable<ProductDetailModel> setParams(@Query("prodCode") String prodCode);
    }
}
