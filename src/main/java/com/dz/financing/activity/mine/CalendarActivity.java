/*
 * Shows a month-grid calendar of the user's repayments. At the top are account-wide totals, and
 * below are the received and pending figures for the shown month and the items due on a tapped
 * day. onResume resets the month offset, builds a CalendarAdapter for the grid's date strings and
 * sends two RxJava requests: one for the payment summary with per-month day amounts, and one for
 * the shown month's item list. The summary is matched against the grid's date strings to produce
 * marked grid positions, which a NewCalendarAdapter draws. The previous and next buttons move the
 * shared month offset and rebuild the grid from the summary already loaded, refetching only the
 * month's item list. Tapping a day filters that list by date into the RecyclerView under the grid.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.CalendarAdapter;
import com.dz.financing.adapter.mine.CalendarListAdapter;
import com.dz.financing.adapter.mine.NewCalendarAdapter;
import com.dz.financing.api.mine.CalendarListAPI;
import com.dz.financing.api.mine.PaymentCalendarAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.CalendarListModel;
import com.dz.financing.model.mine.PaymentCalendarItemModel;
import com.dz.financing.model.mine.PaymentCalendarModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述:投资管理日历页面
 */

public class CalendarActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    /**
     * Account-wide totals taken from the payment summary: amount receivable, principal, profit and
     * accumulated collection.
     */
    private TextView mTvAmountReceivable, mTvPrincipal, mTvProfit, mTvAccmulative;
    private PaymentCalendarModel mModelPaymentCalendar;
    private LinearLayout mLlPreMonth, mLlNextMonth;
    /**
     * Figures for the shown month only: received and pending principal with their counts, written
     * as "（n笔）". They are reset to "0.00" and "（0笔）" whenever the month has no matching entry.
     */
    private TextView mTvAlreadyReturn, mTvAlreadyReturnAmount, mTvStayReturn, mTvStayReturnAmount;
    private RecyclerView mRv;
    private GestureDetector gestureDetector = null;
    /**
     * Gives the grid's date strings, the shown year and month and the yearMonth key. It is
     * recreated on every month change and in onResume, and the grid's click listener reads it, so
     * it must be assigned before a day can be tapped.
     */
    private CalendarAdapter calV = null;
    /**
     * Draws the grid with payment marks. It is created only after the payment summary has loaded,
     * so it stays null until then, and the day-click handler checks for that.
     */
    private NewCalendarAdapter newCalAdapter = null;
    private GridView gridView = null;
    private TextView topText = null;

    /**
     * Today's year, month and day, parsed from currentDate. Every month shown is derived from
     * these together with the jump offsets.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private Bundle bd = null;
    private Bundle bun = null;
    private String state = "";
    /**
     * These are static, so all instances of this activity share the offsets. onResume sets both
     * back to 0 so the page always opens on the current month. jumpMonth counts months away from
     * month_c, e.g. -2 after two taps on the previous button.
     */
    private static int jumpMonth = 0; // 跳动的月份
    private static int jumpYear = 0; // 跳动的年份
    private List<PaymentCalendarModel> mList = new ArrayList<>();
    /**
     * Holds one date string per grid cell, in grid order; its index j is the position stored in
     * positionList.
     */
    private List<String> dataList = new ArrayList<>();//网格日期数据
    /**
     * Per-month summaries from the payment reply. This stays null until the first successful
     * reply, and until then a month change only zeroes the labels and leaves the grid's adapter as
     * it was.
     */
    private List<PaymentCalendarModel.IcymListBean> mListData;//实际
    private List<PaymentCalendarModel.IcymListBean.DateBeanListBean> dateBeanList;//实际
    /**
     * Grid positions that carry a payment, each with its amount and repaid flag. It is cleared
     * before each rebuild because the matching loops only append to it.
     */
    private List<PaymentCalendarItemModel> positionList = new ArrayList<>();
    private String lidianTime, ruzhuTime, yearMonth;//离店时间，入住时间，当前日期

    /**
     * Holds all items of the shown month from the month-list request, and is emptied when that
     * request fails.
     */
    private List<CalendarListModel.ListObjectItem> mDayListTotal = new ArrayList<>();
    /**
     * Holds the items for the tapped day. CalendarListAdapter receives this same instance, so the
     * list is refilled in place and never reassigned.
     */
    private List<CalendarListModel.ListObjectItem> mDayList = new ArrayList<>();
    private CalendarListModel mModelCalendarList;//月份日历列表实体

    private CalendarListAdapter mAdapterAsset;//日历列表适配器

    /**
     * Kept so that each new request can cancel the one before it and onDestroy can stop both.
     */
    private Subscription mPaymentSubscription, mMonthListSubscription;

    private RelativeLayout mRlSign;//贵宾总标识
    private ImageView mIvSign;//贵宾标识
    private TextView mTvSignWord, mTvSignNumber;//文字和日期标识


    /**
     * The pattern "yyyy-M-d" has no zero padding, so splitting on "-" gives three plain integers;
     * a text ending in "-3-5" yields month_c 3 and day_c 5.
     */
    public CalendarActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_payment_calendar);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_payment_calender);
        mTvAmountReceivable = (TextView) findViewById(R.id.tv_payment_calendar_amount_receivable);
        mTvPrincipal = (TextView) findViewById(R.id.tv_payment_calendar_principal);
        mTvProfit = (TextView) findViewById(R.id.tv_payment_calendar_profit);
        mTvAccmulative = (TextView) findViewById(R.id.tv_payment_calendar_accumulative_collection);
        mLlPreMonth = (LinearLayout) findViewById(R.id.btn_prev_month);
        mLlNextMonth = (LinearLayout) findViewById(R.id.btn_next_month);
        mTvAlreadyReturn = (TextView) findViewById(R.id.tv_calendar_already_return);
        mTvAlreadyReturnAmount = (TextView) findViewById(R.id.tv_calendar_already_return_amount);
        mTvStayReturn = (TextView) findViewById(R.id.tv_calendar_stay_return);
        mTvStayReturnAmount = (TextView) findViewById(R.id.tv_calendar_stay_return_amount);
        mRv = (RecyclerView) findViewById(R.id.rv_calendar);
        topText = (TextView) findViewById(R.id.tv_month);

        //贵宾标识
        mRlSign = (RelativeLayout) findViewById(R.id.rl_calendar_tip);
        mIvSign = (ImageView) findViewById(R.id.iv_calendar_tip);
        mTvSignWord = (TextView) findViewById(R.id.tv_calendar_date_word);
        mTvSignNumber = (TextView) findViewById(R.id.tv_calendar_date_number);
    }

    @Override
    public void setViewData() {
        // Hidden until the calendar has loaded. Its click opens CalendarTipActivity.
        mRlSign.setVisibility(View.GONE);//默认先隐藏
        mAdapterAsset = new CalendarListAdapter(mContext, mDayList);//初始化我的金融月份期列表
        // Vertical scrolling is switched off in this layout manager, so the day list does not
        // scroll by itself.
        mRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRv.setAdapter(mAdapterAsset);
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // All three views share one listener, which tells them apart by comparing the view
        // identity.
        mLlPreMonth.setOnClickListener(noDoubleClickListener);
        mLlNextMonth.setOnClickListener(noDoubleClickListener);
        mRlSign.setOnClickListener(noDoubleClickListener);
    }

    //重写第一次显示的方法
    @Override
    protected void onResume() {
        // This runs on first display and on every return to the page, so the calendar restarts on
        // the current month and both requests are sent again. Today's values are parsed again from
        // currentDate, which the constructor fixed.
        int gvFlag = 0;
        jumpMonth = 0; // 每次返回init的时候记得把跳动的月份变量置于初始值
        jumpYear = 0; // 跳动的年份置于初始值
        addGridView(); // 添加一个gridView
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        addTextToTopTextView(topText);
        gvFlag++;
        // dataList and yearMonth are taken from the new calV before the replies arrive, because
        // updatePaymentCalendar matches the server data against both.
        dataList = calV.getDataList();
        yearMonth = calV.getYearMonth();
        positionList.clear();
        // Both requests run at the same time: the summary fills the header and the grid, and the
        // month list fills mDayListTotal for day taps.
        requestPaymentCalendar();
        requestMonthList(yearMonth);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mPaymentSubscription != null) mPaymentSubscription.unsubscribe();
        if (mMonthListSubscription != null) mMonthListSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * 按钮的点击事件
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Previous month: the grid is rebuilt from the mListData already loaded, with no new
            // summary request. A month missing from that data shows zero figures and an unmarked
            // grid.
            if (v == mLlPreMonth) {
                addGridView(); // 添加一个gridView
                // Only jumpMonth moves here while jumpYear stays 0; the displayed year and month
                // are read back from calV through getShowYear and getShowMonth.
                jumpMonth--; // 上一个月

                calV = new CalendarAdapter(mContext, getResources(),
                        jumpMonth, jumpYear, year_c,
                        month_c, day_c);
                addTextToTopTextView(topText);
                dataList = calV.getDataList();
                yearMonth = calV.getYearMonth();
                positionList.clear();
                //有数据
                if (mListData != null) {
                    // The labels are zeroed first so that, when no entry matches yearMonth, the
                    // figures of the month left behind do not stay on screen.
                    mTvAlreadyReturnAmount.setText("0.00");
                    mTvStayReturnAmount.setText("0.00");
                    mTvAlreadyReturn.setText("（0笔）");
                    mTvStayReturn.setText("（0笔）");
                    for (int i = 0; i < mListData.size(); i++) {
                        // For each cell date equal to a day entry's date, the cell index j is
                        // recorded with that entry's amount and repaid flag. A date listed twice
                        // in dateBeanList adds two entries for the same position.
                        if (yearMonth.equals(mListData.get(i).getYearMonth())) {//此处加日历所显示的月份和当前回显的月份相同
                            dateBeanList = mListData.get(i).getDateBeanList();
                            mTvAlreadyReturnAmount.setText(mListData.get(i).getConfirmPrincipal());
                            mTvStayReturnAmount.setText(mListData.get(i).getWaitPrincipal());
                            mTvAlreadyReturn.setText("（" + mListData.get(i).getRepayNum() + "笔）");
                            mTvStayReturn.setText("（" + mListData.get(i).getUnRepayNum() + "笔）");
                            for (int j = 0; j < dataList.size(); j++) {
                                String current_date = dataList.get(j);
                                for (int k = 0; k < dateBeanList.size(); k++) {
                                    String date = dateBeanList.get(k).getDate();
                                    if (current_date.equals(date)) {
                                        positionList.add(new PaymentCalendarItemModel(j, dateBeanList.get(k).getAmount(), dateBeanList.get(k).isRepaid()));
                                    }
                                }
                            }
                        }
                    }
                    // This also zeroes the labels when the month matched but none of its dates
                    // fell on a grid cell.
                    if (positionList.size() == 0) {
                        mTvAlreadyReturnAmount.setText("0.00");
                        mTvStayReturnAmount.setText("0.00");
                        mTvAlreadyReturn.setText("（0笔）");
                        mTvStayReturn.setText("（0笔）");
                    }
                    // The new adapter receives the same offsets and today's values as calV, so its
                    // cells line up with the indexes in positionList.
                    newCalAdapter = new NewCalendarAdapter(mContext, getResources(), jumpMonth, jumpYear,
                            year_c, month_c, day_c, positionList);
                    gridView.setAdapter(newCalAdapter);
                } else {//无数据,直接清空数据
                    mTvAlreadyReturnAmount.setText("0.00");
                    mTvStayReturnAmount.setText("0.00");
                    mTvAlreadyReturn.setText("（0笔）");
                    mTvStayReturn.setText("（0笔）");
                }
                // The day list is hidden because its rows belong to the previous month.
                // requestMonthList then replaces mDayListTotal for the new yearMonth.
                mRv.setVisibility(View.GONE);
                requestMonthList(yearMonth);
            } else if (v == mLlNextMonth) {

                // Next month mirrors the previous-month branch, with jumpMonth raised instead of
                // lowered.
                addGridView(); // 添加一个gridView
                jumpMonth++; // 下一个月

                calV = new CalendarAdapter(mContext, getResources(),
                        jumpMonth, jumpYear, year_c,
                        month_c, day_c);
                addTextToTopTextView(topText);
                dataList = calV.getDataList();
                yearMonth = calV.getYearMonth();
                positionList.clear();
                //有数据
                if (mListData != null) {
                    mTvAlreadyReturnAmount.setText("0.00");
                    mTvStayReturnAmount.setText("0.00");
                    mTvAlreadyReturn.setText("（0笔）");
                    mTvStayReturn.setText("（0笔）");
                    for (int i = 0; i < mListData.size(); i++) {
                        if (yearMonth.equals(mListData.get(i).getYearMonth())) {//此处加日历所显示的月份和当前回显的月份相同
                            dateBeanList = mListData.get(i).getDateBeanList();
                            mTvAlreadyReturnAmount.setText(mListData.get(i).getConfirmPrincipal());
                            mTvStayReturnAmount.setText(mListData.get(i).getWaitPrincipal());
                            mTvAlreadyReturn.setText("（" + mListData.get(i).getRepayNum() + "笔）");
                            mTvStayReturn.setText("（" + mListData.get(i).getUnRepayNum() + "笔）");
                            for (int j = 0; j < dataList.size(); j++) {
                                String current_date = dataList.get(j);
                                for (int k = 0; k < dateBeanList.size(); k++) {
                                    String date = dateBeanList.get(k).getDate();
                                    if (current_date.equals(date)) {
                                        positionList.add(new PaymentCalendarItemModel(j, dateBeanList.get(k).getAmount(), dateBeanList.get(k).isRepaid()));
                                    }
                                }
                            }
                        }
                    }
                    if (positionList.size() == 0) {
                        mTvAlreadyReturnAmount.setText("0.00");
                        mTvStayReturnAmount.setText("0.00");
                        mTvAlreadyReturn.setText("（0笔）");
                        mTvStayReturn.setText("（0笔）");
                    }
                    newCalAdapter = new NewCalendarAdapter(mContext, getResources(), jumpMonth, jumpYear,
                            year_c, month_c, day_c, positionList);
                    gridView.setAdapter(newCalAdapter);
                } else {//无数据,直接清空数据
                    mTvAlreadyReturnAmount.setText("0.00");
                    mTvStayReturnAmount.setText("0.00");
                    mTvAlreadyReturn.setText("（0笔）");
                    mTvStayReturn.setText("（0笔）");
                }
                mRv.setVisibility(View.GONE);
                requestMonthList(yearMonth);
            } else if (v == mRlSign) {//标识弹出动画交互
                startActivity(CalendarTipActivity.getIntent(mContext, CalendarTipActivity.class));
            }
        }
    };

    /**
     * The request runs on the io scheduler and the result is delivered on the main thread, because
     * onNext updates views. Completion is ignored; an error shows a message. A reply whose business flag is
     * false shows the server's message.
     */
    private void requestPaymentCalendar() {
        // Any pending summary request is cancelled first, so only the latest reply reaches onNext.
        if (mPaymentSubscription != null) mPaymentSubscription.unsubscribe();
        mPaymentSubscription = PaymentCalendarAPI.requestPayment(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PaymentCalendarModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(PaymentCalendarModel paymentCalendarModel) {
                        // The model is stored before the flag check because updatePaymentCalendar
                        // reads it from the field, not from a parameter.
                        mModelPaymentCalendar = paymentCalendarModel;
                        if (mModelPaymentCalendar.isBizSucc())
                            updatePaymentCalendar();
                        else
                            Toast.makeText(mContext, mModelPaymentCalendar.getErrMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void updatePaymentCalendar() {
        mRlSign.setVisibility(View.VISIBLE);
        mTvAmountReceivable.setText(mModelPaymentCalendar.getTotalAmount());
        mTvPrincipal.setText(mModelPaymentCalendar.getPrincipal());
        mTvProfit.setText(mModelPaymentCalendar.getInterest());
        mTvAccmulative.setText(String.valueOf(mModelPaymentCalendar.getAccReceived()));
        //解析月份数据
        mListData = mModelPaymentCalendar.getIcymList();
        //有数据
        if (mListData != null) {
            mTvAlreadyReturnAmount.setText("0.00");
            mTvStayReturnAmount.setText("0.00");
            mTvAlreadyReturn.setText("（0笔）");
            mTvStayReturn.setText("（0笔）");
            // This uses the same matching as the month buttons, but it does not clear
            // positionList; it relies on onResume having cleared the list just before sending the
            // request. If no month matches, the grid still gets a new adapter with an empty
            // positionList, and the labels stay at "0.00".
            for (int i = 0; i < mListData.size(); i++) {
                if (yearMonth.equals(mListData.get(i).getYearMonth())) {//此处加日历所显示的月份和当前回显的月份相同
                    dateBeanList = mListData.get(i).getDateBeanList();
                    mTvAlreadyReturnAmount.setText(mListData.get(i).getConfirmPrincipal());
                    mTvStayReturnAmount.setText(mListData.get(i).getWaitPrincipal());
                    mTvAlreadyReturn.setText("（" + mListData.get(i).getRepayNum() + "笔）");
                    mTvStayReturn.setText("（" + mListData.get(i).getUnRepayNum() + "笔）");
                    for (int j = 0; j < dataList.size(); j++) {
                        String current_date = dataList.get(j);
                        for (int k = 0; k < dateBeanList.size(); k++) {
                            String date = dateBeanList.get(k).getDate();
                            if (current_date.equals(date)) {
                                //先把数据添加进去
                                positionList.add(new PaymentCalendarItemModel(j, dateBeanList.get(k).getAmount(), dateBeanList.get(k).isRepaid()));
                            }
                        }
                    }
                }
            }
            // This is the first point where newCalAdapter becomes non-null, which enables
            // selection marking in the day-click handler.
            newCalAdapter = new NewCalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                    year_c, month_c, day_c, positionList);
            gridView.setAdapter(newCalAdapter);
        } else {//无数据,直接清空数据
            mTvAlreadyReturnAmount.setText("0.00");
            mTvStayReturnAmount.setText("0.00");
            mTvAlreadyReturn.setText("（0笔）");
            mTvStayReturn.setText("（0笔）");
        }

    }

    /**
     * 月份信息列表
     *
     * @param yearMonth
     */
    private void requestMonthList(String yearMonth) {
        // Cancelling the earlier request means a slow reply for a month the user has left cannot
        // fill mDayListTotal after the user has moved on.
        if (mMonthListSubscription != null) mMonthListSubscription.unsubscribe();
        mMonthListSubscription = CalendarListAPI.requestCalendarList(mContext, yearMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CalendarListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing on error means a tap on any day finds no items and hides the
                        // list, rather than showing the previous month's rows.
                        mDayListTotal.clear();
                        Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CalendarListModel calendarListModel) {
                        mModelCalendarList = calendarListModel;
                        // When the business flag is false, mDayListTotal keeps whatever it held
                        // before.
                        if (mModelCalendarList.bizSucc) updateCalendarList();
                        else
                            Toast.makeText(mContext, mModelCalendarList.errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateCalendarList() {
        // The list is replaced rather than appended to, so only the requested month's items
        // remain. mDayList is not refreshed here; it is rebuilt on the next day tap.
        mDayListTotal.clear();
        mDayListTotal.addAll(mModelCalendarList.getListObject());

    }

    /**
     * 添加GridView
     */
    private void addGridView() {
        // This is called before each grid rebuild. It looks up the same grid view each time and
        // replaces its item-click listener.
        gridView = (GridView) findViewById(R.id.gridview);
        // 日历列表中日期的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0,// The AdapterView
                                    //where the
                                    // click happened
                                    View view,// The view within the AdapterView
                                    // that was clicked
                                    int position,// The position of the view in
                                    // the adapter
                                    long id// The row id of the item that was
                                    // clicked
            ) {

                // The tap is handled only when position + 7 is at least the start position and
                // position is at most the end position minus 7. Any other cell is ignored, with no
                // filtering and no change of selection.
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPosition <= position + 7
                        && position <= endPosition - 7) {
                    // The cell's date text is split on "." and its first part is taken as the day
                    // number, which getYearMonthDay then pads.
                    String scheduleDay = calV.getDateByClickItem(position).split(
                            "\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // clickDate is a zero-padded year-month-day string, so it can be compared by
                    // equals with each item's recentReturnDate.
                    String clickDate = getYearMonthDay(scheduleYear, scheduleMonth, scheduleDay);
                    //点击某一项后去查询当前日有无数据
                    mDayList.clear();
                    for (int i = 0; i < mDayListTotal.size(); i++) {
                        if (clickDate.equals(mDayListTotal.get(i).recentReturnDate)) {
                            mDayList.add(mDayListTotal.get(i));
                        }
                    }
                    // When the day has items, the list is shown and the adapter sharing mDayList
                    // is notified; otherwise the list is hidden.
                    if (mDayList.size() > 0 && mDayList != null) {
                        mRv.setVisibility(View.VISIBLE);
                        mAdapterAsset.notifyDataSetChanged();
                    } else {
                        mRv.setVisibility(View.GONE);
                    }
                    // The selected cell is marked only once the payment adapter exists, that is,
                    // after the summary has loaded.
                    if (newCalAdapter != null) {
                        newCalAdapter.setSeclection(position);
                        newCalAdapter.notifyDataSetChanged();
                    }
                }

            }

        });

    }

    /**
     * 获取返回当前日期的年月日
     *
     * @param shouYear
     * @param showMonth
     * @param day
     * @return
     */
    private String getYearMonthDay(String shouYear, String showMonth, String day) {
        // Pads month and day to two digits and leaves the year unchanged. With year Y, month "3"
        // and day "7" the result is Y + "-03-07"; with month "11" and day "25" it is Y + "-11-25".
        // A part that is not an integer makes parseInt throw NumberFormatException.
        if (Integer.parseInt(day) < 10) {
            if (Integer.parseInt(showMonth) < 10)
                return shouYear + "-0" + showMonth + "-0" + day;
            else
                return shouYear + "-" + showMonth + "-0" + day;
        } else {
            if (Integer.parseInt(showMonth) < 10)
                return shouYear + "-0" + showMonth + "-" + day;
            else
                return shouYear + "-" + showMonth + "-" + day;
        }
    }

    /**
     * 初始化nav的时间
     */
    public void addTextToTopTextView(TextView view) {
        // --也可以在此修改TextView的显示形式, 比如说, 要显示日历上面的年月等
        StringBuffer textDate = new StringBuffer();
        // The title is built from calV, so calV must be assigned before this call. A show year Y
        // and month 3 give "Y年3月" followed by a tab character.
        textDate.append(calV.getShowYear())
                .append("年")
                .append(calV.getShowMonth())
                .append("月").append("\t");
        view.setText(textDate);
    }

}
