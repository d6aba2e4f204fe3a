/*
 * Shows a paged list of account balance entries with pull-to-refresh and load-more at the end of
 * the scroll. requestList always fetches page 1 and replaces the list, while requestLoadMoreList
 * fetches pageNum and appends to it. Both write the latest reply into mModelAccountBalance, whose
 * bizSucc and next flags decide whether the scroll listener pages at all. mLoadingMore keeps
 * load-more requests from overlapping, and pageNum is rolled back whenever one fails. Load-more is
 * started through a one-second delayed post on mHandler, which onDestroyView clears.
 */
package com.dz.financing.fragment.mine;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.adapter.mine.AccountBalanceAdapter;
import com.dz.financing.api.mine.AccountBalanceAPI;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.AccountBalanceModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceDetailsFragment extends BaseFragment {

  private PtrClassicFrameLayout                 mPtr;
  private RecyclerView                          mRv;
  /**
   * Sent as the type argument on every balance request.
   */
  private String                                mType                   = "ALL";
  /**
   * The adapter holds this same list, so updates change it in place and then notify the adapter.
   */
  private ArrayList<AccountBalanceModel.DatasItem> mListData            = new ArrayList<>();
  /**
   * Latest reply from either request path, including failed ones; its next flag gates paging.
   */
  private AccountBalanceModel                   mModelAccountBalance;
  private AccountBalanceAdapter                 mAdapterAll;
  private LinearLayoutManager                   mLinearLayoutManager;
  /**
   * Page of the most recent load-more: raised before each request and lowered again on failure.
   */
  private int                                   pageNum                 = 1;
  private int lastVisibleItem;
  private final Handler                         mHandler                = new Handler();
  /**
   * True from the moment a load-more starts until its reply, error or no-network exit, so
   * scrolling cannot start a second one.
   */
  private boolean                               mLoadingMore;

  @Override
  public int setLayoutId() {
    return R.layout.fragment_balance_details;
  }

  @Override
  public void findViewById(View view) {
    mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_balance_details);
    mRv =(RecyclerView) view.findViewById(R.id.rv_balance_details);
  }

  @Override
  public void setViewData() {
    // The adapter is wrapped for the fade-in animation, but footer status calls go to mAdapterAll
    // directly.
    mAdapterAll = new AccountBalanceAdapter(getContext(), mListData);
    mLinearLayoutManager = new LinearLayoutManager(getContext());
    mRv.setLayoutManager(mLinearLayoutManager);
    mRv.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));
    mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Paging runs only when the last response succeeded and reported a next page. Otherwise
        // every scroll state change sets LOAD_NONE.
        if(mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next){
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
         //加载更多功能的代码
          if(mLinearLayoutManager.getItemCount() == 1){
            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
          }
          // Example: with 20 items and position 19 last visible, 19 + 1 == 20, so a load starts.
          if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
            mLoadingMore = true;
            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);
            // The flags are checked again after the one-second wait because a refresh reply may
            // have replaced the model meanwhile. pageNum is raised first, for example from 1 to 2.
            mHandler.postDelayed(new Runnable() {
              public void run() {

                pageNum = pageNum + 1;
                if(mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next){
                  requestLoadMoreList();
                }else {
                  mLoadingMore = false;
                  mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                }
              }
            }, 1000);

        }

      }
        }else {
          mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_NONE);
        }}
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
      }
    });
    mPtr.setPtrHandler(new PtrHandler() {
      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }

      // The request always asks for page 1, and pageNum is reset so the next load-more asks for
      // page 2.
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        requestList();
        pageNum = 1;
      }
    });
    requestList();
  }

  @Override
  public void setClickEvent() {

  }

  @Override
  public void onDestroyView() {
    // A load-more still waiting would run with no context once the fragment is gone.
    mHandler.removeCallbacksAndMessages(null);
    mLoadingMore = false;
    super.onDestroyView();
  }

  private void requestList() {
    // Without a network no request is made; the pull indicator is stopped so it does not stay
    // open.
    if (!NetWorkHelper.isNetworkAvailable(getContext())) {
      mPtr.refreshComplete();
      Toast.makeText(getContext(), getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
      return;
    }
    // The page is always 1 here, whatever pageNum holds.
    AccountBalanceAPI.requestBalance(getContext(), mType, 1).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccountBalanceModel>() {
      @Override public void onCompleted() {
      }

      // An error only stops the indicator; the list and the stored model stay as they were.
      @Override public void onError(Throwable e) {
        mPtr.refreshComplete();
      }

      @Override public void onNext(AccountBalanceModel accountBalanceModel) {
        mPtr.refreshComplete();
        // The reply is stored before bizSucc is checked, so a failed reply also replaces the next
        // flag that paging reads.
        mModelAccountBalance = accountBalanceModel;
        if (mModelAccountBalance.bizSucc) {
          updateList();
        } else if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
          DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
              logoutAndToHome(getContext());
              DialogHelper.dismissTwoDeviceDialog();
            }
          });
        } else {
          Toast.makeText(getContext(), mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Clearing and refilling the same list keeps the adapter's reference valid.
   */
  private void updateList() {
    mListData.clear();
    mListData.addAll(mModelAccountBalance.datas);
    mAdapterAll.notifyDataSetChanged();
  }
  /**
   * Undoes the increment made in the delayed runnable. Example: pageNum 3 goes back to 2, so the
   * next attempt asks for page 3 again.
   */
  private void requestLoadMoreList() {
    if (!NetWorkHelper.isNetworkAvailable(getContext())) {
      pageNum = pageNum - 1;
      mLoadingMore = false;
      mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
      Toast.makeText(getContext(), getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
      return;
    }
    AccountBalanceAPI.requestBalance(getContext(), mType, pageNum).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccountBalanceModel>() {
      @Override public void onCompleted() {
      }

      // A failed request rolls back the page and ends loading, the same way the no-network case
      // does.
      @Override public void onError(Throwable e) {
        pageNum = pageNum - 1;
        mLoadingMore = false;
        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
      }

      // The flag is cleared for both success and business failure; pageNum is not rolled back on
      // this path.
      @Override public void onNext(AccountBalanceModel accountBalanceModel) {
        mLoadingMore = false;
        mPtr.refreshComplete();
        mModelAccountBalance = accountBalanceModel;
        if (mModelAccountBalance.bizSucc) {
          updateLoadMoreList();
        } else if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
          DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
              logoutAndToHome(getContext());
              DialogHelper.dismissTwoDeviceDialog();
            }
          });
        } else {
          Toast.makeText(getContext(), mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
  /**
   * Appends the new page after the rows already shown.
   */
  private void updateLoadMoreList(){
    mListData.addAll(mModelAccountBalance.datas);
    mAdapterAll.notifyDataSetChanged();
  }
}
