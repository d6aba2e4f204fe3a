/*
 * Pages through balance transactions. requestBalance creates an AccountBalanceService proxy and
 * forwards type and pageNum, which become the "type" and "pageNum" query parameters of a GET to
 * balanceTransPage.do.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.AccountBalanceModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class AccountBalanceAPI {
    public static Observable<AccountBalanceModel> requestBalance(Context context, String type, int pageNum) {
        AccountBalanceService service = RestHelper.getBaseRetrofit(context).create(AccountBalanceService.class);
        // pageNum is forwarded unchanged, so the caller keeps track of which page to ask for next.
        return service.setParams(type, pageNum);
    }

    public interface AccountBalanceService {
        @GET("balanceTransPage.do?")
        Observable<AccountBalanceModel> setParams(@Query("type") String type,
                @Query("pageNum") int pageNum);
    }
}
