/*
 * Builds a 42-cell, Sunday-first month grid for the month reached by adding the jumps to the given
 * year and month. The getters then map between grid cells, day numbers and the shown month.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 回款日历的月份网格：6行7列（周日起），本月的格子为"yyyy-MM-dd"，其余为空。
 * 开始/结束位置按网格前一行星期标题（7格）计数。
 */
public class CalendarAdapter {

    private List<String> dataList = new ArrayList<>();
    private int showYear;
    private int showMonth;
    private int firstDay;
    private int daysOfMonth;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves only year, month and day set, so the time of day cannot affect the
        // result.
        calendar.clear();
        // monthC is 1-based while Calendar months are 0-based. Because the calendar is lenient,
        // month 12 plus a jump of 1 rolls into January of the next year.
        calendar.set(yearC + jumpYear, monthC - 1 + jumpMonth, 1);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        firstDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            // DAY_OF_WEEK counts Sunday as 1, so the first firstDay cells stay empty. For example,
            // when the 1st falls on a Wednesday, firstDay is 3 and cell 3 holds day 1.
            int day = i - firstDay + 1;
            dataList.add(day >= 1 && day <= daysOfMonth ? String.format(Locale.US, "%s-%02d", getYearMonth(), day) : "");
        }
    }

    public List<String> getDataList() {
        return dataList;
    }

    public String getYearMonth() {
        return String.format(Locale.US, "%d-%02d", showYear, showMonth);
    }

    public int getStartPositon() {
        return firstDay + 7;
    }

    public int getEndPosition() {
        // With firstDay 3 and a 30-day month, the range is 10 to 39 once the seven heading cells
        // are added. getDateByClickItem, by contrast, takes an index without that offset.
        return firstDay + daysOfMonth - 1 + 7;
    }

    public String getDateByClickItem(int position) {
        return String.valueOf(position - firstDay + 1);
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }
}
