/*
 * Shows a total profit figure and a list of income records from one request, with pull-to-refresh
 * repeating that same request. Each response replaces the model and sets the total text. It then
 * either refills mListData and shows the list, or shows the no-data layout. The most recent
 * subscription is kept so onDestroy can unsubscribe it, which stops results from reaching the
 * views after the screen is gone.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.RecentIncomeDongfangAdapter;
import com.dz.financing.api.mine.RecentIncomeDongfangAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.AccumulatedIncomeDongfangModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecentIncomeDongfangActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    private TextView mTvIncomeNum;
    private RecyclerView mRv;
    private RecentIncomeDongfangAdapter mAdapterRecentIncomeDongfang;
    /**
     * Passed to the adapter; it is cleared and refilled only when a response carries a non-empty
     * list.
     */
    private List<AccumulatedIncomeDongfangModel.ListObjectItem> mListData = new ArrayList<>();
    private AccumulatedIncomeDongfangModel mModelAccumulatedIncomeDongfang;
    private PtrClassicFrameLayout mPtr;
    private RelativeLayout mRlNoData;
    /**
     * Holds only the most recent request; a refresh overwrites it, so onDestroy unsubscribes only
     * that one.
     */
    private Subscription mSubscription;

    @Override
    public boolean handleExtra(Bundle data) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recent_income_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_recent_income);
        mTvIncomeNum = (TextView) findViewById(R.id.tv_recent_income_num);
        mRv = (RecyclerView) findViewById(R.id.rv_recent_income);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_recent_income);
        mRlNoData = (RelativeLayout) findViewById(R.id.rl_dongfang_recent_income_no_data);
    }

    @Override
    public void setViewData() {
        mAdapterRecentIncomeDongfang = new RecentIncomeDongfangAdapter(mContext, mListData);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterRecentIncomeDongfang);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh re-runs the same request; this screen has no paging.
                requestRecentIncome();
            }
        });
        requestRecentIncome();
    }

    private void requestRecentIncome() {
        // Any transport failure arrives in onError, which ends the refresh and shows the
        // server-error toast.
        mSubscription = RecentIncomeDongfangAPI.request(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccumulatedIncomeDongfangModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mPtr.refreshComplete();
                        Toast.makeText(RecentIncomeDongfangActivity.this, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AccumulatedIncomeDongfangModel model) {
                        // refreshComplete runs first on every response, so the pull header is
                        // released even when the business result fails.
                        mPtr.refreshComplete();
                        mModelAccumulatedIncomeDongfang = model;
                        if (mModelAccumulatedIncomeDongfang.bizSucc) {
                            updateRecentIncome();
                        } else {
                            // FORCE_LOG_OUT opens the two-device dialog, whose button logs out and
                            // goes home; any other code shows errMsg as a toast.
                            if (mModelAccumulatedIncomeDongfang.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(RecentIncomeDongfangActivity.this, mModelAccumulatedIncomeDongfang.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateRecentIncome() {
        // The total is set before the list check, so it is updated even when there are no records.
        mTvIncomeNum.setText(mModelAccumulatedIncomeDongfang.totalProfit);
        if (mModelAccumulatedIncomeDongfang.listObject != null && mModelAccumulatedIncomeDongfang.listObject.size() > 0) {
            mRlNoData.setVisibility(View.GONE);
            mPtr.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.VISIBLE);
            mListData.clear();
            mListData.addAll(mModelAccumulatedIncomeDongfang.listObject);
            mAdapterRecentIncomeDongfang.notifyDataSetChanged();
        } else {
            // A null or empty list hides both the refresh container and the RecyclerView; the old
            // rows stay in mListData but are not shown.
            mRlNoData.setVisibility(View.VISIBLE);
            mPtr.setVisibility(View.GONE);
            mRv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Guards the case where no request was ever subscribed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
