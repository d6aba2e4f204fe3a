/*
 * Loads the calendar entries for one target month by sending targetYm to the backend and returning
 * an Observable of the model.
 */
package com.dz.financing.api.mine;

import android.content.Context;

import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.mine.CalendarListModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class CalendarListAPI {

    public static Observable<CalendarListModel> requestCalendarList(Context context, String targetYm) {
        CalendarListService service = RestHelper.getBaseRetrofit(context).create(CalendarListService.class);
        // targetYm is passed on unchanged as a string, so its format must already match what the
        // server expects; a null value leaves the parameter out of the URL.
        Observable<CalendarListModel> calendarList = service.setParams(targetYm);
        return calendarList;
    }

    public interface CalendarListService {
        @GET("calenderQuery.do?")
        public Observable<CalendarListModel> setParams(@Query("targetYm") String targetYm);

    }
}
