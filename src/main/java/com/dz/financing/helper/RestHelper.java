/*
 * Builds a Retrofit instance whose OkHttp client rewrites each request to append common query
 * parameters: platform, channel, app version, saved user id and token, a millisecond timestamp and
 * a signature of that timestamp. Responses go through Gson conversion and RxJava call adapters. An
 * HTTP 503 is turned into an IOException carrying AppConstant.SERVER_UPDATE. Each call creates a
 * new client.
 */
package com.dz.financing.helper;

import android.content.Context;

import com.dz.financing.constant.AppConstant;
import com.dz.financing.constant.AppInterfaceAddress;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.security.MessageDigest;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：每个请求都带上公共参数
 */
public class RestHelper {

    public static Retrofit getBaseRetrofit(final Context context) {
        // The interceptor keeps only the application context, so passing an Activity does not tie
        // the client to that Activity.
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The same stime goes into both STIME and the signed input, so the two always
                // match within one request.
                String stime = String.valueOf(System.currentTimeMillis());
                // Values are read from storage on every request, so a login or logout takes effect
                // on the next call; a blank id and token are still appended.
                HttpUrl url = chain.request().url().newBuilder()
                        .addQueryParameter(AppConstant.APP_TYPE, "android")
                        .addQueryParameter(AppConstant.PLATFORMCODE, AnalyticsConfig.getChannel(appContext))
                        .addQueryParameter(AppConstant.VERSION, AppHelper.getVersion(appContext))
                        .addQueryParameter(AppConstant.USE_ID, UserInfoHelper.getUserId(appContext))
                        .addQueryParameter(AppConstant.TOKEN, UserInfoHelper.getUserToken(appContext))
                        .addQueryParameter(AppConstant.STIME, stime)
                        .addQueryParameter(AppConstant.SIGN, sign(stime))
                        .build();
                Request request = chain.request().newBuilder().url(url).build();
                Response response = chain.proceed(request);
                // 服务器更新中（503）：错误信息带 server_update，页面据此提示
                if (response.code() == 503) {
                    // Closing releases the connection, since this response is never handed back to
                    // the caller.
                    response.close();
                    throw new IOException(AppConstant.SERVER_UPDATE);
                }
                return response;
            }
        }).build();
        // The financing.baseUrl system property overrides the base URL; otherwise
        // AppInterfaceAddress.BASE_URL is used.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("financing.baseUrl", AppInterfaceAddress.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 签名：SHA-256(stime + APP_SHA_256)
     */
    public static String sign(String stime) {
        try {
            // SHA-256 gives 32 bytes, each printed as two uppercase hex digits, 64 characters in
            // all; a negative byte such as -1 prints as FF.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((stime + AppConstant.APP_SHA_256).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure yields an empty signature rather than an exception.
            return "";
        }
    }
}
