/*
 * Lets the user pick one coupon for a fund purchase and hands the choice back to the caller as an
 * activity result. The caller builds the launch intent with getIntent. The fund code, amount and
 * current discount id are read before super.onCreate. setViewData then builds the list and fetches
 * the coupons, and the response refills that list in place. Every path that picks or clears a
 * coupon sets result code 22 with the same four string extras before finishing, while the toolbar
 * back arrow finishes without setting a result.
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
import com.dz.financing.adapter.product.ChooseDiscountAdapter;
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

public class ChooseDiscountActivity extends BaseActivity {

    /**
     * Intent extra and saved-state keys read by handleExtra; getIntent writes all three under
     * these names.
     */
    public static final String FUND_CODE = "fundCode";

    public static final String AMOUNT = "amount";

    public static final String DISCOUNT_ID = "discount";

    /**
     * Sent as the last argument of every coupon request made by requestDiscount.
     */
    public static final String CASH = "cash";

    private Toolbar mToolbar;

    private CheckBox mCb;

    private RecyclerView mRv;

    private ChooseDiscountAdapter mAdapterChooseDiscount;

    private int resultCode = 0x2;

    private String fundCode;

    private String amount;

    private String discountId;

    private CouponDiscountModel mModelCouponDiscount;

    /**
     * Backing rows for the list; click positions are looked up here, so it must stay in step with
     * what the adapter shows.
     */
    private List<CouponDiscountModel.ListObjectBean> mListData = new ArrayList<>();

    /**
     * Builds the launch intent: cls picks the target class, and id is stored under FUND_CODE, the
     * key handleExtra reads it back from.
     */
    public static Intent getIntent(Context context, Class<?> cls, String id, String amount, String discountId) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, cls);
        mIntent.putExtra(FUND_CODE, id);
        mIntent.putExtra(AMOUNT, amount);
        mIntent.putExtra(DISCOUNT_ID, discountId);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so any of this class's overrides invoked during base
        // creation already see the extras.
        handleExtra(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        fundCode = getIntent().getStringExtra(FUND_CODE);
        amount = getIntent().getStringExtra(AMOUNT);
        discountId = getIntent().getStringExtra(DISCOUNT_ID);

        // A saved bundle, when present, overrides the intent values. Any key absent from it keeps
        // the intent value.
        if(savedInstanceState != null) {
            fundCode = savedInstanceState.getString(FUND_CODE, fundCode);
            amount = savedInstanceState.getString(AMOUNT, amount);
            discountId = savedInstanceState.getString(DISCOUNT_ID, discountId);
        }
        // Every branch returns false here, whatever was found.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_choose_discount_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_choose_discount_dongfang);
        mCb = (CheckBox) findViewById(R.id.checkbox_choose_discount);
        mRv = (RecyclerView) findViewById(R.id.rv_choose_discount);
    }

    @Override
    public void setViewData() {
        mCb.setChecked(false);

        // The adapter is given the discount id passed in at launch, which may be null or empty
        // when nothing is chosen yet.
        mAdapterChooseDiscount = new ChooseDiscountAdapter(mContext, mListData, discountId);
        mAdapterChooseDiscount.setOnItemClickListener(new ChooseDiscountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only enabled coupons can be chosen; a disabled one just shows its own
                // unEnableMsg.
                if(mListData.get(position).enable) {
                    // With a coupon already chosen, tapping that same coupon clears it. For
                    // example, with discountId "A", tapping couponNo "A" returns "false" with
                    // empty fields, while tapping "B" returns B's data.
                    if(StringHelper.notEmptyAndNull(discountId)) {
                        if (mListData.get(position).couponNo.equals(discountId)) {
                            Intent intent = new Intent();
                            intent.putExtra("choose_discount", "false");
                            intent.putExtra("discount_money", "");
                            intent.putExtra("discount_id", "");
                            intent.putExtra("discount_text", "");
                            setResult(22,intent);
                            finish();
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("choose_discount", "true");
                            intent.putExtra("discount_money", mListData.get(position).moneyValue);
                            intent.putExtra("discount_id", mListData.get(position).couponNo);
                            // The display text joins the row's money and title fields.
                            intent.putExtra("discount_text", mListData.get(position).money + mListData.get(position).title);
                            setResult(22,intent);
                            finish();
                        }
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("choose_discount", "true");
                        intent.putExtra("discount_money", mListData.get(position).moneyValue);
                        intent.putExtra("discount_id", mListData.get(position).couponNo);
                        intent.putExtra("discount_text", mListData.get(position).money + mListData.get(position).title);
                        setResult(22,intent);
                        finish();
                    }
                }else {
                    Toast.makeText(ChooseDiscountActivity.this, mListData.get(position).unEnableMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterChooseDiscount);

        // Fired after the adapter is attached, so the empty list is on screen until the response
        // arrives.
        requestDiscount();

    }

    private void requestDiscount() {
        // Network work runs on the io scheduler and callbacks on the main thread, which lets
        // onNext touch the adapter directly.
        CouponDiscountAPI.requestCouponDiscount(mContext, fundCode, amount, CASH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CouponDiscountModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ChooseDiscountActivity.this, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CouponDiscountModel couponDiscountModel) {
                        mModelCouponDiscount = couponDiscountModel;
                        // A reply without bizSucc is dropped silently and the list stays as it
                        // was.
                        if(mModelCouponDiscount.bizSucc) {
                            updateDiscountList();
                        }
                    }
                });
    }

    private void updateDiscountList() {
        // Refills the same list object rather than replacing it, so the adapter and the click
        // handler keep indexing one collection.
        mListData.clear();
        mListData.addAll(mModelCouponDiscount.listObject);
        mAdapterChooseDiscount.notifyDataSetChanged();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        // Any check change, in either direction, returns the "no discount" result and closes the
        // screen.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Intent intent = new Intent();
                intent.putExtra("choose_discount", "false");
                intent.putExtra("discount_money", "");
                intent.putExtra("discount_id", "");
                intent.putExtra("discount_text", "");
                setResult(22,intent);
                finish();
            }
        });
    }

}
