/*
 * Shows the repayment plan for one investment, identified by the fund code and investment number
 * extras. setViewData reads those extras, wires up the list and then calls requestPlan.
 * requestPlan checks the network, fetches the plan and replaces the list on success. A
 * FORCE_LOG_OUT reply opens a dialog whose button logs the user out and goes home; other failures
 * show a toast.
 */
package com.dz.financing.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.ReturnMoneyPlanAdapter;
import com.dz.financing.api.mine.ReturnMoneyPlanAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.ReturnMoneyPlanModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 回款计划
 */
public class ReturnMoneyPlanActivity extends BaseSwipeActivity {

    /**
     * Extra keys shared by getIntent and setViewData.
     */
    public static final String FUND_CODE = "fund_code";
    public static final String INVEST_NO = "invest_no";

    private Toolbar mToolbar;
    private RecyclerView mRv;
    private String mFundCode;
    private String mInvestNo;
    private List<ReturnMoneyPlanModel.ListObjectItem> mListData = new ArrayList<>();
    private ReturnMoneyPlanAdapter mAdapter;

    public static Intent getIntent(Context context, Class<?> cls, String fundCode, String investNo) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(FUND_CODE, fundCode);
        intent.putExtra(INVEST_NO, investNo);
        return intent;
    }

    /**
     * The extras are read in setViewData instead, right before the request that needs them.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_return_money_plan);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_return_money_plan);
        mRv = (RecyclerView) findViewById(R.id.rv_return_money_plan);
    }

    @Override
    public void setViewData() {
        // These reads must come before requestPlan below, which sends both values to the server.
        mFundCode = getIntent().getStringExtra(FUND_CODE);
        mInvestNo = getIntent().getStringExtra(INVEST_NO);
        mAdapter = new ReturnMoneyPlanAdapter(mContext, mListData);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapter);
        requestPlan();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    private void requestPlan() {
        // Without a network no request is made and the list stays empty; this screen has no retry.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        ReturnMoneyPlanAPI.requestPlan(mContext, mFundCode, mInvestNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnMoneyPlanModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error shows the same no-network toast, whatever its cause.
                        Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnMoneyPlanModel model) {
                        // The adapter holds mListData itself, so the list is changed in place and
                        // the adapter is then told to redraw.
                        if (model.bizSucc) {
                            mListData.clear();
                            mListData.addAll(model.listObject);
                            mAdapter.notifyDataSetChanged();
                        } else if (model.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // Logs the user out first, then closes the dialog.
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, model.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
