/*
 * Shows a paged list of payment records with pull-to-refresh and loading more when the list is
 * scrolled to its end. requestList always asks for page 1 and replaces mListData, or shows the
 * no-data layout when that page is empty. requestLoadMoreList asks for pageNum and appends the
 * result. Both store the latest response in mModelReturnedMoney, whose next flag decides whether
 * another page is requested. The scroll listener and the load-more callbacks share pageNum and
 * mLoadingMore: pageNum is raised before a load-more request and lowered again on any failure, and
 * mLoadingMore is cleared whenever that attempt ends.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.mine.PaymentRecordAdapter;
import com.dz.financing.api.mine.ReturnedMoneyAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.ReturnedMoneyModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentRecordActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    private RecyclerView mRv;
    private PaymentRecordAdapter mAdapterPaymentRecord;
    /**
     * Passed to the adapter when it is created; refresh clears and refills it, load more appends
     * to it, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ReturnedMoneyModel.ListObjectItem> mListData = new ArrayList<>();
    /**
     * Latest response from either request; the scroll listener reads its next flag, and
     * updateLoadMoreList appends its listObject.
     */
    private ReturnedMoneyModel mModelReturnedMoney;
    private PtrClassicFrameLayout mPtr;
    private RelativeLayout mLlNoData;
    /**
     * Updated on every scroll and again when scrolling stops; it is compared with the item count
     * to detect that the last position is visible.
     */
    private int lastVisibleItem;
    /**
     * True from the moment the end is reached until the load-more attempt finishes, so repeated
     * idle events at the end do not start a second load.
     */
    private boolean mLoadingMore;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page last requested by load more; refresh resets it to 1, and each load-more attempt raises
     * it before the request is sent.
     */
    private int pageNum = 1;

    @Override
    public boolean handleExtra(Bundle data) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_payment_record_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_payment_record);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_payment_record);
        mRv = (RecyclerView) findViewById(R.id.rv_payment_record);
        mLlNoData = (RelativeLayout) findViewById(R.id.ll_dongfang_payment_record_no_data);
    }

    @Override
    public void setViewData() {
        mAdapterPaymentRecord = new PaymentRecordAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterPaymentRecord);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    //如果总数只有1说明不算上加载更多的时候没有数据
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterPaymentRecord.updateLoadStatus(PaymentRecordAdapter.LOAD_END);
                    }
                    //RecyclerView的getItemCount()是数据总数; lastVisibleItem是从0开始数起 ，包含了"上拉加载更多"Footer。
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                        // For example, with getItemCount() of 11, this branch runs only when
                        // lastVisibleItem is 10, the last position.
                        mLoadingMore = true;
                        mAdapterPaymentRecord.updateLoadStatus(PaymentRecordAdapter.LOAD_PULL_TO);
                        mAdapterPaymentRecord.updateLoadStatus(PaymentRecordAdapter.LOAD_MORE);
                        // The decision waits 1000 ms. It reads mModelReturnedMoney, which stays
                        // null until a response has arrived.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The next flag of the most recent response decides whether
                                // another page is fetched. When it is false, or no response has
                                // arrived, the footer is set to LOAD_NONE instead.
                                if (mModelReturnedMoney != null && mModelReturnedMoney.listObject != null && mModelReturnedMoney.next) {
                                    // pageNum goes up before the request and is lowered again if
                                    // the page cannot be fetched; for example, it goes from 1 to 2
                                    // here and back to 1 on an error.
                                    pageNum++;
                                    requestLoadMoreList();
                                } else {
                                    // Clearing the flag lets a later scroll to the end check
                                    // again.
                                    mLoadingMore = false;
                                    mAdapterPaymentRecord.updateLoadStatus(PaymentRecordAdapter.LOAD_NONE);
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
                // Pull-down refresh is allowed only when the library's default check reports that
                // the content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // requestList always fetches page 1, so pageNum is reset to match. The reset comes
                // after the call, which does no harm because requestList never reads pageNum.
                requestList();
                pageNum = 1;
            }
        });
        // Initial load when the screen is set up.
        requestList();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    private void requestList() {
        // The refresh is completed before returning, so a refresh started by pulling down does not
        // stay in its refreshing state.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mPtr.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The page is fixed at 1 here, regardless of pageNum.
        ReturnedMoneyAPI.requestList(mContext, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnedMoneyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mPtr.refreshComplete();
                        Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnedMoneyModel model) {
                        mPtr.refreshComplete();
                        // Stored before the bizSucc check, so even a failed response becomes the
                        // model whose next flag the scroll listener reads.
                        mModelReturnedMoney = model;
                        if (mModelReturnedMoney.bizSucc) {
                            updateList();
                        } else {
                            // FORCE_LOG_OUT opens the two-device dialog, whose button logs out,
                            // goes home and then dismisses the dialog; any other error code shows
                            // errMsg.
                            if (mModelReturnedMoney.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelReturnedMoney.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateList() {
        // A null or empty first page switches to the no-data layout and hides the refresh
        // container; the earlier rows in mListData are left as they were.
        if (mModelReturnedMoney.listObject != null && mModelReturnedMoney.listObject.size() > 0) {
            mListData.clear();
            mListData.addAll(mModelReturnedMoney.listObject);
            mAdapterPaymentRecord.notifyDataSetChanged();
            mPtr.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
        } else {
            mPtr.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    private void requestLoadMoreList() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Undoes the pageNum increment made by the scroll listener and resets the footer to
            // LOAD_PULL_TO so the user can try again.
            pageNum--;
            mLoadingMore = false;
            mAdapterPaymentRecord.updateLoadStatus(PaymentRecordAdapter.LOAD_PULL_TO);
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        ReturnedMoneyAPI.requestList(mContext, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnedMoneyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as the no-network path above.
                        pageNum--;
                        mLoadingMore = false;
                        mAdapterPaymentRecord.updateLoadStatus(PaymentRecordAdapter.LOAD_PULL_TO);
                        Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ReturnedMoneyModel model) {
                        mLoadingMore = false;
                        mPtr.refreshComplete();
                        // Replacing the model on every response means the next flag of the newest
                        // page controls any further loading.
                        mModelReturnedMoney = model;
                        if (mModelReturnedMoney.bizSucc) {
                            updateLoadMoreList();
                        } else {
                            // A business failure also rolls back pageNum, so the same page is
                            // requested on the next attempt.
                            pageNum--;
                            if (mModelReturnedMoney.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelReturnedMoney.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateLoadMoreList() {
        // Rows are appended as received, after the existing ones; nothing removes duplicates
        // across pages.
        mListData.addAll(mModelReturnedMoney.listObject);
        mAdapterPaymentRecord.notifyDataSetChanged();
    }
}
