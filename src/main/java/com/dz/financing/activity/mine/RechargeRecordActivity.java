/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and loading of further
 * pages when the user scrolls to the bottom. setViewData wires the RecyclerView, its scroll
 * listener and the refresh handler, then loads page 1 through requestRecord, which hands a
 * successful response to updateRecord. The scroll listener starts requestLoadMoreRecord for the
 * next page, and updateLoadMoreRecord appends those rows. The latest response in mModelRecord, the
 * page counter and the mLoadingMore flag are shared state across these paths. Each network result
 * is delivered on the main thread before any view is touched.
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
import com.dz.financing.adapter.mine.RechargeRecordAdapter;
import com.dz.financing.api.mine.RechargeRecordAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.RechargeRecordModel;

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
 * 充值记录
 */
public class RechargeRecordActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private RechargeRecordAdapter mAdapterRecord;
    /**
     * Rows shown by the list; the adapter is built with this list, and it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<RechargeRecordModel.DatasItem> mListData = new ArrayList<>();
    /**
     * Latest response from either a first-page or a load-more request; its bizSucc and next flags
     * decide whether the scroll listener may load more.
     */
    private RechargeRecordModel mModelRecord;
    private LinearLayoutManager mLinearLayoutManager;
    private int lastVisibleItem;
    /**
     * True from the moment a load-more is scheduled until that attempt ends, so a second idle
     * scroll at the bottom cannot start a parallel request; every end path clears it (no network,
     * onError, onNext, or the delayed recheck failing).
     */
    private boolean mLoadingMore;
    /**
     * This is the last page index loaded; load-more requests the page after it. The first load
     * and every refresh request page 1 and set it back to 1 on success.
     */
    private int pageNum = 1;
    private LinearLayout mLlNoData;
    private TextView mTvRefresh;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_record);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_recharge_record);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_recharge_record_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_recharge_record_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
        mTvRefresh = (TextView) findViewById(R.id.tv_recharge_record_refresh);
    }


    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        mAdapterRecord = new RechargeRecordAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterRecord));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages beyond the first are fetched only while the last response succeeded and
                // reported another page through next; before any response, or after a failed one,
                // the adapter's load status is set to LOAD_NONE instead.
                if (mModelRecord == null || !mModelRecord.bizSucc || !mModelRecord.next) {
                    mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {//上拉加载
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // A single counted item also gets LOAD_END here, but the check below still
                        // starts a load in that case, since position 0 plus 1 equals a count of 1.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // This is true only when the last adapter position is on screen once
                        // scrolling has stopped and no load of the next page is running yet.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // mModelRecord may be replaced during the 100 ms delay, for example by
                            // a refresh, so the runnable checks the condition again before
                            // requesting.
                            new Handler().postDelayed(new Runnable() {//延迟100毫秒加载下一页
                                @Override
                                public void run() {
                                    if (mModelRecord != null && mModelRecord.bizSucc && mModelRecord.next) {
                                        requestLoadMoreRecord();
                                    } else {
                                        mLoadingMore = false;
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
                // Keeps lastVisibleItem current while scrolling; the idle branch above still reads
                // the position again before it compares.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed according to the library's default check of whether the
                // content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRecord();
            }
        });
        // Loads the first page once at setup; later reloads come through onRefreshBegin above.
        requestRecord();
    }

    @Override
    public void setClickEvent() {
        mTvRefresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Starts the pull-to-refresh from code, which leads to onRefreshBegin and so to
                // requestRecord.
                mViewRefresh.autoRefresh();
            }
        });
    }

    /**
     * Always asks for page 1. Every outcome calls refreshComplete so the pull header ends. pageNum
     * is reset to 1 only when the server reports success, and a failed reply leaves the rows
     * already shown unchanged.
     */
    private void requestRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mViewRefresh.refreshComplete();
        } else {
            RechargeRecordAPI.requestRechargeRecord(mContext, 1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeRecordModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewRefresh.refreshComplete();
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RechargeRecordModel rechargeRecordModel) {
                            mViewRefresh.refreshComplete();
                            mModelRecord = rechargeRecordModel;
                            if (mModelRecord.bizSucc) {
                                pageNum = 1;
                                updateRecord();
                            } else {
                                // A forced logout shows a dialog whose button logs the user out,
                                // returns to home and then closes the dialog; any other business
                                // error is shown as a toast with the server's message.
                                if (mModelRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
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
     * Replaces all rows with the first page. An empty or null page hides the refresh layout and
     * shows the no-data view instead, and in that case mListData keeps its earlier rows.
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
     * Requests the page after pageNum. Example: with pageNum 2 it asks for page 3 and sets pageNum
     * to 3 on success. On onError mModelRecord is unchanged, so the next idle scroll at the bottom
     * retries the same page. A reply with bizSucc false replaces mModelRecord, so the scroll
     * listener stops loading until a refresh succeeds.
     */
    private void requestLoadMoreRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mLoadingMore = false;
            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            RechargeRecordAPI.requestRechargeRecord(mContext, pageNum + 1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeRecordModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoadingMore = false;
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RechargeRecordModel rechargeRecordModel) {
                            mLoadingMore = false;
                            // Also ends any pull-to-refresh state that is still showing.
                            mViewRefresh.refreshComplete();
                            mModelRecord = rechargeRecordModel;
                            if (mModelRecord.bizSucc) {
                                pageNum++;
                                updateLoadMoreRecord();
                            } else {
                                if (mModelRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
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
     * Appends the new page after the earlier ones without clearing, so rows build up across pages
     * until the next first-page load replaces them.
     */
    private void updateLoadMoreRecord() {
        mListData.addAll(mModelRecord.datas);
        mAdapterRecord.notifyDataSetChanged();
    }


}
