/*
 * Fetches and shows the reward earned by one order, then sends the user to the matching wallet or
 * record screen. The order key arrives through getIntent or saved state and drives a single
 * request. A successful reply sets giftType, which picks both the labels shown in updateReward and
 * the target of the red-packet tap. Each click handler finishes the screen after starting the next
 * one.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.mine.AccountBalanceDongfangActivity;
import com.dz.financing.activity.mine.RedPacketActivityDongfang;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.api.product.InvestRewardAPI;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.NumberHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.InvestRewardModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvestRewardActivity extends BaseActivity {

    public static final String ORDER_KEY = "order_key";

    private ImageView mIvRedPackage;

    private TextView mTvAmount;

    private LinearLayout mLlRecord;

    private TextView mTvRecord;

    private TextView mTvType;

    private LinearLayout mLlHasReward;

    private ImageView mIvRewardNone;


    /**
     * Required: without a non-empty key setViewData shows a toast and makes no request.
     */
    private String orderKey;

    private InvestRewardModel mModelInvestReward;

    /**
     * Stays null until a reply with a non-empty giftType arrives; the red-packet click handler
     * compares it.
     */
    private String giftType;

    public static Intent getIntent(Context context, Class<?> cls, String key) {
        Intent mIntent = new Intent();
        mIntent.putExtra(ORDER_KEY, key);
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
        // A saved bundle that holds a key replaces the key taken from the intent.
        if(savedInstanceState != null) {
            orderKey = savedInstanceState.getString(ORDER_KEY, orderKey);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString(ORDER_KEY, orderKey);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the key again from the restored bundle, falling back to the intent value if it is
        // absent.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invest_reward);
    }

    @Override
    public void findViewById() {
        mIvRedPackage = (ImageView) findViewById(R.id.iv_invest_reward_button);
        mTvAmount = (TextView) findViewById(R.id.tv_invest_reward_amount);
        mLlRecord = (LinearLayout) findViewById(R.id.ll_invest_reward_record);
        mTvRecord = (TextView) findViewById(R.id.tv_invest_reward_record);
        mTvType = (TextView) findViewById(R.id.tv_invest_reward_type);
        mLlHasReward = (LinearLayout) findViewById(R.id.ll_invest_reward_has);
        mIvRewardNone = (ImageView) findViewById(R.id.iv_invest_reward_none);

    }

    @Override
    public void setViewData() {
        //  记录的显示样式
        mTvRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The key is checked only for being non-empty before the request is sent.
        if (StringHelper.notEmptyAndNull(orderKey)) {
            requestInvestReward();
        } else {
            Toast.makeText(InvestRewardActivity.this, "订单号异常!", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestInvestReward() {
        InvestRewardAPI.requestInvestReward(mContext, orderKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InvestRewardModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(InvestRewardActivity.this, "加载失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(InvestRewardModel investRewardModel) {
                        mModelInvestReward = investRewardModel;
                        // When bizSucc is false only the server's errMsg is shown and the reward
                        // views keep their layout defaults.
                        if  (mModelInvestReward.bizSucc) {
                            updateReward();
                        } else {
                            Toast.makeText(InvestRewardActivity.this, mModelInvestReward.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateReward() {
        // A non-empty gift type shows the reward views and hides the empty-state image; otherwise
        // the reverse.
        if (StringHelper.notEmptyAndNull(mModelInvestReward.giftType)) {
            ((View) mIvRedPackage.getParent()).setVisibility(View.VISIBLE);  // the frame that holds the image and its word
            mLlHasReward.setVisibility(View.VISIBLE);
            mIvRewardNone.setVisibility(View.GONE);
            giftType = mModelInvestReward.giftType;
            // Only "coupon", "deduction" and "cash" set text; any other type leaves the reward
            // views visible with their default text.
            if (giftType.equals("coupon")) {
                String giftName=NumberHelper.getDoubleOrInt(mModelInvestReward.giftName);
                // Coupons show the formatted giftName followed by a percent sign, while the two
                // red-packet types show the plain formatted number.
                mTvAmount.setText(giftName+"%");
                mTvType.setText("加息券");
            } else if (giftType.equals("deduction")) {
                String giftName=NumberHelper.getDoubleOrInt(mModelInvestReward.giftName);
                mTvAmount.setText(giftName);
                mTvType.setText("元抵扣红包");

            } else if (giftType.equals("cash")) {
                String giftName=NumberHelper.getDoubleOrInt(mModelInvestReward.giftName);
                mTvAmount.setText(giftName);
                mTvType.setText("元现金红包");
            }

        } else {
            ((View) mIvRedPackage.getParent()).setVisibility(View.GONE);
            mLlHasReward.setVisibility(View.GONE);
            mIvRewardNone.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setClickEvent() {
        mIvRedPackage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Both red-packet types open the same screen with different int arguments, and
                // cash opens the account balance screen.
                if(giftType.equals("coupon")) {
                    startActivity(RedPacketActivityDongfang.getIntent(mContext, RedPacketActivityDongfang.class, 0x1));
                }else if(giftType.equals("deduction")) {
                    startActivity(RedPacketActivityDongfang.getIntent(mContext, RedPacketActivityDongfang.class, 0x0));
                }else if(giftType.equals("cash")) {
                    startActivity(AccountBalanceDongfangActivity.getIntent(mContext, AccountBalanceDongfangActivity.class));
                }
                // Runs even when giftType matches none of the three, so the screen can close
                // without opening another.
                finish();
            }
        });

        mLlRecord.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uses the one-key form of TradeRecordActivity.getIntent, unlike the five-argument
                // form InvestResultActivity passes.
                startActivity(TradeRecordActivity.getIntent(mContext, TradeRecordActivity.class, orderKey));
                finish();
            }
        });

    }


}
