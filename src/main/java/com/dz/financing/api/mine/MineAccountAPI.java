/*
 * Fetches the user's account index as a MineAccountModel. requestMineAccount creates a
 * MineAccountService proxy and returns the Observable for a parameterless GET to accountIndex.do.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.MineAccountModel;

import retrofit2.http.GET;

import rx.Observable;

public class MineAccountAPI {
    public static Observable<MineAccountModel> requestMineAccount(Context context) {
        MineAccountService service = RestHelper.getBaseRetrofit(context).create(MineAccountService.class);
        return service.setParams();
    }

    public interface MineAccountService {
        @GET("accountIndex.do?")
        Observable<MineAccountModel> setParams();
    }
}
