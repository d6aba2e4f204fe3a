/*
 * Shows a product's bid records as a paged list with pull-to-refresh and scroll-to-end loading.
 * The product id comes from the launch intent, or from saved state after recreation, and goes into
 * every request. requestList always fetches page 1 and replaces the list. The scroll listener
 * calls requestLoadMoreList for the next page, which appends to the list. mModelBidRecord holds
 * the latest response, and its next flag decides whether another page may be requested.
 * mLoadingMore and pageNum are shared by both paths: the flag blocks a second page load and a pull
 * refresh while a page is loading.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.adapter.product.BidRecordAdapter;
import com.dz.financing.api.product.BidRecordAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.BidRecordModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BidRecordActivity  extends BaseSwipeActivity{
    /**
     * 标产品详情ID
     */
    public static final String PRODUCT_ID = "product_id";
    /**
     * Index of the last visible row, refreshed on every scroll and compared with the item count to
     * detect the end of the list.
     */
    private int lastVisibleItem;
    /**
     * Page most recently requested or loaded; it is raised before a page request and lowered again
     * when that request cannot be made or fails.
     */
    private int pageNum=1;
    private String mProductId;
    private Toolbar mToolbar;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;
    private ArrayList<BidRecordModel.ListObjectItem> mListData = new ArrayList<>();
    private BidRecordAdapter mAdapterBidRecord;
    /**
     * Most recent response from either request path; null until the first response arrives.
     */
    private BidRecordModel mModelBidRecord;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * True from the moment a next-page load is scheduled until its response, error or cancellation
     * arrives.
     */
    private boolean mLoadingMore;
    private Subscription mSubscription;
    /**
     * Kept apart from mSubscription so that onDestroy can cancel a pending refresh and a pending
     * page load separately.
     */
    private Subscription mLoadMoreSubscription;

    /**
     * Builds an intent for cls that carries productId under PRODUCT_ID; handleExtra reads it back.
     */
    public static Intent getIntent(Context context, Class<?> cls, String productId) {

        Intent intent = new Intent();
        intent.putExtra(PRODUCT_ID, productId);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so mProductId is already set while the base class's onCreate
        // runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id so that a recreated activity asks for the same product's records.
        outState.putString(PRODUCT_ID, mProductId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the id again from the restored bundle, which takes precedence over the intent
        // extra.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The intent extra is the default, and a non-null saved bundle overrides it;
        // Bundle.getString returns null when the key is missing, so a bundle without the key
        // clears the id. The method always returns false.
        mProductId = getIntent().getStringExtra(PRODUCT_ID);
        if (savedInstanceState != null) {
            mProductId = savedInstanceState.getString(PRODUCT_ID);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so its callbacks do not touch views of a destroyed
        // activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mLoadMoreSubscription != null) {
            mLoadMoreSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bid_record);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_bid_record);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_bid_record_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_bid_record_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);

    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mAdapterBidRecord = new BidRecordAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The animation adapter wraps the real adapter, and the list data is still changed through
        // mAdapterBidRecord.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterBidRecord));

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no model yet, a failed response or no next page, the footer is set to
                // LOAD_NONE and no further page is requested.
                if (mModelBidRecord == null || !mModelBidRecord.bizSucc || !mModelBidRecord.next) {
                    mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // One item reported by the layout marks the list as having nothing but
                        // that row, so the footer shows the end state.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_END//没有数据之后走到这
                            );
                        }
                        // Fires when the last row is visible, for example 10 items with last
                        // visible index 9 gives 9 + 1 == 10; mLoadingMore stops a second trigger
                        // while one is pending.
                        if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            mLoadingMore = true;
                            mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // After a 100 ms delay the page number is raised and the model is
                            // checked again, because a refresh may have replaced it meanwhile;
                            // only then is the next page requested.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pageNum++;//先自增
                                    if (mModelBidRecord == null || !mModelBidRecord.bizSucc || !mModelBidRecord.next) {
                                        mLoadingMore = false;
                                        mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    } else {

                                        requestLoadMoreList();
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current during scrolling; onScrollStateChanged reads it
                // again when scrolling stops.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list is scrolled to its top and no further
                // page is loading.
                return !mLoadingMore && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads from page 1 through the same path as the first load.
                requestList();
            }
        });

        // First load when the screen opens.
        requestList();

    }

    @Override
    public void setClickEvent() {

    }

    /**
     * Always fetches page 1 and, on success, replaces the list. Without a network it shows a toast,
     * ends the pull header and sends no request.
     */
    private void requestList() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
                mSubscription = BidRecordAPI.requestRecord(mContext, mProductId, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BidRecordModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Ends the pull animation on failure too, otherwise the header
                                // would keep spinning; the list already shown is left unchanged.
                                mViewRefresh.refreshComplete();
                                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BidRecordModel bidRecordModel) {
                                mViewRefresh.refreshComplete();
                                // Stored before the success check, so a failed response also
                                // disables load-more through its bizSucc flag.
                                mModelBidRecord = bidRecordModel;
                                if (mModelBidRecord.bizSucc) {
                                    // the list now holds the first page again
                                    pageNum = 1;
                                    updateList();
                                } else {
                                    // A forced logout shows a dialog whose button logs out and
                                    // goes home; any other failure shows the server's message.
                                    if (mModelBidRecord.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelBidRecord.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } else {
            // Without a network no request is sent, so the header must be ended here.
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the whole list with the response page when it has rows; a null or empty list hides
     * the refresh layout and shows the no-data view instead.
     */
    private void updateList(){
        if(mModelBidRecord.listObject!=null&&mModelBidRecord.listObject.size()>0){
            mListData.clear();
            mListData.addAll(mModelBidRecord.listObject);
            mAdapterBidRecord.notifyDataSetChanged();
            mViewRefresh.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
        }else{
            mViewRefresh.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }

    }

    private void requestLoadMoreList() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            // Requests the page already raised by the scroll handler, for example pageNum 2 after
            // the first page.
            mLoadMoreSubscription = BidRecordAPI.requestRecord(mContext,mProductId, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BidRecordModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Rolls the page number back so the next scroll to the end asks for
                            // the same page again, and resets the footer to its pull state.
                            pageNum--;
                            mLoadingMore = false;
                            mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BidRecordModel bidRecordModel) {
                            mViewRefresh.refreshComplete();
                            mLoadingMore = false;
                            // Replaces the model, so this page's next flag decides whether
                            // scrolling may load another page.
                            mModelBidRecord = bidRecordModel;
                            if (mModelBidRecord.bizSucc ) {
                                updateLoadMoreList();
                            } else {
                                if (mModelBidRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelBidRecord.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } else {
            // The same rollback as onError, taken when the device is offline and no request is
            // sent.
            pageNum--;
            mLoadingMore = false;
            mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the page to the rows already shown; a null list from the server leaves them
     * unchanged.
     */
    private void updateLoadMoreList(){
        if (mModelBidRecord.listObject != null) {
            mListData.addAll(mModelBidRecord.listObject);
            mAdapterBidRecord.notifyDataSetChanged();
        }
    }
}
