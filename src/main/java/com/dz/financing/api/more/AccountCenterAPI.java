/*
 * Fetches account-center data as an AccountCenterModel. requestAccountCenter builds an
 * AccountCenterService proxy from RestHelper's Retrofit instance and returns the Observable for a
 * parameterless GET to the ACCOUNT_CENTER path.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.AccountCenterModel;

import retrofit2.http.GET;

import rx.Observable;

public class AccountCenterAPI {
    public interface AccountCenterService {
        @GET(AppInterfaceAddress.ACCOUNT_CENTER)
        Observable<AccountCenterModel> setParams();
    }

    public static Observable<AccountCenterModel> requestAccountCenter(Context context) {
        return RestHelper.getBaseRetrofit(context).create(AccountCenterService.class).setParams();
    }
}
