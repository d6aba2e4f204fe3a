/*
 * Shows the account-balance entries of type "O" as a paged list in a RecyclerView inside a
 * pull-to-refresh layout. setViewData wires the adapter, a scroll listener and the refresh
 * handler, then loads page 1 through requestList; each pull calls requestList again. When
 * scrolling stops on the last row and the latest response succeeded with next set, a delayed
 * runnable raises pageNum and calls requestLoadMoreList, which appends that page. Both requests
 * run on an I/O thread and deliver on the main thread, and both overwrite mModelAccountBalance, so
 * whichever response arrived last decides whether paging may go on, while mLoadingMore keeps a
 * second load-more from being scheduled.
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
 * 支出明细
 */
public class ExpenditureDetailsFragment extends BaseFragment {

    /**
     * Passed as the type argument of every requestBalance call made here.
     */
    private String mType = "O";//I：收益 O：支出
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    /**
     * Latest response from either request, null until the first one arrives; its bizSucc and next
     * flags gate paging both in the scroll listener and again when the delayed runnable fires.
     */
    private AccountBalanceModel mModelAccountBalance;
    private AccountBalanceAdapter mAdapterAll;
    /**
     * The list object handed to the adapter; both update methods change this same object in place
     * and then call notifyDataSetChanged.
     */
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Position of the last visible row, refreshed on every onScrolled and again at idle; read only
     * by the load-more check.
     */
    private int lastVisibleItem;
    /**
     * One handler per fragment, so onDestroyView can drop every pending post at once with a null
     * token.
     */
    private final Handler mHandler = new Handler();
    /**
     * True from the moment a load-more is scheduled until the runnable gives up or the request
     * answers, so later idle events cannot schedule a second one.
     */
    private boolean mLoadingMore;
    /**
     * Load-more page counter. requestList always fetches page 1; each load-more adds one first and
     * a failed one takes it back, so the first asks for page 2.
     */
    private int pageNum = 1;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_expenditure_details;
    }

    @Override
    public void findViewById(View view) {
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_expenditure_details);
        mRv = (RecyclerView) view.findViewById(R.id.rv_expenditure_details);
    }

    @Override
    public void setViewData() {
        // Updates go to mAdapterAll directly, while the RecyclerView is given the alpha-animation
        // wrapper around it.
        mAdapterAll = new AccountBalanceAdapter(getContext(), mListData);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging runs only after a response has arrived, succeeded and reported a further
                // page (next). Before the first response the model is null, so every scroll-state
                // change falls to LOAD_NONE.
                if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // With a single item the footer is set to LOAD_END, but if that item is
                        // visible then 0 + 1 equals the count of 1, so the check below can still
                        // schedule a load and overwrite the status.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // Example: with 21 items, stopping with position 20 as the last visible
                        // gives 20 + 1 == 21 and starts a load; stopping at position 19 does not.
                        if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            mLoadingMore = true;
                            // The two statuses are set back to back, so the footer is left in
                            // LOAD_MORE while the delay runs.
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // mHandler was made with the fragment on the main thread, so the
                            // runnable also runs there, one second later.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    pageNum = pageNum + 1;
                                    // Checked again because a pull-to-refresh during the
                                    // one-second delay replaces mModelAccountBalance; if that
                                    // newer response failed or has no next page, the load is
                                    // dropped and the footer shows LOAD_END.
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
                    // Reached for every scroll state, not only idle, whenever paging is not
                    // allowed.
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
                // A pull may start a refresh only when the content is at its top, as the library's
                // default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestList();
                // requestList is asynchronous and always asks for page 1 itself, so resetting the
                // counter after the call still happens before any response comes back.
                pageNum = 1;
            }
        });
        // Initial page-1 load, made right after the views are wired and without a pull gesture.
        requestList();
    }

    @Override
    public void setClickEvent() {

    }

    @Override
    public void onDestroyView() {
        // A load-more still waiting would run with no context once the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Reset here because the dropped runnable can no longer clear the flag, which would
        // otherwise block paging if this instance's view is built again.
        mLoadingMore = false;
        super.onDestroyView();
    }

    /**
     * Loads page 1 and replaces the list. Without network a toast is shown, the refresh indicator
     * is ended and nothing is requested.
     */
    private void requestList(){
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            mPtr.refreshComplete();
            Toast.makeText(getContext(), getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Page 1 is fixed here rather than read from pageNum, so a refresh never depends on
            // the load-more counter.
            AccountBalanceAPI.requestBalance(getContext(), mType, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The indicator is ended on error as well as on success so a pull
                            // never keeps spinning; the toast is skipped once the fragment is
                            // detached, since getString needs an attached fragment.
                            mPtr.refreshComplete();
                            if (isAdded()) {
                                Toast.makeText(getContext(), getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            mPtr.refreshComplete();
                            // Stored before bizSucc is checked, so a failed response also turns
                            // paging off until a later successful one.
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
        // Cleared and refilled in place, so the field keeps pointing at the object that was handed
        // to the adapter.
        mListData.clear();
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
    }

    /**
     * Like requestList, but fetches pageNum and appends; a failure takes pageNum back and hides the footer.
     */
    private void requestLoadMoreList(){
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            // Takes back the runnable's increment so the retry asks for the same page: pageNum 3
            // drops to 2, and the next idle at the bottom raises it to 3 again.
            pageNum = pageNum - 1;
            mLoadingMore = false;
            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
        } else {
            // Uses pageNum as already raised by the runnable.
            AccountBalanceAPI.requestBalance(getContext(), mType, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same rollback as the offline case; this error path shows no toast
                            // and leaves the footer at LOAD_END.
                            pageNum = pageNum - 1;
                            mLoadingMore = false;
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // Cleared first, so every answer, whether bizSucc is true or not,
                            // frees the next load-more.
                            mLoadingMore = false;
                            mPtr.refreshComplete();
                            // Replacing the model lets the last page's next flag stop further
                            // paging at the following scroll check.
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
        // Appends without clearing, so earlier pages stay in place and this page's entries follow
        // them.
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
    }
}
