/*
 * Shows the user's invested principal and a paged list of held assets. Two requests run side by
 * side: requestList fetches the summary model, whose principalMoney fills the amount text, and
 * requestLoadMoreAsset fetches one 10-item page of assets. Resuming the screen and pull-to-refresh
 * both reset to page 1 and send both requests. Scrolling to the last row waits one second and then
 * asks for the next page if the previous page response set next. pageNum, isFirst, isLoadingMore
 * and mLoadMoreSubscription are shared between the scroll handler and the request callbacks.
 * Together they decide whether a response replaces or appends to the list, and they undo the page
 * step when a load-more fails.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.AmountInvestedAdapter;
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

public class AmountInvestedActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    private TextView mTvAmount;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private AmountInvestedAdapter mAdapterAmountInvested;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The adapter holds this same list; the code only changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<HoldAssetModel.ListObjectItem> mListData = new ArrayList<>();
    /**
     * Pages are 1-based. The scroll handler increments this only when it sends a load-more; a
     * failed one takes it back.
     */
    private int pageNum = 1;
    /**
     * mModelHoldAssetTitle holds the latest summary response. mModelHoldAsset holds the latest
     * page response, and the scroll handler reads its next flag.
     */
    private HoldAssetModel mModelHoldAsset, mModelHoldAssetTitle;
    /**
     * True means the next page response replaces the list; false means it is appended.
     * requestLoadMoreAsset reads this value when the request is sent.
     */
    private boolean isFirst = true;
    /**
     * True while a load-more request is in flight.
     */
    private boolean isLoadingMore = false;
    /**
     * Kept so that a page-1 request can cancel a load-more that is still running.
     */
    private Subscription mLoadMoreSubscription;
    private int lastVisibleItem;
    private RelativeLayout mLlNoData;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_amount_invested_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_amount_invested);
        mTvAmount = (TextView) findViewById(R.id.tv_amount_invested);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_amount_invested);
        mRv = (RecyclerView) findViewById(R.id.rv_amount_invested);
        mLlNoData = (RelativeLayout) findViewById(R.id.ll_dongfang_amount_invest_no_data);
    }

    @Override
    public void setViewData() {
        mAdapterAmountInvested = new AmountInvestedAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterAmountInvested);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                    // This check runs before the last-item check below. With a single item that is
                    // visible, the last-item check also passes, so LOAD_END is overwritten by
                    // LOAD_PULL_TO and then LOAD_MORE in the same pass.
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterAmountInvested.updateLoadStatus(AmountInvestedAdapter.LOAD_END);
                    }

                    // Example: with 11 items and the last visible position 10, 10 + 1 == 11, so
                    // the last row is on screen and a next page is considered.
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mAdapterAmountInvested.updateLoadStatus(AmountInvestedAdapter.LOAD_PULL_TO);
                        mAdapterAmountInvested.updateLoadStatus(AmountInvestedAdapter.LOAD_MORE);


                        // After a 1000 ms delay, the next-page decision is made from the previous
                        // page response. Its next flag decides whether another request is sent or
                        // LOAD_NONE is set. pageNum is advanced only when a request is sent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Two idle events inside the one-second delay post two runnables.
                                // The first sets isLoadingMore, so the second returns here instead
                                // of skipping a page.
                                if (isLoadingMore) {
                                    return;
                                }
                                if (mModelHoldAsset != null && mModelHoldAsset.listObject != null && mModelHoldAsset.next) {
                                    pageNum += 1;
                                    isLoadingMore = true;
                                    isFirst = false;
                                    requestLoadMoreAsset();
                                } else {
                                    mAdapterAmountInvested.updateLoadStatus(AmountInvestedAdapter.LOAD_NONE);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current during scrolling too; the idle handler reads the
                // position again before using it.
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
                // Refresh starts over from page 1. isFirst makes the page response replace the
                // list and cancels any load-more that is still running.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads both the summary and page 1, replacing any pages loaded earlier.
        pageNum = 1;
        isFirst = true;
        requestList();
        requestLoadMoreAsset();
    }

    private void requestList() {
        // When offline, the summary is not requested and the amount text keeps its previous value.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            HoldAssetAPI.requestHoldAsset(mContext).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HoldAssetModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HoldAssetModel HoldAssetModel) {
                            mModelHoldAssetTitle = HoldAssetModel;
                            if (mModelHoldAssetTitle.bizSucc) {
                                updateList();
                            } else {
                                // On a forced logout, a dialog is shown whose button logs out and
                                // then dismisses the dialog; any other failure shows errMsg.
                                if (mModelHoldAssetTitle.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelHoldAssetTitle.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void updateList() {
        // A null or empty principalMoney leaves the previously shown amount in place.
        if (StringHelper.notEmptyAndNull(mModelHoldAssetTitle.principalMoney)) {
            mTvAmount.setText(mModelHoldAssetTitle.principalMoney);
        }
    }

    private void requestLoadMoreAsset() {
        // Captured as a final local so the callbacks act on the mode at send time, even if a later
        // refresh changes isFirst.
        final boolean loadMore = !isFirst;
        // Offline load-more is rolled back. Example: the scroll handler advanced pageNum to 3, so
        // it returns to 2 and isLoadingMore is cleared, letting the next scroll retry page 3.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mPtr.refreshComplete();
            if (loadMore) {
                isLoadingMore = false;
                pageNum -= 1;
                mAdapterAmountInvested.updateLoadStatus(AmountInvestedAdapter.LOAD_PULL_TO);
            }
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // A page-1 request cancels a pending load-more so its older page cannot be appended
            // after the list is replaced. The flag is cleared here because the cancelled
            // subscriber will not run its callbacks to clear it.
            if (!loadMore && mLoadMoreSubscription != null) {
                mLoadMoreSubscription.unsubscribe();
                isLoadingMore = false;
            }
            // Requests 10 items for the current pageNum; the subscription is stored for the cancel
            // step above.
            mLoadMoreSubscription = HoldAssetMoreAPI.requestMoreHoldAsset(mContext, 10, pageNum).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HoldAssetModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed load-more undoes the page step and its loading flag, and
                            // resets the footer status to LOAD_PULL_TO so the user can try again.
                            mPtr.refreshComplete();
                            if (loadMore) {
                                isLoadingMore = false;
                                pageNum -= 1;
                                mAdapterAmountInvested.updateLoadStatus(AmountInvestedAdapter.LOAD_PULL_TO);
                            }
                            Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(HoldAssetModel HoldAssetModel) {
                            mPtr.refreshComplete();
                            // Only a load-more owns isLoadingMore; a page-1 response leaves the
                            // flag alone.
                            if (loadMore) {
                                isLoadingMore = false;
                            }
                            mModelHoldAsset = HoldAssetModel;
                            if (mModelHoldAsset.bizSucc) {
                                updateMoreHoldAsset();
                            } else {
                                // On a business failure the page step is undone, but
                                // mModelHoldAsset already holds this response for the next scroll
                                // check.
                                if (loadMore) {
                                    pageNum -= 1;
                                }
                                Toast.makeText(mContext, mModelHoldAsset.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateMoreHoldAsset() {
        if (isFirst) {
            // An empty or null first page hides both the list and the refresh layout, leaving no
            // list visible.
            if (mModelHoldAsset.listObject != null && mModelHoldAsset.listObject.size() > 0) {
                mRv.setVisibility(View.VISIBLE);
                mPtr.setVisibility(View.VISIBLE);
                mListData.clear();
                mListData.addAll(mModelHoldAsset.listObject);
                mAdapterAmountInvested.notifyDataSetChanged();
            } else {
                mRv.setVisibility(View.GONE);
                mPtr.setVisibility(View.GONE);
            }
        } else if (mModelHoldAsset.listObject != null) {
            // Later pages are appended after the rows already shown; a null listObject leaves the
            // list unchanged.
            mListData.addAll(mModelHoldAsset.listObject);
            mAdapterAmountInvested.notifyDataSetChanged();
        }
    }
}
