/*
 * Fetches further held-asset detail pages. requestMoreHoldAsset sends pageSize and pageNum to
 * holdAssetTypeQueryDetails.do. It decodes into the same HoldAssetModel that HoldAssetAPI uses, so
 * both responses share one shape.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.HoldAssetModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class HoldAssetMoreAPI {
    public static Observable<HoldAssetModel> requestMoreHoldAsset(Context context, int pageSize, int pageNum) {
        HoldAssetMoreService service = RestHelper.getBaseRetrofit(context).create(HoldAssetMoreService.class);
        // The argument order is size first, then page number; swapping them would silently request
        // the wrong page.
        return service.setParams(pageSize, pageNum);
    }

    public interface HoldAssetMoreService {
        @GET("holdAssetTypeQueryDetails.do?")
        Observable<HoldAssetModel> setParams(@Query("pageSize") int pageSize,
                @Query("pageNum") int pageNum);
    }
}
