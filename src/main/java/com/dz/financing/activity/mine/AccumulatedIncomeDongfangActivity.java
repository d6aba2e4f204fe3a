/*
 * Shows the user's accumulated income as a total, a breakdown list and a pie chart. setViewData
 * prepares a one-slice fallback chart, the list adapter and the pull-to-refresh handler, then
 * sends the first request. Both that first call and every pull-to-refresh go through
 * requestAccumulatedIncome, which fetches an IncomeModel on an IO thread and handles it on the
 * main thread. On business success, updateIncomeList stores the model's sumInfo items in the list
 * and builds one colored pie slice per item. When sumInfo is null or empty, the list is hidden, a
 * no-data view is shown and the fallback slice is drawn instead.
 */
package com.dz.financing.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.AccumulatedIncomeDongfangAdapter;
import com.dz.financing.api.mine.IncomeAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.IncomeModel;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccumulatedIncomeDongfangActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    private TextView mTvIncomeNum;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private AccumulatedIncomeDongfangAdapter mAdapterAccumulatedIncomeDongfang;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then followed
     * by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<IncomeModel.SumInfoBean> mListData = new ArrayList<>();
    private IncomeModel mModelIncome;
    private RelativeLayout mRlNoData;
    private PieChart mPieChart;
    private ArrayList<Integer> mColorsAccumulated = new ArrayList<>();
    private List<PieEntry> mEntriesAccumulated = new ArrayList<>();
    private List<PieEntry> entries;
    private ArrayList<Integer> colors;

    /**
     * Fallback chart data: a single entry that fills the whole circle, paired with one fixed color
     * in defaultColors.
     */
    private List<PieEntry> defaultEntries = new ArrayList<>();
    private ArrayList<Integer> defaultColors = new ArrayList<>();

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_accumulated_income_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_accumulated_income);
        mTvIncomeNum = (TextView) findViewById(R.id.tv_accumulated_income_num);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_accumulated_income);
        mRv = (RecyclerView) findViewById(R.id.rv_accumulated_income);
        mRlNoData = (RelativeLayout) findViewById(R.id.rl_dongfang_accumulated_income_no_data);
        mPieChart = (PieChart) findViewById(R.id.line_pie_accumulated_income);
    }

    @Override
    public void setViewData() {
        // Clearing before adding keeps exactly one fallback entry and one color even if
        // setViewData runs more than once.
        defaultEntries.clear();
        defaultEntries.add(new PieEntry(100));
        defaultColors.clear();
        defaultColors.add(Color.parseColor("#d1d1d1"));

        mAdapterAccumulatedIncomeDongfang = new AccumulatedIncomeDongfangAdapter(mContext, mListData);
        // Vertical scrolling is turned off for this manager, so the list's rows never scroll
        // inside the RecyclerView itself.
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterAccumulatedIncomeDongfang);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the library reports that the content can be pulled
                // down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestAccumulatedIncome();
            }
        });
        // Initial load; later loads come only from onRefreshBegin above.
        requestAccumulatedIncome();
    }

    private void requestAccumulatedIncome() {
        IncomeAPI.requestIncome(mContext).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IncomeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the refresh indicator; the text, list and chart keep
                        // whatever the previous response put there.
                        mPtr.refreshComplete();
                    }

                    @Override
                    public void onNext(IncomeModel incomeModel) {
                        // The indicator is stopped before bizSucc is checked, so it ends both on
                        // success and on a business error that only shows errMsg.
                        mPtr.refreshComplete();
                        mModelIncome = incomeModel;
                        if (mModelIncome.bizSucc) {
                            updateIncomeList();
                        } else {
                            Toast.makeText(AccumulatedIncomeDongfangActivity.this, mModelIncome.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateIncomeList() {
        // The total is set and the chart is made visible in both branches, even when there are no
        // breakdown items.
        mTvIncomeNum.setText(mModelIncome.sumAmount);
        mPieChart.setVisibility(View.VISIBLE);
        if (mModelIncome.sumInfo != null && mModelIncome.sumInfo.size() > 0) {
            mRv.setVisibility(View.VISIBLE);
            mRlNoData.setVisibility(View.GONE);
            mListData.clear();
            mListData.addAll(mModelIncome.sumInfo);
            mAdapterAccumulatedIncomeDongfang.notifyDataSetChanged();

            // Both slice lists are emptied first so a refresh rebuilds the chart instead of
            // appending duplicate slices.
            mColorsAccumulated.clear();
            mEntriesAccumulated.clear();
            for (int i = 0; i < mModelIncome.sumInfo.size(); i++) {
                // Each item's amount must parse as a float and its color as a color string, or
                // parsing throws. Example: amounts "30" and "70" give two slices of values 30 and
                // 70, covering 30% and 70% of the circle in the items' own colors.
                mEntriesAccumulated.add(new PieEntry(Float.parseFloat(mModelIncome.sumInfo.get(i).amount), mModelIncome.sumInfo.get(i).name));
                mColorsAccumulated.add(Color.parseColor(mModelIncome.sumInfo.get(i).color));
            }
            PieDataSet dataSet = new PieDataSet(mEntriesAccumulated, "");
            // A value text size of 0 keeps numbers from being drawn on the slices.
            dataSet.setValueTextSize(0f);
            dataSet.setColors(mColorsAccumulated);
            PieData data = new PieData(dataSet);
            mPieChart.setData(data);
        } else {
            mRv.setVisibility(View.GONE);
            mRlNoData.setVisibility(View.VISIBLE);
            // No items: the chart falls back to the single full-circle entry in its fixed color.
            PieDataSet dataSet = new PieDataSet(defaultEntries, "");
            dataSet.setValueTextSize(0f);
            dataSet.setColors(defaultColors);
            PieData data = new PieData(dataSet);
            mPieChart.setData(data);
        }

        // Styling is applied after setData in both branches, so every refresh redraws the chart
        // with the same look.
        mPieChart.setUsePercentValues(false);
        mPieChart.getDescription().setText("");
        mPieChart.setExtraOffsets(5, 5, 5, 5);
        mPieChart.setDrawSliceText(false);
        mPieChart.setTransparentCircleRadius(0f);
        mPieChart.setRotationAngle(270);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        // The 1500 ms fill animation replays on each successful response.
        mPieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.highlightValues(null);
        // Touch is disabled, so the chart does not respond to taps and stays static.
        mPieChart.setTouchEnabled(false);
        mPieChart.invalidate();

    }

    @Override
    public void setClickEvent() {
        // The toolbar's navigation button closes the screen.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }
}
