/*
 * Shows the user's held investments: a summary of principal, principal waiting to return and
 * profit, with an optional notice dialog, from HoldAssetAPI, and a paged asset list from
 * HoldAssetMoreAPI. onResume and pull-to-refresh both reset to page 1 and start both requests.
 * Stopping a scroll at the bottom posts a delayed load of the next page. The shared isFirst flag
 * decides whether a list response replaces or appends rows and whether a failure rolls pageNum
 * back. Both subscriptions and the Handler are kept as fields so onDestroy can cancel pending
 * work.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.InvestmentDetailAdapter;
import com.dz.financing.api.mine.HoldAssetAPI;
import com.dz.financing.api.mine.HoldAssetMoreAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.HoldAssetModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 投资明细页面
 */
public class InvestmentDetailActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private TextView mTvAmount;
    private LinearLayout mLlCalendar;
    private TextView mTvPrincipal;
    private TextView mTvProfit;
    private LinearLayout mLlNoData;

    /**
     * mModelHoldAssetTitle holds the latest summary response; mModelHoldAsset holds the latest
     * list page, whose next flag and listObject gate further paging.
     */
    private HoldAssetModel mModelHoldAssetTitle;
    private HoldAssetModel mModelHoldAsset;
    private InvestmentDetailAdapter mAdapterInvestmentDetail;
    private LinearLayoutManager mLinearLayoutManager;
    private int pageNum = 1;
    private int lastVisibleItem;
    private ArrayList<HoldAssetModel.ListObjectItem> mListData = new ArrayList<>();
    //判断上拉、下拉
    private boolean isFirst = true;
    /**
     * A single Handler instance so onDestroy can remove every pending page-load runnable at once.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept so a new list request can cancel the previous one and so onDestroy can stop callbacks
     * from reaching the views.
     */
    private Subscription mListSubscription;
    private Subscription mLoadMoreSubscription;


    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_investment_detail_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_investment_detail_dongfang);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_investment_detail_dongfang);
        mRv = (RecyclerView) findViewById(R.id.rv_investment_detail_dongfang);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
        mTvAmount = (TextView) findViewById(R.id.tv_investment_detail_amount_invested);
        mLlCalendar = (LinearLayout) findViewById(R.id.ll_calendar);
        mTvPrincipal = (TextView) findViewById(R.id.tv_investment_detail_wait_principal);
        mTvProfit = (TextView) findViewById(R.id.tv_investment_detail_wait_profit);
    }

    @Override
    public void setViewData() {
        mAdapterInvestmentDetail = new InvestmentDetailAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterInvestmentDetail);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    //防止第一次进来的时候这个地方还是显示load more 的问题
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterInvestmentDetail.updateLoadStatus(InvestmentDetailAdapter.LOAD_END);
                    }
                    // Nothing in this listener blocks repeated triggers; each idle stop at the
                    // bottom posts another runnable, and the active-subscription check inside run
                    // is what keeps page loads from overlapping.
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mAdapterInvestmentDetail.updateLoadStatus(InvestmentDetailAdapter.LOAD_PULL_TO);
                        mAdapterInvestmentDetail.updateLoadStatus(InvestmentDetailAdapter.LOAD_MORE);

                        // This waits 1000 ms before loading. pageNum is raised before the check,
                        // so it still advances when the else branch only sets LOAD_NONE.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // While a list request is still subscribed, the runnable returns
                                // without touching pageNum or the footer state.
                                if (mLoadMoreSubscription != null && !mLoadMoreSubscription.isUnsubscribed()) {
                                    return;
                                }
                                pageNum++;
                                if (mModelHoldAsset != null && mModelHoldAsset.listObject != null && mModelHoldAsset.next) {
                                    // Clearing isFirst makes the response append rows, and makes a
                                    // failure roll pageNum back.
                                    isFirst = false;
                                    requestLoadMoreAsset();
                                } else {
                                    mAdapterInvestmentDetail.updateLoadStatus(InvestmentDetailAdapter.LOAD_NONE);
                                }
                            }
                        }, 1000);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads both the summary and page 1 of the list; only
                // requestLoadMoreAsset ends the pull animation.
                pageNum = 1;
                isFirst = true;
                requestList();
                requestLoadMoreAsset();
            }
        });
    }


    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        mLlCalendar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The calendar screen opens on top; coming back triggers onResume and so a full
                // reload.
                startActivity(CalendarActivity.getIntent(mContext, CalendarActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, including the first one after creation, so the first
        // data load happens here. Returning from CalendarActivity also reloads them, from page 1.
        pageNum = 1;
        isFirst = true;
        requestList();
        requestLoadMoreAsset();
    }

    @Override
    protected void onDestroy() {
        // Pending runnables and both subscriptions are cancelled so that no delayed load or late
        // response touches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mListSubscription != null) mListSubscription.unsubscribe();
        if (mLoadMoreSubscription != null) mLoadMoreSubscription.unsubscribe();
        super.onDestroy();
    }

    private void requestList() {
        // With no network only a toast is shown and no request is made; requestLoadMoreAsset
        // ends a pull refresh in that case.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // onError is empty, so a failed summary request leaves the previously shown values in
        // place.
        mListSubscription = HoldAssetAPI
                .requestHoldAsset(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HoldAssetModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HoldAssetModel holdAssetModel) {
                        mModelHoldAssetTitle = holdAssetModel;
                        if (mModelHoldAssetTitle.bizSucc) {
                            updateList();
                        } else if(mModelHoldAssetTitle.errCode.equals("FORCE_LOG_OUT")){
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        }else {
                            Toast.makeText(mContext, mModelHoldAssetTitle.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateList() {
        // Principal text changes only when the new value is non-empty; the other two fields are
        // set from whatever the response holds.
        if (StringHelper.notEmptyAndNull(mModelHoldAssetTitle.principalMoney)) {
            mTvAmount.setText(mModelHoldAssetTitle.principalMoney);
        }
        mTvPrincipal.setText(mModelHoldAssetTitle.waitReturnMoney);
        mTvProfit.setText(mModelHoldAssetTitle.profitMoney);

        // The notice dialog opens every time a summary with this flag arrives, which includes each
        // resume.
        if (mModelHoldAssetTitle.canDisPlayContent) {
            showSuperviseDialog();
        }
    }

    private void requestLoadMoreAsset() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mPtr.refreshComplete();
            if (!isFirst) {
                pageNum--;
                mAdapterInvestmentDetail.updateLoadStatus(InvestmentDetailAdapter.LOAD_END);
            }
            return;
        }
        // Cancelling the previous list subscription means only the latest request's response is
        // applied; for example, a refresh started during a page load replaces that load.
        if (mLoadMoreSubscription != null) {
            mLoadMoreSubscription.unsubscribe();
        }
        mLoadMoreSubscription = HoldAssetMoreAPI
                .requestMoreHoldAsset(mContext, 10, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HoldAssetModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, an append request steps pageNum back so the same page is
                        // asked for again, and the footer switches to LOAD_END.
                        mPtr.refreshComplete();
                        if (!isFirst) {
                            pageNum--;
                            mAdapterInvestmentDetail.updateLoadStatus(InvestmentDetailAdapter.LOAD_END);
                        }
                        Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HoldAssetModel holdAssetModel) {
                        mPtr.refreshComplete();
                        // The model is stored even on a business failure, so its next and
                        // listObject values decide the next scroll.
                        mModelHoldAsset = holdAssetModel;
                        if (mModelHoldAsset.bizSucc) {
                            updateMoreHoldAsset();
                        } else {
                            Toast.makeText(mContext, mModelHoldAsset.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateMoreHoldAsset() {
        // An empty or missing first page hides the refresh layout and shows the no-data view;
        // mListData is not cleared in that case.
        if (isFirst) {
            if (mModelHoldAsset.listObject != null && mModelHoldAsset.listObject.size() > 0) {
                mPtr.setVisibility(View.VISIBLE);
                mLlNoData.setVisibility(View.GONE);
                mListData.clear();
                mListData.addAll(mModelHoldAsset.listObject);
                mAdapterInvestmentDetail.notifyDataSetChanged();

            } else {
                mPtr.setVisibility(View.GONE);
                mLlNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // Appending needs a non-null listObject. The scroll path checks this before
            // requesting.
            mListData.addAll(mModelHoldAsset.listObject);
            mAdapterInvestmentDetail.notifyDataSetChanged();
        }
    }


    private void showSuperviseDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // show() runs before the window's content is set, so the custom layout replaces the
        // content the dialog installs when it is shown.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_supervise);
        TextView mTvButton = (TextView) window.findViewById(R.id.tv_supervise_dialog_button);
        TextView mTvText = (TextView) window.findViewById(R.id.tv_supervise_dialog_text);
        // Turns the literal text u3000u3000 into two ideographic spaces and the four-character
        // text \r\n into a real line break; for example, "a\r\nb" shows on two lines.
        mTvText.setText(mModelHoldAssetTitle.displayContent.replace("u3000u3000", "　　").replace("\\r\\n", "\r\n"));

        mTvButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
