/*
 * Requests one page of the message list. pageNum goes straight into the query, so all paging state
 * stays with the caller.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.MessageCenterModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class MessageCenterAPI {

    /**
     * For example, pageNum 2 adds pageNum=2 to the query of msgquerypage.do. There is no bounds
     * check, so zero or negative values reach the server unchanged.
     */
    public static Observable<MessageCenterModel> requestMessageCenter(Context context, int pageNum) {
        MessageCenterService messageCenterService = RestHelper.getBaseRetrofit(context).create(MessageCenterService.class);
        Observable<MessageCenterModel> MessageCenterModelObservable = messageCenterService.setParams(pageNum);
        return MessageCenterModelObservable;
    }

    public interface MessageCenterService {
        @GET("msgquerypage.do?")
        Observable<MessageCenterModel> setParams(@Query("pageNum") int pageNum);
    }
}
