/*
 * Shows a paged list of withdrawal records, with pull-to-refresh and loading of further pages when
 * the user scrolls to the end. requestRecord always fetches page 1 and replaces the list, or shows
 * the empty view when nothing comes back. requestLoadMoreRecord appends the page held in pageNum.
 * Both store each reply in mModelRecord, and the scroll listener reads that reply's bizSucc and
 * next flags to decide whether another page may be asked for. Replies are observed on the main
 * thread, where the scroll and refresh callbacks also run, so the shared fields are read and
 * written on one thread.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.adapter.mine.WithDrawRecordAdapter;
import com.dz.financing.api.mine.WithDrawRecordAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.WithDrawRecordModel;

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
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;
    private TextView mTvRefresh;

    /**
     * Built over mListData; every change made to that list below is followed by
     * notifyDataSetChanged.
     */
    private WithDrawRecordAdapter mAdapterRecord;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds the latest reply from either request. Each new reply replaces it, so its next flag
     * always describes the most recent page fetched.
     */
    private WithDrawRecordModel mModelRecord;
    private ArrayList<WithDrawRecordModel.DatasItem> mListData = new ArrayList<>();

    /**
     * Position of the last visible row, read on every scroll and again when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page number for the next load-more request. The first load and pull-to-refresh always ask
     * for page 1 and set this value back to 1 when they succeed.
     */
    private int pageNum = 1;
    /**
     * Set when reaching the end starts a load, and cleared when that load replies, fails or is
     * given up. While it is true, reaching the end again starts nothing, so only one load-more
     * runs at a time.
     */
    private boolean isLoadingMore = false;

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_with_draw_record);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_with_draw_record);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_with_draw_record_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_with_draw_record_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
        mTvRefresh = (TextView) findViewById(R.id.tv_with_draw_record_refresh);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mAdapterRecord = new WithDrawRecordAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The RecyclerView gets this fading wrapper, but footer status updates still go straight
        // to mAdapterRecord.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapterRecord);

        mRvList.setAdapter(animationAdapter);

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Unless the last response succeeded and reports a further page, every scroll
                // state change sets LOAD_NONE and no more pages are requested.
                if (mModelRecord == null || !mModelRecord.bizSucc || !mModelRecord.next) {
                    mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                        // When the layout manager reports exactly one item, LOAD_END is set before
                        // the end-of-list check below.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        // Fires only when the very last item is visible. With 11 items, a last
                        // visible position of 10 gives 10 + 1 == 11 and a load starts; position 9
                        // does nothing.
                        if (!isLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            isLoadingMore = true;
                            // LOAD_PULL_TO is set and then LOAD_MORE straight away, so LOAD_MORE stays until the
                            // delayed task runs.
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            //稍作延迟后加载下一页
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter moves before the request, so
                                    // requestLoadMoreRecord asks for the next page: after page 1
                                    // it becomes 2. The failure paths in requestLoadMoreRecord
                                    // step it back.
                                    pageNum++;
                                    // Checked again because a refresh reply may have replaced
                                    // mModelRecord during the 100 ms delay.
                                    if (mModelRecord != null && mModelRecord.bizSucc && mModelRecord.next) {
                                        requestLoadMoreRecord();
                                    } else {
                                        isLoadingMore = false;
                                        mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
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
                // Keeps lastVisibleItem current during flings; the idle branch reads it again
                // anyway.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // Pulling down is allowed only when the list is scrolled to its top, as judged by the
        // library's default check. A pull then reloads from page 1.
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRecord();
            }
        });
        // Starts the first load as soon as the views are set up.
        requestRecord();
    }

    @Override
    public void setClickEvent() {
        mTvRefresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // autoRefresh shows the refresh header and runs onRefreshBegin, which calls
                // requestRecord.
                mViewRefresh.autoRefresh();
            }
        });
    }

    /**
     * Loads page 1 and, on success, replaces the list. The refresh header is closed in every
     * outcome, including no network, so it never stays spinning.
     */
    private void requestRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            WithDrawRecordAPI.requestWithDrawRecord(mContext, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WithDrawRecordModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewRefresh.refreshComplete();
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(WithDrawRecordModel modelRecord) {
                            mViewRefresh.refreshComplete();
                            mModelRecord = modelRecord;
                            if (mModelRecord.bizSucc) {
                                // Reset to 1 so the next load-more asks for page 2, even if
                                // earlier scrolling had moved the counter further.
                                pageNum = 1;
                                updateRecord();
                            } else {
                                // The server code FORCE_LOG_OUT shows a dialog whose button logs
                                // the user out and goes to home. Any other failure shows the
                                // server's message.
                                if (mModelRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRecord.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A non-empty page replaces the list and shows it. An empty or missing list hides the refresh
     * layout and shows the no-data view, leaving any old rows in place behind it.
     */
    private void updateRecord() {
        if (mModelRecord.datas != null && mModelRecord.datas.size() > 0) {
            mListData.clear();
            mListData.addAll(mModelRecord.datas);
            mAdapterRecord.notifyDataSetChanged();
            mLlNoData.setVisibility(View.GONE);
            mViewRefresh.setVisibility(View.VISIBLE);
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the page in pageNum and appends it. With no network, or on a request error, it
     * undoes the pageNum++, clears isLoadingMore and sets the footer to LOAD_END, so the next
     * scroll to the end asks for the same page again.
     */
    private void requestLoadMoreRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            isLoadingMore = false;
            pageNum--;
            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            WithDrawRecordAPI.requestWithDrawRecord(mContext, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WithDrawRecordModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoadingMore = false;
                            pageNum--;
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(WithDrawRecordModel modelRecord) {
                            mViewRefresh.refreshComplete();
                            // Cleared on any reply, successful or not, so another load can start.
                            isLoadingMore = false;
                            mModelRecord = modelRecord;
                            if (mModelRecord.bizSucc) {
                                updateLoadMoreRecord();
                            } else {
                                if (mModelRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRecord.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Adds the new page after the rows already shown, without clearing them.
     */
    private void updateLoadMoreRecord() {
        mListData.addAll(mModelRecord.datas);
        mAdapterRecord.notifyDataSetChanged();
    }
}
