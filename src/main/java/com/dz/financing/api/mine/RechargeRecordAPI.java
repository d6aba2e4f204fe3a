/*
 * Pages through recharge records. requestRechargeRecord builds a RechargeRecordService proxy and
 * sends pageNum as the only query parameter of a GET to fetchDepositRds.do, emitting a
 * RechargeRecordModel.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.RechargeRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RechargeRecordAPI {
    public static Observable<RechargeRecordModel> requestRechargeRecord(Context context, int pageNum) {
        RechargeRecordService service = RestHelper.getBaseRetrofit(context).create(RechargeRecordService.class);
        return service.setParams(pageNum);
    }

    public interface RechargeRecordService {
        @GET("fetchDepositRds.do?")
        Observable<RechargeRecordModel> setParams(@Query("pageNum") int pageNum);
    }
}
