/*
 * Shows the account-balance entries of type "I" as a paged list inside a pull-to-refresh layout,
 * with the same flow as ExpenditureDetailsFragment. setViewData wires the adapter, scroll listener
 * and refresh handler and loads page 1; a pull reloads page 1, and an idle scroll on the last row
 * schedules a delayed load-more that appends the next page. The response held last in
 * mModelAccountBalance gates paging, mLoadingMore stops overlapping loads, and pageNum holds the
 * page last asked for. Unlike that class, a failed load-more leaves the footer in LOAD_PULL_TO
 * rather than LOAD_END, and a server error on load-more also shows a toast.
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

/**
 * 收益明细
 */
public class IncomeDetailsFragment extends BaseFragment {

    /**
     * Sent as the type argument of every requestBalance call in this class.
     */
    private String mType = "I";//I：收益 O：支出
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    /**
     * Last response from either request, null before the first arrives; its bizSucc and next flags
     * decide in both the scroll listener and the delayed runnable whether another page is fetched.
     */
    private AccountBalanceModel mModelAccountBalance;
    private AccountBalanceAdapter mAdapterAll;
    /**
     * The list object given to the adapter; both update methods change it in place before
     * notifyDataSetChanged.
     */
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last visible row position, updated on each onScrolled and again at idle, and read only by
     * the bottom-of-list check.
     */
    private int lastVisibleItem;
    /**
     * Held per fragment so that onDestroyView can remove every pending post with a null token.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set when a load-more is scheduled and cleared when the runnable gives up or the request
     * answers, so repeated idle events schedule at most one load at a time.
     */
    private boolean mLoadingMore;
    /**
     * Load-more page counter. Page 1 comes from requestList; each load-more adds one before
     * requesting and a failed one takes it back, so the first asks for page 2.
     */
    private int pageNum = 1;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_income_details;
    }

    @Override
    public void findViewById(View view) {
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_income_details);
        mRv = (RecyclerView) view.findViewById(R.id.rv_income_details);
    }

    @Override
    public void setViewData() {
        mAdapterAll = new AccountBalanceAdapter(getContext(), mListData);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLinearLayoutManager);
        // The RecyclerView sees the alpha-animation wrapper, while status and data updates go to
        // mAdapterAll itself.
        mRv.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging needs a response that succeeded and set next. While the model is still
                // null, or after a failure or last page, scroll-state changes only set LOAD_NONE.
                if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // A single item sets LOAD_END, but when it is visible 0 + 1 equals the
                        // count of 1, so the check below may still schedule a load and replace
                        // that status.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        // Example: 15 items with position 14 last visible gives 14 + 1 == 15 and
                        // starts a load; position 13 does not.
                        if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            mLoadingMore = true;
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // mHandler was made with the fragment on the main thread, so the
                            // posted runnable runs there after one second.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    pageNum = pageNum + 1;
                                    // Re-checked because a refresh finishing within the one-second
                                    // delay may have stored a response that failed or has no next
                                    // page; then the load is dropped and the footer shows
                                    // LOAD_END.
                                    if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                                        requestLoadMoreList();
                                    } else {
                                        mLoadingMore = false;
                                        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } else {
                    // Taken on any scroll state, idle or not, while paging is not allowed.
                    mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_NONE);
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
                // A refresh can begin only when the content is scrolled to its top, per the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestList();
                // The request is asynchronous and always asks for page 1, so the reset lands
                // before any response arrives, and the next load-more starts again from page 2.
                pageNum = 1;
            }
        });
        // Loads page 1 as soon as the views are wired, with no pull gesture.
        requestList();
    }

    @Override
    public void setClickEvent() {

    }

    @Override
    public void onDestroyView() {
        // A load-more still waiting would run with no context once the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Cleared here since the removed runnable can no longer reset it, which would otherwise
        // keep paging blocked if this instance's view is built again.
        mLoadingMore = false;
        super.onDestroyView();
    }


    /**
     * Fetches page 1 and replaces the list; without network the refresh indicator is ended, a
     * toast is shown and no request is made.
     */
    private void requestList(){
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            mPtr.refreshComplete();
            Toast.makeText(getContext(), getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The page is fixed at 1 and does not read pageNum.
            AccountBalanceAPI.requestBalance(getContext(), mType, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Ends the indicator on failure too so a pull never keeps spinning;
                            // the toast needs an attached fragment for getString, hence the
                            // isAdded check.
                            mPtr.refreshComplete();
                            if (isAdded()) {
                                Toast.makeText(getContext(), getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            mPtr.refreshComplete();
                            // Stored before bizSucc is checked, so a failed response also disables
                            // paging until a later success.
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                updateList();
                            } else if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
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
    }

    private void updateList() {
        // Cleared and refilled in place, so the field stays the same object the adapter was built
        // with.
        mListData.clear();
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
    }

    /**
     * Fetches pageNum and appends it; without network or on error the increment is taken back and
     * the footer is set to LOAD_PULL_TO.
     */
    private void requestLoadMoreList(){
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            // Undoes the runnable's increment: pageNum 3 drops back to 2, and the next idle at the
            // bottom raises it to 3 for the retry.
            pageNum = pageNum - 1;
            mLoadingMore = false;
            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
        } else {
            // pageNum here is the value the runnable has just raised.
            AccountBalanceAPI.requestBalance(getContext(), mType, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same rollback as the offline case, followed by a server-error toast
                            // while the fragment is still attached.
                            pageNum = pageNum - 1;
                            mLoadingMore = false;
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            if (isAdded()) {
                                Toast.makeText(getContext(), getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // Cleared first, so any answer, successful or not, lets the next
                            // load-more be scheduled.
                            mLoadingMore = false;
                            mPtr.refreshComplete();
                            // Replacing the model lets a last page with next unset stop paging at
                            // the next scroll check.
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                updateLoadMoreList();
                            } else if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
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
    }

    private void updateLoadMoreList() {
        // Appends without clearing, so earlier pages keep their rows and this page's entries
        // follow them.
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
    }
}
