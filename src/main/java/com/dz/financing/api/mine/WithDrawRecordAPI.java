/*
 * Pages through withdrawal records. requestWithDrawRecord creates a WithDrawRecordService proxy
 * and sends pageNum as the only query parameter of a GET to withdrawpage.do, emitting a
 * WithDrawRecordModel.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.WithDrawRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class WithDrawRecordAPI {
    public static Observable<WithDrawRecordModel> requestWithDrawRecord(Context context, int pageNum) {
        WithDrawRecordService service = RestHelper.getBaseRetrofit(context).create(WithDrawRecordService.class);
        return service.setParams(pageNum);
    }

    public interface WithDrawRecordService {
        @GET("withdrawpage.do?")
        Observable<WithDrawRecordModel> setParams(@Query("pageNum") int pageNum);
    }
}
