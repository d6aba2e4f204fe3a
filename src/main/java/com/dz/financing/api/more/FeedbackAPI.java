/*
 * Sends a feedback message to the server. The static method creates a proxy of the nested
 * interface and returns the unsubscribed Observable for the caller to run.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.FeedbackModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class FeedbackAPI {

    public static Observable<FeedbackModel> requestFeedback(Context context, String message) {
        FeedbackService feedbackService = RestHelper.getBaseRetrofit(context).create(FeedbackService.class);
        Observable<FeedbackModel> feedbackModelObservable = feedbackService.setParams(message);
        return feedbackModelObservable;
    }

    public interface FeedbackService {
        @POST("feedBack.do?")
        Observable<FeedbackModel> setParams(@Query("message") String message);
    }
}
