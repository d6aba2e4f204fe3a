/*
 * Asks the server to reset the card with a parameterless GET, and returns the Observable of the
 * result without subscribing.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.ResetCardModel;

import retrofit2.http.GET;

import rx.Observable;

public class ResetCardAPI {

    /**
     * Each call creates a new service proxy; the caller chooses the scheduler and handles any
     * errors.
     */
    public static Observable<ResetCardModel> requestResetCard(Context context) {
        ResetCardService resetCardService = RestHelper.getBaseRetrofit(context).create(ResetCardService.class);
        Observable<ResetCardModel> resetCardModelObservable = resetCardService.setParams();
        return resetCardModelObservable;
    }

    public interface ResetCardService {
        @GET("jinshang/resetCard.do?")
        Observable<ResetCardModel> setParams();
    }
}
