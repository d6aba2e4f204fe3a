/*
 * Lists the user's coupons of type "cash" in a RecyclerView, page by page. requestRedPacket loads
 * page 1, both when the view is set up and on pull-to-refresh, and replaces the list contents.
 * When scrolling stops with the last item visible, a check runs one second later and, if more
 * pages exist, calls requestLoadMoreRedPacket to fetch page pageNum + 1 and append it.
 * mLoadingMore prevents overlapping page loads. cancelLoadMore drops both the delayed check and
 * any page request in flight. mListData is given to the adapter and changed in place.
 */
package com.dz.financing.fragment.mine;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.RedPacketDongfangAdapter;
import com.dz.financing.api.mine.DiscountCouponQueryAPI;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.model.mine.DiscountCouponQueryModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RedPacketFragmentDongfang extends BaseFragment{

    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private RedPacketDongfangAdapter mAdapterRedPacketDongfang;
    /**
     * Replaced by a page-1 load and added to by each later page; the adapter is notified after
     * every change.
     */
    private List<DiscountCouponQueryModel.ListObjectItem> mListData = new ArrayList<>();
    /**
     * Set before bizSucc is checked, so a failed response still decides whether the next load-more
     * check continues.
     */
    private DiscountCouponQueryModel mModelDiscountCouponQuery;
    /**
     * The page most recently loaded. Pull-to-refresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Posts the delayed load-more check. cancelLoadMore removes it if it has not run yet.
     */
    private final Handler mHandler = new Handler();
    private Subscription mRefreshSubscription;
    private Subscription mLoadMoreSubscription;
    /**
     * Set when an idle scroll starts a load. It is cleared when the delayed check finds no more
     * pages, when the page request completes or fails, when there is no network, or when
     * cancelLoadMore runs.
     */
    private boolean mLoadingMore;
    private LinearLayoutManager mLinearLayoutManager;
    private int lastVisibleItem;
    private RelativeLayout mLlNoData;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_red_packet_dongfang;
    }

    @Override
    public void findViewById(View view) {
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_red_packet_dongfang);
        mRv = (RecyclerView) view.findViewById(R.id.rv_red_packet_dongfang);
        mLlNoData = (RelativeLayout) view.findViewById(R.id.ll_dongfang_red_packet_no_data);
    }

    @Override
    public void setViewData() {
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the page and cancelling load-more first stops a late response for a
                // later page from appending onto the freshly refreshed list.
                pageNum = 1;
                cancelLoadMore();
                requestRedPacket();
            }
        });
        mAdapterRedPacketDongfang = new RedPacketDongfangAdapter(mListData, getContext());
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterRedPacketDongfang);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    //此时是第一次加载
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterRedPacketDongfang.updateLoadStatus(RedPacketDongfangAdapter.LOAD_END);
                    }
                    // A load starts only when the last adapter position is visible. Example: with
                    // 11 items and position 10 last visible, 10 + 1 == 11, so a load begins. While
                    // mLoadingMore is true, further idle events start nothing.
                    if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mLoadingMore = true;
                        mAdapterRedPacketDongfang.updateLoadStatus(RedPacketDongfangAdapter.LOAD_PULL_TO);
                        mAdapterRedPacketDongfang.updateLoadStatus(RedPacketDongfangAdapter.LOAD_MORE);
                        //延时加载
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page number goes up only once a later page has loaded.
                                // The next flag comes from whichever response arrived last,
                                // whether page 1 or a later page. Before any response, LOAD_NONE is
                                // shown.
                                if (mModelDiscountCouponQuery != null && mModelDiscountCouponQuery.listObject != null && mModelDiscountCouponQuery.next) {
                                    requestLoadMoreRedPacket();
                                } else {
                                    mAdapterRedPacketDongfang.updateLoadStatus(RedPacketDongfangAdapter.LOAD_NONE);
                                    mLoadingMore = false;
                                }
                            }
                        }, 1000);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the last visible position current while scrolling. onScrollStateChanged
                // reads it again before using it.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // The first page-1 load, made when the view is set up.
        requestRedPacket();

    }

    private void requestLoadMoreRedPacket() {
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            // Asks for the page after pageNum. Example: with pageNum 1, page 2 is requested and
            // pageNum becomes 2 only on a bizSucc response. A failed page is therefore requested
            // again on the next scroll.
            mLoadMoreSubscription = DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(), pageNum + 1, "cash").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DiscountCouponQueryModel>() {
                @Override
                public void onCompleted() {
                    mLoadingMore = false;
                }

                @Override
                public void onError(Throwable e) {
                    mLoadingMore = false;
                    Toast.makeText(getContext(),  getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(DiscountCouponQueryModel discountCouponQueryModel) {
                    mPtr.refreshComplete();
                    mModelDiscountCouponQuery = discountCouponQueryModel;
                    if (mModelDiscountCouponQuery.bizSucc) {
                        // The page count is raised before appending, so pageNum always names the
                        // last page added to mListData.
                        pageNum ++;
                        updateMoreRedPacket();
                    } else {
                        Toast.makeText(getContext(), mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Clearing the flag lets the next idle scroll try again.
            mLoadingMore = false;
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateMoreRedPacket() {
        // Each page is appended as received. Nothing removes duplicates; a page that carries no
        // list adds nothing.
        if (mModelDiscountCouponQuery.listObject != null) {
            mListData.addAll(mModelDiscountCouponQuery.listObject);
        }
        mAdapterRedPacketDongfang.notifyDataSetChanged();
    }

    @Override
    public void setClickEvent() {

    }

    @Override
    public void onDestroyView() {
        // Stops the delayed check and both requests before the view goes away, so no callback
        // touches destroyed views.
        cancelLoadMore();
        if (mRefreshSubscription != null) {
            mRefreshSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void cancelLoadMore() {
        // A null token removes every pending callback and message on this handler, which here
        // means the delayed load-more check.
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadMoreSubscription != null) {
            mLoadMoreSubscription.unsubscribe();
        }
        mLoadingMore = false;
    }

    private void requestRedPacket() {
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            // Cancels an earlier page-1 request so that only the newest one can change the list.
            if (mRefreshSubscription != null) {
                mRefreshSubscription.unsubscribe();
            }
            // Always requests page 1. pageNum is not changed here; onRefreshBegin resets it before
            // calling this method.
            mRefreshSubscription = DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(), 1, "cash").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DiscountCouponQueryModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mPtr.refreshComplete();
                    Toast.makeText(getContext(),  getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(DiscountCouponQueryModel discountCouponQueryModel) {
                    mPtr.refreshComplete();
                    mModelDiscountCouponQuery = discountCouponQueryModel;
                    if (mModelDiscountCouponQuery.bizSucc) {
                        updateRedPacket();
                    } else {
                        Toast.makeText(getContext(), mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            mPtr.refreshComplete();
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateRedPacket() {
        // A non-empty first page replaces the list contents. An empty or missing list shows the
        // no-data view, hides the refresh layout and leaves mListData unchanged.
        if (mModelDiscountCouponQuery.listObject != null && mModelDiscountCouponQuery.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListData.clear();
            mListData.addAll(mModelDiscountCouponQuery.listObject);
            mAdapterRedPacketDongfang.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mPtr.setVisibility(View.GONE);
        }
    }
}
