/*
 * Fetches activity-center data as an ActivityCenterModel. requestActivityCenter creates an
 * ActivityCenterService proxy and returns the Observable for a parameterless GET to
 * ACTIVITY_CENTER, which is sent when subscribed.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.ActivityCenterModel;

import retrofit2.http.GET;

import rx.Observable;

public class ActivityCenterAPI {
    public interface ActivityCenterService {
        @GET(AppInterfaceAddress.ACTIVITY_CENTER)
        Observable<ActivityCenterModel> setParams();
    }

    public static Observable<ActivityCenterModel> requestActivityCenter(Context context) {
        return RestHelper.getBaseRetrofit(context).create(ActivityCenterService.class).setParams();
    }
}
