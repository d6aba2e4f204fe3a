/*
 * Fetches held assets grouped by type. requestHoldAsset builds a HoldAssetService proxy and
 * returns the Observable for a parameterless GET to holdAssetTypeQuery.do.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.HoldAssetModel;

import retrofit2.http.GET;

import rx.Observable;

public class HoldAssetAPI {
    public static Observable<HoldAssetModel> requestHoldAsset(Context context) {
        HoldAssetService service = RestHelper.getBaseRetrofit(context).create(HoldAssetService.class);
        return service.setParams();
    }

    public interface HoldAssetService {
        @GET("holdAssetTypeQuery.do?")
        Observable<HoldAssetModel> setParams();
    }
}
