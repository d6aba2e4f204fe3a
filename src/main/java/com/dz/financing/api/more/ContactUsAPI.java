/*
 * Fetches contact information as a ContactUsModel. requestContactUs builds a ContactUsService
 * proxy and returns the Observable for a parameterless GET to contactUs.do. The intermediate
 * locals do not change the result.
 */
package com.dz.financing.api.more;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.more.ContactUsModel;

import retrofit2.http.GET;

import rx.Observable;

public class ContactUsAPI {

    public static Observable<ContactUsModel> requestContactUs(Context context) {
        ContactUsService contactUsService = RestHelper.getBaseRetrofit(context).create(ContactUsService.class);
        Observable<ContactUsModel> contactUsModelObservable = contactUsService.setParams();
        return contactUsModelObservable;
    }

    public interface ContactUsService {
        @GET("contactUs.do?")
        Observable<ContactUsModel> setParams();
    }
}
