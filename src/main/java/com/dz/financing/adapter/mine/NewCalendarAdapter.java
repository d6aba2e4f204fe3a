/*
 * Feeds an AdapterView with the 42 cells of a month built by CalendarAdapter. Each cell shows its
 * day number, any payment amount matched to that cell by grid index, and a highlight if it is the
 * chosen cell. setSeclection does not notify the view, so callers must refresh it themselves after
 * calling it.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.model.mine.PaymentCalendarItemModel;

import java.util.List;

/**
 * 回款日历网格：日期，有回款的日子显示金额（已回款灰色，待回款蓝色），点中的日子加底色
 */
public class NewCalendarAdapter extends BaseAdapter {

    private Context context;
    private List<String> dataList;
    private List<PaymentCalendarItemModel> mListData;
    /**
     * A value of -1 means no cell is highlighted.
     */
    private int selection = -1;

    public NewCalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC,
                              List<PaymentCalendarItemModel> listData) {
        this.context = context;
        this.dataList = new CalendarAdapter(context, rs, jumpMonth, jumpYear, yearC, monthC, dayC).getDataList();
        this.mListData = listData;
    }

    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        }
        TextView tvDay = (TextView) convertView.findViewById(R.id.tv_item_calendar_day);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_item_calendar_amount);
        String date = dataList.get(position);
        // Cells hold "yyyy-MM-dd", so substring(8) is the day part, and parseInt drops its leading
        // zero, turning "07" into "7". Empty cells show nothing.
        tvDay.setText(date.isEmpty() ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
        // Cleared first because a recycled view may still show another cell's amount.
        tvAmount.setText("");
        // Every item is checked, so if several items share a position, the last one wins.
        for (PaymentCalendarItemModel item : mListData) {
            if (item.position == position) {
                tvAmount.setText(item.amount);
                tvAmount.setTextColor(ContextCompat.getColor(context, item.repaid ? R.color.dongfang_gary : R.color.app_color_bottom_blue));
            }
        }
        // The background is set both ways so that a recycled view does not keep an old highlight.
        convertView.setBackgroundColor(position == selection ? Color.parseColor("#E8EFFF") : Color.TRANSPARENT);
        return convertView;
    }
}
