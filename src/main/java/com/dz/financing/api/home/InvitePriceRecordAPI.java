/*
 * Loads one page of records from getAwardRecored.do. The helper builds the service from
 * RestHelper's base Retrofit, sends pageNum as a GET query value, and returns an Observable of
 * InvitePriceRecordModel.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.InvitePriceRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class InvitePriceRecordAPI {
    public interface InvitePriceRecordService {
        @GET("getAwardRecored.do?")
        Observable<InvitePriceRecordModel> setParams(@Query("pageNum") int pageNum);
    }

    /**
     * pageNum is passed through unchanged and its range is not checked here, so the server decides
     * which number is the first page.
     */
    public static Observable<InvitePriceRecordModel> requestInvitePriceRecord(Context context, int pageNum) {
        InvitePriceRecordService invitePriceRecordService = RestHelper.getBaseRetrofit(context)
                .create(InvitePriceRecordService.class);
        Observable<InvitePriceRecordModel> invitePriceRecordModelObservable = invitePriceRecordService.setParams(pageNum);
        return invitePriceRecordModelObservable;
    }
}
