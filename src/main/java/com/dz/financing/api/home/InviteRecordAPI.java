/*
 * Loads one page from getRecommendRecord.do in the same shape as InvitePriceRecordAPI: a GET with
 * a single int pageNum, returned as an Observable of InviteRecordModel.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.InviteRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("ALL")
public class InviteRecordAPI {
    public interface InviteRecordService {
        @GET("getRecommendRecord.do?")
        Observable<InviteRecordModel> setParams(@Query("pageNum") int pageNum);
    }

    /**
     * Each call creates a fresh service proxy and a new Observable, so paging means calling again
     * with the next pageNum.
     */
    public static Observable<InviteRecordModel> requestInviteRecord(Context context, int pageNum) {
        InviteRecordService inviteRecordService = RestHelper.getBaseRetrofit(context).create(InviteRecordService.class);
        Observable<InviteRecordModel> inviteRecordModelObservable = inviteRecordService.setParams(pageNum);
        return inviteRecordModelObservable;
    }
}
