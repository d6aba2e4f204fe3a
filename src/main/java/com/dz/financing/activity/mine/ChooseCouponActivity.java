/*
 * Lets the user pick an interest-raising coupon for a product and amount at checkout, or choose
 * none. The coupon list is fetched for the product code and amount extras and shown through an
 * adapter that shares mListData. Either choice is posted as a ChooseCouponEvent before the screen
 * closes. The screen that opened this one therefore gets the result through EventBus rather than
 * onActivityResult.
 */
package com.dz.financing.activity.mine;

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
import com.dz.financing.constant.AppConstant;
import com.dz.financing.event.ChooseCouponEvent;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.CouponDiscountModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收银台选择加息券，结果以 ChooseCouponEvent 发回
 */
public class ChooseCouponActivity extends BaseActivity {
    /**
     * Extra keys written by getIntent and read by handleExtra.
     */
    public static final String PRODUCT_CODE = "product_code";
    public static final String AMOUNT = "amount";
    private Toolbar mToolbar;
    private CheckBox mCheckBox;
    private RecyclerView mRv;
    private String mProductCode;
    private String mAmount;
    /**
     * The same list object is handed to the adapter, so onNext must change it in place with clear
     * and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private List<CouponDiscountModel.ListObjectBean> mListData = new ArrayList<>();
    private ChooseCouponAdapter mAdapter;

    public static Intent getIntent(Context context, Class<?> cls, String prodCode, String amount) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(PRODUCT_CODE, prodCode);
        intent.putExtra(AMOUNT, amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super.onCreate so mProductCode and mAmount are set before the
        // base class's creation runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        mAmount = getIntent().getStringExtra(AMOUNT);
        return false;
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
        mAdapter = new ChooseCouponAdapter(mContext, mListData, "");
        mAdapter.setOnItemClickListener(new ChooseCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mListData directly, since the adapter shows that same list,
                // filled in onNext.
                choose(AppConstant.COUPON_CHOOSE_RESULT_CHOOSE, mListData.get(position).couponNo);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapter);
        // DISCOUNT_COUPON_ADD selects the coupon type for this request. The list starts empty and
        // fills only after a successful reply.
        CouponDiscountAPI.requestCouponDiscount(mContext, mProductCode, mAmount, AppConstant.DISCOUNT_COUPON_ADD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CouponDiscountModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "加息券加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CouponDiscountModel model) {
                        // On bizSucc the whole list is replaced, so old entries don't linger.
                        // Otherwise the server's errMsg is shown and the list is left as it was.
                        if (model.bizSucc) {
                            mListData.clear();
                            mListData.addAll(model.listObject);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, model.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts first and then finishes. A subscriber must be registered at the moment of the post to
     * receive the choice, because nothing else returns it.
     */
    private void choose(String type, String couponNo) {
        EventBus.getDefault().post(new ChooseCouponEvent(type, couponNo));
        finish();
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
                // Only checking the box sends the no-coupon choice, with an empty coupon number.
                // Unchecking does nothing, and the screen closes right after a check anyway.
                if (isChecked) {
                    choose(AppConstant.COUPON_CHOOSE_RESULT_NONE, "");
                }
            }
        });
    }
}
