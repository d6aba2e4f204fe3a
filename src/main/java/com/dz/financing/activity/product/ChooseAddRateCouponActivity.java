/*
 * Lets the user pick an add-rate coupon for a fund code and investment amount, and returns the
 * choice to the caller through result code 11. The caller's current coupon id, fund code and
 * amount come from the intent or from saved state. The server list is loaded once, when the view
 * data is set up. Tapping an enabled coupon returns it. Tapping the coupon that is already
 * selected, or checking the checkbox, returns an empty selection instead. Every result sets four
 * string extras: choose_coupon, coupon_money, coupon_id and coupon_text.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.product.ChooseCouponAdapter;
import com.dz.financing.api.product.CouponDiscountAPI;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.CouponDiscountModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseAddRateCouponActivity extends BaseActivity {
    private Toolbar mToolbar;
    private CheckBox mCheckBox;
    private RecyclerView mRv;
    private int resultCode = 1;
    private ChooseCouponAdapter mAdapterChooseCoupon;
    /**
     * Rows shown by the adapter; the same list object is refilled in place, so the adapter sees
     * new rows after notifyDataSetChanged.
     */
    private List<CouponDiscountModel.ListObjectBean> mListData = new ArrayList<>();
    private CouponDiscountModel mModelCouponDiscount;
    /**
     * 基金代码
     */
    public static final String FUND_CODE = "fundCode";
    private String fundCode;
    /**
     * 加息券
     */

    public static final String ADDRATE = "addRate";
    /**
     * 投资金额
     */
    public static final String AMOUNT = "amount";
    private String amount;
    /**
     * 优惠券id
     */
    public static final String COUPON_ID = "coupon";
    /**
     * Coupon the caller already has selected; it may be empty or null when nothing is selected
     * yet.
     */
    private String couponId;

    /**
     * Packs the fund code, amount and current coupon id under the keys that handleExtra reads
     * back.
     */
    public static Intent getIntent(Context context, Class<?> cls, String fundCode, String amount, String couponId) {

        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(FUND_CODE, fundCode);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(COUPON_ID, couponId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super.onCreate, so the fields are set while the base class's
        // onCreate runs.
        handleExtra(savedInstanceState);

        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent extras are the defaults; a non-null saved bundle replaces all three values,
        // including with null for a missing key.
        fundCode = getIntent().getStringExtra(FUND_CODE);
        amount = getIntent().getStringExtra(AMOUNT);
        couponId = getIntent().getStringExtra(COUPON_ID);
        if (savedInstanceState != null) {
            fundCode = savedInstanceState.getString(FUND_CODE);
            amount = savedInstanceState.getString(AMOUNT);
            couponId = savedInstanceState.getString(COUPON_ID);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FUND_CODE, fundCode);
        outState.putString(AMOUNT, amount);
        outState.putString(COUPON_ID, couponId);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_choose_coupon_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_choose_coupon_dongfang);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox_choose_coupon);
        mRv = (RecyclerView) findViewById(R.id.rv_choose_coupon);
    }

    @Override
    public void setViewData() {
        // Starts unchecked; the listener attached in setClickEvent acts only when the box becomes
        // checked.
        mCheckBox.setChecked(false);
        // The adapter also gets couponId, the caller's current selection.
        mAdapterChooseCoupon = new ChooseCouponAdapter(mContext, mListData, couponId);
        mAdapterChooseCoupon.setOnItemClickListener(new ChooseCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Disabled coupons cannot be chosen, and the server's unEnableMsg explains why in
                // a toast.
                if (mListData.get(position).enable) {
                    if (StringHelper.notEmptyAndNull(couponId)) {
                        // Tapping the coupon that is already selected deselects it: for couponId
                        // A, tapping A returns choose_coupon "false" with empty fields, while
                        // tapping B returns B's values.
                        if (mListData.get(position).couponNo.equals(couponId)) {
                            Intent intent = new Intent();
                            intent.putExtra("choose_coupon", "false");//是否选择了优惠券
                            intent.putExtra("coupon_money", "");//优惠券金额
                            intent.putExtra("coupon_id", "");//优惠券id
                            intent.putExtra("coupon_text", "");//优惠券文字描述
                            setResult(11, intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("choose_coupon", "true");//是否选择了优惠券
                            intent.putExtra("coupon_money", mListData.get(position).moneyValue);//优惠券金额
                            intent.putExtra("coupon_id", mListData.get(position).couponNo);//优惠券id
                            // Text of the result is the coupon's money string joined directly to
                            // its title.
                            intent.putExtra("coupon_text", mListData.get(position).money + mListData.get(position).title);//优惠券文字描述
                            setResult(11, intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("choose_coupon", "true");//是否选择了优惠券
                        intent.putExtra("coupon_money", mListData.get(position).moneyValue);//优惠券金额
                        intent.putExtra("coupon_id", mListData.get(position).couponNo);//优惠券id
                        intent.putExtra("coupon_text", mListData.get(position).money + mListData.get(position).title);//优惠券文字描述
                        setResult(11, intent);
                        finish();
                    }
                } else {
                    Toast.makeText(ChooseAddRateCouponActivity.this, mListData.get(position).unEnableMsg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterChooseCoupon);

        requestCoupon();
    }

    private void requestCoupon() {

        // Asks the server for coupons that match this fund, amount and the add-rate type; results
        // are delivered on the main thread.
        CouponDiscountAPI.requestCouponDiscount(
                mContext,
                fundCode,
                amount,
                ADDRATE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CouponDiscountModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ChooseAddRateCouponActivity.this, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CouponDiscountModel couponDiscountModel) {
                        mModelCouponDiscount = couponDiscountModel;

                        // Only a successful response refills the list; a failure shows the
                        // server's message and leaves the list as it was.
                        if (mModelCouponDiscount.bizSucc) {
                            updateCouponList();
                        } else {
                            Toast.makeText(ChooseAddRateCouponActivity.this, mModelCouponDiscount.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Replaces all rows with the response list and tells the adapter to redraw them.
     */
    private void updateCouponList() {
        mListData.clear();
        mListData.addAll(mModelCouponDiscount.listObject);
        mAdapterChooseCoupon.notifyDataSetChanged();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking the box means no coupon: it returns the same empty result as
                // deselecting a coupon. Unchecking the box does nothing.
                if (mCheckBox.isChecked()) {
                    Intent intent = new Intent();
                    intent.putExtra("choose_coupon", "false");//是否选择了优惠券
                    intent.putExtra("coupon_money", "");//优惠券金额
                    intent.putExtra("coupon_id", "");//优惠券id
                    intent.putExtra("coupon_text", "");//优惠券文字描述
                    setResult(11, intent);
                    finish();
                }
            }
        });
    }
}
