/*
 * Fetches investment calendar data as a PaymentCalendarModel. requestPayment builds a
 * PaymentCalendarService proxy and returns the Observable of a parameterless GET to
 * queryInvestCalendar.do, sent on subscription.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.PaymentCalendarModel;

import retrofit2.http.GET;

import rx.Observable;

public class PaymentCalendarAPI {
    public static Observable<PaymentCalendarModel> requestPayment(Context context) {
        PaymentCalendarService service = RestHelper.getBaseRetrofit(context).create(PaymentCalendarService.class);
        return service.setParams();
    }

    public interface PaymentCalendarService {
        @GET("queryInvestCalendar.do?")
        Observable<PaymentCalendarModel> setParams();
    }
}
