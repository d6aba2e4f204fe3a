/*
 * Loads the detail of a single message identified by msgId. It follows the message-list pattern:
 * build a proxy, call it, and return the Observable unsubscribed.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.MessageDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class MessageDetailAPI {

    /**
     * msgId is a primitive int, so it is always sent and cannot be omitted; a value of 0 goes out
     * as msgId=0.
     */
    public static Observable<MessageDetailModel> requestMessageDetail(Context context, int msgId) {
        MessageDetailService messageCenterService = RestHelper.getBaseRetrofit(context).create(MessageDetailService.class);
        Observable<MessageDetailModel> MessageCenterModelObservable = messageCenterService.setParams(msgId);
        return MessageCenterModelObservable;
    }

    public interface MessageDetailService {
        @GET("msgdetailquery.do?")
        Observable<MessageDetailModel> setParams(@Query("msgId") int msgId);
    }
}
