/*
 * Triggers a password reset through a parameterless POST and returns the Observable of the reply.
 * No password or account value is passed from this side.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.ResetPwdModel;

import retrofit2.http.POST;

import rx.Observable;

public class ResetPwdAPI {

    /**
     * Nothing is subscribed here, so the caller controls when the POST is issued.
     */
    public static Observable<ResetPwdModel> requestResetPwd(Context context) {
        ResetPwdService resetPwdService = RestHelper.getBaseRetrofit(context).create(ResetPwdService.class);
        Observable<ResetPwdModel> resetPwdModelObservable = resetPwdService.setParams();
        return resetPwdModelObservable;
    }

    public interface ResetPwdService {
        @POST("jinshang/resetPwd.do?")
        Observable<ResetPwdModel> setParams();
    }
}
