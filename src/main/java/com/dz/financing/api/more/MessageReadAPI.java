/*
 * Issues a parameterless POST to the message-read endpoint and returns the Observable of its
 * reply. No message id is sent from this side.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.MessageReadModel;

import retrofit2.http.POST;

import rx.Observable;

public class MessageReadAPI {

    /**
     * Nothing here subscribes, so the caller controls when the POST runs; repeated calls create
     * separate proxies.
     */
    public static Observable<MessageReadModel> requestRead(Context context) {
        MessageReadService messageReadService = RestHelper.getBaseRetrofit(context).create(MessageReadService.class);
        Observable<MessageReadModel> messageReadModelObservable = messageReadService.setParams();
        return messageReadModelObservable;
    }

    public interface MessageReadService {
        @POST("msgread.do?")
        Observable<MessageReadModel> setParams();
    }
}
