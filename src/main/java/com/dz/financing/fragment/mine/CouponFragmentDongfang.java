/*
 * Lists "addRate" coupons with pull-to-refresh and load-more at the end of the scroll.
 * requestCoupon fetches page 1 and either replaces the list or shows the no-data view;
 * requestLoadMoreCoupon fetches pageNum and appends. Both store the reply in
 * mModelDiscountCouponQuery, whose listObject and next flag the delayed load-more runnable checks
 * before asking for another page. mLoadingMore and pageNum carry state between the scroll listener
 * and the replies. The two Subscriptions and mHandler let onDestroyView cancel pending work.
 */
package com.dz.financing.fragment.mine;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.CouponDongfangAdapter;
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

public class CouponFragmentDongfang extends BaseFragment {
  
  private PtrClassicFrameLayout          mViewRefresh;
  private RecyclerView                   mRv;
  private CouponDongfangAdapter          couponDongfangAdapter;
  private LinearLayoutManager            mLinearLayoutManager;
  /**
   * Refreshed on every scroll and on every idle state, then compared with the item count to detect
   * the end of the list.
   */
  private int                            lastVisibleItem;
  /**
   * Made visible when the first page comes back empty.
   */
  private RelativeLayout                 mLlNoData;
  /**
   * Latest reply from either request path, including failed ones.
   */
  private DiscountCouponQueryModel       mModelDiscountCouponQuery;
  private List<DiscountCouponQueryModel.ListObjectItem> mListData = new ArrayList<DiscountCouponQueryModel.ListObjectItem>();
  /**
   * Page of the most recent load-more; raised before the request and lowered when it fails for
   * lack of network or with an error.
   */
  private int                            pageNum = 1;
  /**
   * Set when a load-more starts and cleared by onCompleted, onError or the early no-network exits,
   * so only one runs at a time.
   */
  private boolean                        mLoadingMore;
  private final Handler                  mHandler = new Handler();
  /**
   * Kept so onDestroyView can unsubscribe from a pending page-1 request.
   */
  private Subscription                   mRefreshSubscription;
  /**
   * Kept so onDestroyView can unsubscribe from a pending load-more request.
   */
  private Subscription                   mLoadMoreSubscription;
  
  @Override
  public int setLayoutId() {
    return R.layout.fragment_coupon_dongfang;
  }
  
  @Override
  public void findViewById(View view) {
    mViewRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_coupon_dongfang);
    mRv  = (RecyclerView) view.findViewById(R.id.rv_coupon_dongfang);
    mLlNoData  = (RelativeLayout) view.findViewById(R.id.ll_dongfang_coupon_no_data);
  }
  
  @Override
  public void setViewData() {
    // The adapter shares mListData, so the update methods change the list in place and then notify
    // it.
    couponDongfangAdapter = new CouponDongfangAdapter(getContext(), mListData);
    mLinearLayoutManager = new LinearLayoutManager(getContext());
    mRv.setLayoutManager(mLinearLayoutManager);
    mRv.setAdapter(couponDongfangAdapter);
    mViewRefresh.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // pageNum is reset before the page-1 request, so the next load-more asks for page 2.
        pageNum = 1;
        requestCoupon();
      }
    });
    mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A load-more can start whenever scrolling stops at the end; whether a page is really
        // requested is decided only after the delay.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //加载更多功能的代码
        if (mLinearLayoutManager.getItemCount() == 1) {
					couponDongfangAdapter.updateLoadStatus(CouponDongfangAdapter.LOAD_END);
        }
        // Example: with 15 items and position 14 last visible, 14 + 1 == 15, so the footer
        // switches to loading and a request is scheduled.
        if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
          mLoadingMore = true;
					couponDongfangAdapter.updateLoadStatus(CouponDongfangAdapter.LOAD_PULL_TO);
					couponDongfangAdapter.updateLoadStatus(CouponDongfangAdapter.LOAD_MORE);
          // pageNum is raised before the flags are checked, so a run that finds no next page still
          // leaves it raised.
          mHandler.postDelayed(new Runnable() {
            public void run() {
              pageNum = pageNum + 1;
              // Needs a previous response with a list and its next flag; otherwise LOAD_NONE is
              // set.
              if(mModelDiscountCouponQuery != null && mModelDiscountCouponQuery.listObject != null && mModelDiscountCouponQuery.next){
                requestLoadMoreCoupon();
              }else {
								couponDongfangAdapter.updateLoadStatus(CouponDongfangAdapter.LOAD_NONE);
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
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
      }
    });

    requestCoupon();
  }
  private void requestLoadMoreCoupon() {
    if (!NetWorkHelper.isNetworkAvailable(getContext())) {
      Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
      pageNum = pageNum - 1;
      mLoadingMore = false;
      return;
    }
    // Asks for the page held in pageNum, with the same "addRate" type as the first page.
    mLoadMoreSubscription = DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(),pageNum,"addRate")
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<DiscountCouponQueryModel>() {
        // After a successful onNext comes onCompleted, so the flag clears only once the rows have
        // been appended.
        @Override
        public void onCompleted() {
          mLoadingMore = false;
        }

        // Rolls back the page raised in the runnable, so the next attempt asks for the same page
        // again.
        @Override
        public void onError(Throwable e) {
          mLoadingMore = false;
          pageNum = pageNum - 1;
          Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(DiscountCouponQueryModel discountCouponQueryModel) {
          // Stops the pull indicator too, in case a refresh was shown while this page loaded.
          mViewRefresh.refreshComplete();
          // Stored before bizSucc is checked, so a failed reply also replaces the listObject and
          // next flag that decide further paging.
          mModelDiscountCouponQuery = discountCouponQueryModel;
          if (mModelDiscountCouponQuery.bizSucc) {
            updateMoreAddRate();
          } else {
            Toast.makeText(getContext(), mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
          }
        }
      });
  }
  /**
   * Appends this page's coupons; a page that carries no list adds nothing.
   */
  private void updateMoreAddRate() {
    if (mModelDiscountCouponQuery.listObject != null) {
		mListData.addAll(mModelDiscountCouponQuery.listObject);
    }
		couponDongfangAdapter.notifyDataSetChanged();
  }

  @Override
  public void setClickEvent() {
  
  }

  @Override
  public void onDestroyView() {
    // A load-more still waiting, or an answer still to come, would run with no context once the
    // fragment is gone.
    mHandler.removeCallbacksAndMessages(null);
    // Unsubscribing drops replies that would otherwise reach views that no longer exist.
    if (mRefreshSubscription != null) {
      mRefreshSubscription.unsubscribe();
    }
    if (mLoadMoreSubscription != null) {
      mLoadMoreSubscription.unsubscribe();
    }
    mLoadingMore = false;
    super.onDestroyView();
  }
  private void requestCoupon() {
    // No request without a network.
    if (!NetWorkHelper.isNetworkAvailable(getContext())) {
      mViewRefresh.refreshComplete();
      Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
    } else {
      // The page is always 1 here; pageNum is reset by the refresh handler, not by this method.
      mRefreshSubscription = DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(),1,"addRate")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DiscountCouponQueryModel>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // On error the shown list is kept and only the indicator stops.
            mViewRefresh.refreshComplete();
            Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onNext(DiscountCouponQueryModel discountCouponQueryModel) {
            mViewRefresh.refreshComplete();
            // Stored before the bizSucc check, so even a failed reply changes what the next
            // load-more runnable sees.
            mModelDiscountCouponQuery = discountCouponQueryModel;
            if (mModelDiscountCouponQuery.bizSucc) {
              updateAddRate();
            } else {
              Toast.makeText(getContext(), mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
            }
          }
        });
    }
  }

  private void updateAddRate() {
    // A non-empty first page replaces the list in place. A null or empty one shows the no-data
    // view and hides the whole refresh view, and no code here makes that view visible again.
    if (mModelDiscountCouponQuery.listObject != null && mModelDiscountCouponQuery.listObject.size() > 0) {
      mLlNoData.setVisibility(View.GONE);
			mListData.clear();
			mListData.addAll(mModelDiscountCouponQuery.listObject);
			couponDongfangAdapter.notifyDataSetChanged();
    }else{
      mLlNoData.setVisibility(View.VISIBLE);
      mViewRefresh.setVisibility(View.GONE);
    }
  }
}
