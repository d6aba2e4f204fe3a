/*
 * Shows the outcome of a payment, top-up or withdrawal, and its single button sends the user to
 * the matching record screen. Callers build the launching intent with the static getIntent, which
 * packs a type string, an icon location, a title, a body text and an order number as extras.
 * handleExtra copies these into fields before super.onCreate runs. onSaveInstanceState writes the
 * same keys back, so a recreated activity reads the saved copies instead. setViewData then fills
 * the views from those fields, and the click listener branches on the same type string that picks
 * the header text.
 */
package com.dz.financing.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.mine.AccountBalanceDongfangActivity;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.activity.mine.WithdrawRecordActivity;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.squareup.picasso.Picasso;

/**
 * 支付订单结果界面
 */

public class OrderResultActivity extends BaseActivity {

    /**
     * Each key serves twice: as an intent extra written by getIntent and as a saved-state key in
     * onSaveInstanceState, so renaming one changes both paths.
     */
    public static final String ORDER_ID = "order_id";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_ICON = "result_icon";
    public static final String RESULT_TITLE = "result_title";
    public static final String RESULT_CONTENT = "result_content";

    private TextView mTvTop;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnNext;

    private String mOrderId;//订单号
    private String mType;//结果类型
    private String mIcon;//完成图标/支付失败
    private String mTitle;//支付成功/支付失败
    private String mContent;//注明

    /**
     * This static helper has a different signature from Activity.getIntent(), so the no-argument
     * getIntent() calls in handleExtra still reach the launching intent. The screen to open comes
     * from clz rather than being fixed. The type should be one of the three strings that
     * setViewData and the click listener compare against, for example "order_result_recharge".
     */
    public static Intent getIntent(Context context, Class<?> clz , String type , String icon , String title , String content , String orderId) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_TYPE , type);
        intent.putExtra(RESULT_ICON , icon);
        intent.putExtra(RESULT_TITLE , title);
        intent.putExtra(RESULT_CONTENT , content);
        intent.putExtra(ORDER_ID , orderId);
        intent.setClass(context , clz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are filled before super.onCreate so that whatever the base class runs during its
        // own onCreate already sees them.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mType = getIntent().getStringExtra(RESULT_TYPE);
        mIcon = getIntent().getStringExtra(RESULT_ICON);
        mTitle = getIntent().getStringExtra(RESULT_TITLE);
        mContent = getIntent().getStringExtra(RESULT_CONTENT);
        // Saved values overwrite all five intent values; a key missing from the bundle yields null
        // rather than keeping the intent's value.
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString(ORDER_ID);
            mType = savedInstanceState.getString(RESULT_TYPE);
            mIcon = savedInstanceState.getString(RESULT_ICON);
            mTitle = savedInstanceState.getString(RESULT_TITLE);
            mContent = savedInstanceState.getString(RESULT_CONTENT);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ORDER_ID , mOrderId);
        outState.putString(RESULT_TYPE , mType);
        outState.putString(RESULT_ICON , mIcon);
        outState.putString(RESULT_TITLE , mTitle);
        outState.putString(RESULT_CONTENT , mContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs handleExtra again with the restored bundle, which replaces the fields with the
        // saved values.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_result);
    }

    @Override
    public void findViewById() {
        mTvTop = (TextView) findViewById(R.id.tv_order_result_top);
        mIvIcon = (ImageView) findViewById(R.id.iv_order_result_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_order_result_title);
        mTvContent = (TextView) findViewById(R.id.tv_order_result_content);
        mBtnNext = (Button) findViewById(R.id.btn_order_result_next);
    }

    @Override
    public void setViewData() {

        // Only these three type strings set the header; any other type leaves whatever text the
        // layout gives tv_order_result_top.
        if (mType.equals("order_result_pay")){
            mTvTop.setText("支付结果");
        }else if (mType.equals("order_result_recharge")){
            mTvTop.setText("充值结果");
        }else if (mType.equals("order_result_with_draw")){
            mTvTop.setText("提现结果");
        }

        // Picasso treats mIcon as an image location and loads it into the icon view
        // asynchronously.
        Picasso.with(mContext).load(mIcon).into(mIvIcon);

        mTvTitle.setText(mTitle);

        mTvContent.setText(mContent);

    }

    @Override
    public void setClickEvent() {
        mBtnNext.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Types other than the three handled below fall through, so the button neither
            // navigates nor closes the screen.
            if (v == mBtnNext){
                // For a payment the screen closes whether or not the order number is usable. With
                // a null or empty number the user only sees a toast and no record screen opens.
                if (mType.equals("order_result_pay")){
                    if (StringHelper.notEmptyAndNull(mOrderId)){
                        startActivity(TradeRecordActivity.getIntent(mContext , TradeRecordActivity.class , mOrderId));
                    }else{
                        Toast.makeText(OrderResultActivity.this , "订单号错误!" , Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }else if (mType.equals("order_result_recharge")){
                    startActivity(AccountBalanceDongfangActivity.getIntent(mContext , AccountBalanceDongfangActivity.class));
                    finish();
                }else if (mType.equals("order_result_with_draw")){
                    startActivity(WithdrawRecordActivity.getIntent(mContext , WithdrawRecordActivity.class));
                    finish();
                }

            }
        }
    };
}
