/*
 * Pages through the product list. requestProductList builds a ProductListService proxy and sends
 * pageNum as the sole query parameter of a GET to productListForType.do, emitting a
 * ProductListModel.
 */
package com.dz.financing.api.product;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.product.ProductListModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ProductListAPI {

    public static Observable<ProductListModel> requestProductList(Context context, int pageNum) {
        return RestHelper.getBaseRetrofit(context).create(ProductListService.class).setParams(pageNum);
    }

    public interface ProductListService {
        @GET("productListForType.do?")
        Observable<ProductListModel> setParams(@Query("pageNum") int pageNum);
    }
}
