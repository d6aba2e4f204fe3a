/*
 * Shows a paged list of income rows for one category, picked by a tag string that the launching
 * intent carries along with a title and an amount. The tag decides which header views are visible
 * and how the total line is filled. The adapter holds the same mListData list that the activity
 * clears and appends to. Pull-to-refresh resets pageNum to 1 and replaces the list. Stopping a
 * scroll at the last row raises pageNum and appends the next page, with mLoadingMore blocking a
 * second trigger. Each IncomeDetailAPI response is kept in mModelIncomeDetail, whose bizSucc and
 * next flags decide whether more pages may load.
 */
package com.dz.financing.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.IncomeDetailAdapter;
import com.dz.financing.api.mine.IncomeDetailAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.IncomeDetailModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收益明细页面
 */
public class IncomeDetailActivity extends BaseSwipeActivity {

    /**
     * Keys used both for the intent extras and for the saved instance state, so handleExtra reads
     * either source under the same names.
     */
    public static final String TITLE = "TITLE";
    public static final String AMOUNT = "AMOUNT";
    //区分红包、加息券和现金
    public static final String TAG = "TAG";

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private RelativeLayout mRlSourceTop;
    private ImageView mIvDate;
    private ImageView mIvMoney;
    private RecyclerView mRv;
    private TextView mTvAmount;
    private LinearLayout mLlTop;
    private TextView mTvSourceTitle;
    private PtrClassicFrameLayout mPtr;

    private IncomeDetailAdapter mAdapterIncomeDetail;
    private LinearLayoutManager mLinearLayoutManager;
    private IncomeDetailModel mModelIncomeDetail;
    /**
     * The adapter is given this exact list instance, so it is only ever cleared or appended in
     * place and then followed by notifyDataSetChanged.
     */
    private List<IncomeDetailModel.ListObjectBean> mListData = new ArrayList<>();

    private String mTitle;
    private String mAmount;
    private String mTag;
    /**
     * Running total for the GOODS tag: it is reset and re-summed on a first-page load and grows as
     * later pages are appended.
     */
    private double goodsAmountSum;

    //页码
    private int pageNum = 1;
    /**
     * Set when a scroll schedules a page load and cleared when that load answers or fails, so a
     * second idle stop at the bottom does not schedule another.
     */
    private boolean mLoadingMore = false;
    //最后一个显示的item的位置
    private int lastVisibleItem;

    /**
     * Builds an explicit intent for cls carrying the three values that handleExtra later reads
     * back under the TITLE, AMOUNT and TAG keys.
     */
    public static Intent getIntent(Context context, Class<?> cls, String mTitle, String mAmount, String tag) {
        Intent intent = new Intent();
        intent.putExtra(TITLE, mTitle);
        intent.putExtra(AMOUNT, mAmount);
        intent.putExtra(TAG, tag);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the base onCreate runs, so mTitle, mAmount and mTag already
        // hold their values during anything that call triggers.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        // Intent extras are the first source; a non-null saved bundle then overwrites all three
        // fields, including with null for any key it lacks.
        mTitle = getIntent().getStringExtra(TITLE);
        mAmount = getIntent().getStringExtra(AMOUNT);
        mTag = getIntent().getStringExtra(TAG);

        if (bundle != null) {
            mTitle = bundle.getString(TITLE);
            mAmount = bundle.getString(AMOUNT);
            mTag = bundle.getString(TAG);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the three values lets handleExtra restore them when the activity is recreated
        // from this bundle.
        outState.putString(TITLE,mTitle);
        outState.putString(AMOUNT,mAmount);
        outState.putString(TAG,mTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the saved values after onCreate, then lets the base class restore view state.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_income_detail);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_income_detail);
        mTvTitle = (TextView) findViewById(R.id.tv_income_detail_title);
        mRlSourceTop = (RelativeLayout) findViewById(R.id.rl_income_detail_source_top);
        mIvDate = (ImageView) findViewById(R.id.iv_income_detail_date_img);
        mIvMoney = (ImageView) findViewById(R.id.iv_income_detail_money_img);
        mRv = (RecyclerView) findViewById(R.id.rv_income_detail_rv);
        mTvAmount = (TextView) findViewById(R.id.tv_income_detail_amount);
        mLlTop = (LinearLayout) findViewById(R.id.ll_income_detail_top);
        mTvSourceTitle = (TextView) findViewById(R.id.tv_income_detail_source_title);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_income_detail);
    }

    @Override
    public void setViewData() {
        mTvTitle.setText(mTitle);
        // Layout by tag: the three reward tags show the source header with a matching title and
        // hide the date and money icons; GOODS hides the whole top bar; any other non-empty tag
        // shows the icons and hides the source header. A null or empty tag leaves the layout as
        // inflated.
        if (StringHelper.notEmptyAndNull(mTag)) {
            if (mTag.equals("ADD_RATE_COUPON_PROFIT") ||
                    mTag.equals("BONUS") ||
                    mTag.equals("DEDUCTION_PROFIT")) {
                mLlTop.setVisibility(View.VISIBLE);
                mIvDate.setVisibility(View.GONE);
                mIvMoney.setVisibility(View.GONE);
                mRlSourceTop.setVisibility(View.VISIBLE);
                if (mTag.equals("ADD_RATE_COUPON_PROFIT")) {
                    mTvSourceTitle.setText("加息券来源");
                } else if (mTag.equals("BONUS")) {
                    mTvSourceTitle.setText("现金来源");
                } else if (mTag.equals("DEDUCTION_PROFIT")) {
                    mTvSourceTitle.setText("红包来源");
                }
            } else if(mTag.equals("GOODS")){
                mLlTop.setVisibility(View.GONE);
            }else {
                mLlTop.setVisibility(View.VISIBLE);
                mIvDate.setVisibility(View.VISIBLE);
                mIvMoney.setVisibility(View.VISIBLE);
                mRlSourceTop.setVisibility(View.GONE);
            }
        }

        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1, and requestIncomeDetail(true) replaces the
                // list rather than appending.
                pageNum = 1;
                requestIncomeDetail(true);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mLinearLayoutManager);
        // The adapter also receives mTag, so row display can depend on the same category that
        // drives the header.
        mAdapterIncomeDetail = new IncomeDetailAdapter(mContext, mListData, mTag);
        mRv.setAdapter(mAdapterIncomeDetail);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs on every scroll state change before the idle check. With no response
                // yet, a failed response, or no next page, it sets LOAD_NONE and never pages.
                if(mModelIncomeDetail==null||!mModelIncomeDetail.bizSucc||!mModelIncomeDetail.next){
                    mAdapterIncomeDetail.updateLoadStatus(IncomeDetailAdapter.LOAD_NONE);
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    //防止第一次进来的时候这个地方还是显示load more 的问题
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterIncomeDetail.updateLoadStatus(IncomeDetailAdapter.LOAD_END);
                    }
                    // The list is at the bottom when the last visible position plus one equals the
                    // item count; for example, position 10 with 11 items starts a load.
                    if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mLoadingMore = true;
                        mAdapterIncomeDetail.updateLoadStatus(IncomeDetailAdapter.LOAD_PULL_TO);
                        mAdapterIncomeDetail.updateLoadStatus(IncomeDetailAdapter.LOAD_MORE);

                        // The load runs after 100 ms; pageNum rises first, and the response check
                        // is repeated because mModelIncomeDetail may have changed during the wait.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum++;
                                if (mModelIncomeDetail != null &&
                                        mModelIncomeDetail.bizSucc && mModelIncomeDetail.next) {
                                    requestIncomeDetail(false);
                                } else {
                                    mLoadingMore = false;
                                    mAdapterIncomeDetail.updateLoadStatus(IncomeDetailAdapter.LOAD_END);
                                }
                            }
                        }, 100);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // First load of page 1 once the views and listeners are ready.
        requestIncomeDetail(true);
    }

    /**
     * isFirst true means page 1 replaces the list, while false means a later page is appended;
     * every request asks for 10 rows of mTag's category.
     */
    private void requestIncomeDetail(final boolean isFirst) {
        IncomeDetailAPI
                .requestIncomeDetail(mContext, mTag, pageNum, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IncomeDetailModel>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // refreshComplete ends a pull animation if one is running; for a page
                        // load, pageNum steps back so the next scroll asks for the same page
                        // again.
                        mPtr.refreshComplete();
                        if (!isFirst) {
                            pageNum--;
                            mLoadingMore = false;
                            mAdapterIncomeDetail.updateLoadStatus(IncomeDetailAdapter.LOAD_END);
                        }
                    }

                    @Override
                    public void onNext(IncomeDetailModel incomeDetailModel) {
                        mPtr.refreshComplete();
                        if (!isFirst) {
                            mLoadingMore = false;
                        }
                        // The model is stored even when bizSucc is false, so the scroll listener
                        // then sees a failed response and stops paging.
                        mModelIncomeDetail = incomeDetailModel;
                        if(mModelIncomeDetail.bizSucc){
                            updateIncomeDetail(isFirst);
                        }else {
                            Toast.makeText(IncomeDetailActivity.this,mModelIncomeDetail.errMsg,Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Merges the stored response into mListData and refreshes the total text.
     */
    private void updateIncomeDetail(boolean isFirst) {
        if (isFirst) {
            mListData.clear();
            mListData.addAll(mModelIncomeDetail.listObject);
            mAdapterIncomeDetail.notifyDataSetChanged();
            if (mTag.equals("GOODS")) {
                goodsAmountSum = 0;
                // The GOODS total sums the rows loaded so far; later pages add theirs. For
                // example, "1.5" and "2" show "总金额：3.5". Double.parseDouble throws on a
                // non-numeric amount.
                for (int i = 0; i < mListData.size(); i++) {
                    goodsAmountSum += Double.parseDouble(mListData.get(i).incomeAmount);
                }
                mTvAmount.setText("总金额：" + goodsAmountSum);
            }else {
                // Non-GOODS categories show the amount passed in the intent unchanged, not a sum
                // of the rows.
                mTvAmount.setText("总金额：" + mAmount);
            }
        } else {
            // Later pages append rows; a GOODS total adds their amounts.
            mListData.addAll(mModelIncomeDetail.listObject);
            mAdapterIncomeDetail.notifyDataSetChanged();
            if (mTag.equals("GOODS")) {
                for (IncomeDetailModel.ListObjectBean item : mModelIncomeDetail.listObject) {
                    goodsAmountSum += Double.parseDouble(item.incomeAmount);
                }
                mTvAmount.setText("总金额：" + goodsAmountSum);
            }
        }
    }


    @Override
    public void setClickEvent() {
        // The toolbar's navigation button closes the activity.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

    }
}
