/*
 * Checks the app version with the server. requestVersion passes the version string to
 * VersionService, whose GET to andversion.do sends it as the "version" query parameter and emits a
 * VersionModel.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.VersionModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class VersionAPI {

    public static Observable<VersionModel> requestVersion(Context context, String version) {
        VersionService versionService = RestHelper.getBaseRetrofit(context).create(VersionService.class);
        // A null version makes Retrofit drop the parameter, while an empty string is sent as an
        // empty value.
        Observable<VersionModel> versionModelObservable = versionService.setParams(version);
        return versionModelObservable;
    }

    public interface VersionService {
        @GET("andversion.do?")
        Observable<VersionModel> setParams(@Query("version") String version);
    }
}
