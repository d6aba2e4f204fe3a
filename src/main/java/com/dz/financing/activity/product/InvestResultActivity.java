/*
 * Shows the outcome of one order and polls the server until the order leaves the pending state.
 * The order key, flag and type come from the launch intent or saved state. setViewData starts the
 * request, and updateTradeResult either draws the result, also opening the reward screen on
 * success, or asks again while pending. The reply also fills investFlag and investAddRate, which
 * the next button needs before it can open the trade record. The latest request's Subscription is
 * kept so onDestroy can cancel it.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.api.product.TradeResultAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.TradeResultModel;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class    InvestResultActivity extends BaseSwipeActivity {

    public static final String ORDER_KEY = "order_key";

    public static final String TYPE = "type";

    public static final String FLAG = "flag";

    public static final String ON = "on";

    public static final String OFF = "off";

    /**
     * Status codes compared with the server's status field: "1" pending, "0" succeeded, "-1"
     * failed.
     */
    public static final String RESULT_ING = "1";

    public static final String RESULT_SUCC = "0";

    public static final String RESULT_FAIL = "-1";

    // 如果某天某只基金上线每日投，resp.everyInvestActivityFlag返回true
    private boolean investActivityFlag;

    // 0：未上线每日投，1：上线每日投
    private String investFlag;

    /**
     * Set only from a successful reply; until then the next button falls into its error branch.
     */
    private String investAddRate;

    private TextView mTvTop;

    private ImageView mIvIcon;

    private TextView mTvTitle;

    private TextView mTvContent;

    private Button mBtnNext;

    private String orderKey;

    private String flag;

    private String type;

    private TradeResultModel mModelTradeResult;

    /**
     * Holds only the most recent request, since each poll overwrites it.
     */
    private Subscription mSubscription;

    public static Intent getIntent(Context context, Class<?> cls, String key, String flag, String type) {
        Intent mIntent = new Intent();
        mIntent.putExtra(ORDER_KEY, key);
        mIntent.putExtra(FLAG, flag);
        mIntent.putExtra(TYPE, type);
        mIntent.setClass(context, cls);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        orderKey = getIntent().getStringExtra(ORDER_KEY);
        flag = getIntent().getStringExtra(FLAG);
        type = getIntent().getStringExtra(TYPE);
        // Unlike the intent read above, a saved bundle replaces all three values outright, so a
        // key absent from it leaves null.
        if(savedInstanceState != null) {
            orderKey = savedInstanceState.getString(ORDER_KEY);
            flag = savedInstanceState.getString(FLAG);
            type = savedInstanceState.getString(TYPE);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same three keys that handleExtra reads back, so a restored instance repeats
        // the same query.
        outState.putString(ORDER_KEY, orderKey);
        outState.putString(FLAG, flag);
        outState.putString(TYPE, type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if(mSubscription != null) {
            // Cancels the pending request so no callback touches views after destruction.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the saved values a second time, after onCreate has already read them once.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invest_result);
    }

    @Override
    public void findViewById() {
        mTvTop = (TextView) findViewById(R.id.tv_invest_result_top);
        mIvIcon = (ImageView) findViewById(R.id.iv_invest_result_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_invest_result_title);
        mTvContent = (TextView) findViewById(R.id.tv_invest_result_content);
        mBtnNext = (Button) findViewById(R.id.btn_invest_result_next);
    }

    @Override
    public void setViewData() {
        // The query starts only if all three values are non-empty; otherwise the screen keeps its
        // layout defaults.
        if(StringHelper.notEmptyAndNull(orderKey) && StringHelper.notEmptyAndNull(flag)
                && StringHelper.notEmptyAndNull(type)) {
            requestTradeResult(orderKey, flag, type);
        }
    }

    @Override
    public void setClickEvent() {
        mBtnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Both invest values come from updateTradeResult, so pressing before a successful
                // reply shows the error toast. The screen closes in either case.
                if(StringHelper.notEmptyAndNull(orderKey) && StringHelper.notEmptyAndNull(investFlag)
                        && StringHelper.notEmptyAndNull(investAddRate)) {
                    startActivity(TradeRecordActivity.getIntent(mContext, TradeRecordActivity.class, orderKey, investFlag, investAddRate));
                }else {
                    Toast.makeText(mContext, "订单号错误!", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    private void requestTradeResult(String key, String flag, String type) {
        // Without a network the user only gets a toast and no retry is scheduled, which also ends
        // any polling.
        if(!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }else {
            mSubscription = TradeResultAPI.requestTradeResult(mContext, key, flag, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TradeResultModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, "查询交易结果失败!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(TradeResultModel tradeResultModel) {
                            mModelTradeResult = tradeResultModel;
                            if(mModelTradeResult.bizSucc) {
                                updateTradeResult();
                            }else {
                                // A reply with bizSucc false shows the server's errMsg and stops
                                // any polling.
                                Toast.makeText(mContext, mModelTradeResult.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateTradeResult() {
        // Turns the boolean into the "1"/"0" string expected by the trade record screen.
        investActivityFlag = mModelTradeResult.everyInvestActivityFlag;
        if(investActivityFlag) {
            investFlag = "1";
        }else {
            investFlag = "0";
        }
        investAddRate = mModelTradeResult.everyInvestAddRateDesc;
        // Success also opens the reward screen; otherwise success and failure render alike, and
        // only the server-sent icon, name and value tell them apart.
        if(mModelTradeResult.status.equals(RESULT_SUCC)) {
            // The reward screen is started on top while this one stays in the back stack beneath
            // it.
            startActivity(InvestRewardActivity.getIntent(mContext, InvestRewardActivity.class, orderKey));
            if(StringHelper.notEmptyAndNull(mModelTradeResult.iconUrl)) {
                Picasso.with(mContext).load(mModelTradeResult.iconUrl).into(mIvIcon);
            }
            mTvTitle.setText(mModelTradeResult.name);
            mTvContent.setText(mModelTradeResult.value);
        }else if(mModelTradeResult.status.equals(RESULT_FAIL)) {
            if(StringHelper.notEmptyAndNull(mModelTradeResult.iconUrl)) {
                Picasso.with(mContext).load(mModelTradeResult.iconUrl).into(mIvIcon);
            }
            mTvTitle.setText(mModelTradeResult.name);
            mTvContent.setText(mModelTradeResult.value);
        }else if(mModelTradeResult.status.equals(RESULT_ING)) {
            // A pending status re-issues the same query at once with no delay. This repeats until
            // the status changes, the reply fails, or the network drops. Any status outside the
            // three codes leaves the screen as it is.
            requestTradeResult(orderKey, flag, type);
        }
    }

}
