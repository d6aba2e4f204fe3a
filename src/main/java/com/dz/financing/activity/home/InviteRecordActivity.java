/*
 * Shows a paged list of invited friends in a RecyclerView, with pull-to-refresh and loading more
 * when the list is scrolled to its end. setViewData sets the titles, hides the fourth column
 * header, wires up the list, scroll listener and refresh handler, then fetches the first page. A
 * refresh always requests page 1 and replaces mList through updateInviteRecord. Load-more requests
 * the page in pageNum and appends it through updateMoreInviteRecord. mModelInviteRecord holds the
 * latest response passed to onNext, and its next flag gates further pages; mLoadingMore blocks
 * overlapping load-more runs.
 */
package com.dz.financing.activity.home;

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
import com.dz.financing.adapter.home.InviteRecordAdapter;
import com.dz.financing.api.home.InviteRecordAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.home.InviteRecordModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteRecordActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private TextView mTvTitle;
    private InviteRecordAdapter mAdapterInviteRecord;
    private LinearLayoutManager mLinearLayoutManager;
    private InviteRecordModel mModelInviteRecord;
    /**
     * Changed only in place, with clear and addAll; the adapter is constructed over this same list
     * object.
     */
    private ArrayList<InviteRecordModel.ListObjectBean> mList = new ArrayList<>();
    
    private LinearLayout mLlNoData;
    private TextView mTvNoDataTips;
    
    /**
     * Last visible row index, refreshed in both scroll callbacks and used for the end-of-list
     * test.
     */
    private int lastVisibleItem;
    /**
     * Page for load-more: it starts at 1, is raised before each attempt, reset by pull-to-refresh
     * and lowered again when the request errors.
     */
    private int pageNum = 1;
    /**
     * True from the end-of-list trigger until the delayed runnable or the load-more subscriber
     * clears it; scroll-end events are ignored while it is set.
     */
    private boolean mLoadingMore = false;
    
    private TextView mTvRvTitleOne;
    private TextView mTvRvTitleTwo;
    private TextView mTvRvTitleThree;
    private TextView mTvRvTitleFour;
    
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invite_record);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_invite_record);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_invite_record_no_data);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.view_invite_record_refresh);
        mRv = (RecyclerView) findViewById(R.id.rv_invite_record_list);
        mTvTitle = (TextView) findViewById(R.id.tv_invite_record_title);
        mTvNoDataTips = (TextView) findViewById(R.id.tv_invite_record_no_data_title);
        mTvRvTitleOne = (TextView) findViewById(R.id.tv_rv_title_one);
        mTvRvTitleTwo = (TextView) findViewById(R.id.tv_rv_title_two);
        mTvRvTitleThree = (TextView) findViewById(R.id.tv_rv_title_three);
        mTvRvTitleFour = (TextView) findViewById(R.id.tv_rv_title_four);
    }

    @Override
    public void setViewData() {
        mTvTitle.setText("邀请人数");
        mTvNoDataTips.setText("亲未邀请好友哦，赶快赚钱吧!");
        // updateInviteRecord never makes this header visible again, so only three column headers
        // appear.
        mTvRvTitleFour.setVisibility(View.GONE);
        mTvRvTitleTwo.setText("好友手机号");
        mTvRvTitleThree.setText("投资记录");

        // Relies on findViewById having assigned mRv and the header views beforehand.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mAdapterInviteRecord = new InviteRecordAdapter(mList, mContext);
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterInviteRecord);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The paging check runs only after scrolling has come to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // A one-item adapter gets LOAD_END before the end-of-list check below. That
                    // check can also match, so more status calls may follow.
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterInviteRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                    }
                    // Example: with 8 items and position 7 as the last visible row, 7 + 1 == 8, so
                    // a load starts if none is pending.
                    if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mLoadingMore = true;
                        mAdapterInviteRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                        // The footer is set to LOAD_PULL_TO and then immediately to LOAD_MORE,
                        // which is the status during the delay.
                        mAdapterInviteRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                // Raised before next is checked, so pageNum grows even when no
                                // request is sent.
                                pageNum++;
                                // Before any response has arrived the model is null, and that case
                                // is treated as having no next page.
                                if (mModelInviteRecord != null && mModelInviteRecord.next) {
                                    requestLoadMoreInviteRecord();
                                } else {
                                    // Clearing the flag allows the end-of-list check to fire again
                                    // on a later scroll.
                                    mLoadingMore = false;
                                    mAdapterInviteRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);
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
                // Refresh may start only when the content is scrollable downward, as decided by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a refresh replaces the list, the next load-more goes back to asking for
                // page 2.
                pageNum = 1;
                requestInviteRecord();
            }
        });

        // Loads the first page right after the listeners are set.
        requestInviteRecord();
    }

    private void requestInviteRecord() {
        // The page number is fixed at 1 here. The request runs on the io scheduler and its
        // callbacks run on the main thread.
        InviteRecordAPI.requestInviteRecord(mContext, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<InviteRecordModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed refresh only stops the indicator; the list, the no-data panel and
                    // the headers stay as they were.
                    mPtr.refreshComplete();
                }

                @Override
                public void onNext(InviteRecordModel inviteRecordModel) {
                    // The refresh indicator is completed whatever bizSucc is.
                    mPtr.refreshComplete();
                    // Kept whatever bizSucc is, so a rejected response still decides whether
                    // load-more continues.
                    mModelInviteRecord = inviteRecordModel;
                    if (mModelInviteRecord.bizSucc) {
                        updateInviteRecord();
                    } else {
                        Toast.makeText(InviteRecordActivity.this, mModelInviteRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    private void updateInviteRecord() {
        // Null or empty data shows the no-data panel and hides the list, refresh layout and three
        // headers. Otherwise mList is fully replaced by the new page.
        if (mModelInviteRecord.listObject != null && mModelInviteRecord.listObject.size() > 0) {
            mRv.setVisibility(View.VISIBLE);
            mPtr.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mTvRvTitleOne.setVisibility(View.VISIBLE);
            mTvRvTitleTwo.setVisibility(View.VISIBLE);
            mTvRvTitleThree.setVisibility(View.VISIBLE);

            // Replacing contents rather than the list object keeps the adapter pointing at the
            // data shown.
            mList.clear();
            mList.addAll(mModelInviteRecord.listObject);
            mAdapterInviteRecord.notifyDataSetChanged();

        } else {
            mRv.setVisibility(View.GONE);
            mPtr.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
            mTvRvTitleOne.setVisibility(View.GONE);
            mTvRvTitleTwo.setVisibility(View.GONE);
            mTvRvTitleThree.setVisibility(View.GONE);
        }
    }


    private void requestLoadMoreInviteRecord() {
        // Sends pageNum as already incremented by the scroll runnable.
        InviteRecordAPI.requestInviteRecord(mContext, pageNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<InviteRecordModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Rolls back the increment so a retry asks for the same page: 3 fails, becomes
                    // 2, and the next scroll to the end raises it to 3 again.
                    pageNum--;
                    mLoadingMore = false;
                    // The footer status is set back to LOAD_PULL_TO once a load-more has failed.
                    mAdapterInviteRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                }

                @Override
                public void onNext(InviteRecordModel inviteRecordModel) {
                    // The new response's next flag now controls whether another page is loaded.
                    mModelInviteRecord = inviteRecordModel;
                    // Reset before bizSucc is checked, so a rejected page also permits another
                    // attempt, and pageNum keeps its increment in that case.
                    mLoadingMore = false;
                    if (mModelInviteRecord.bizSucc) {
                        updateMoreInviteRecord();
                    } else {
                        Toast.makeText(InviteRecordActivity.this, mModelInviteRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }


    private void updateMoreInviteRecord() {
        // New rows are appended to the existing ones. A null listObject adds nothing, but the
        // adapter is still notified.
        if (mModelInviteRecord.listObject != null) {
            mList.addAll(mModelInviteRecord.listObject);
        }
        mAdapterInviteRecord.notifyDataSetChanged();
    }
    
    @Override
    public void setClickEvent() {
        // Tapping the navigation icon finishes this activity, and the click goes through
        // NoDoubleClickListener.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                finish();
                
            }
        });
    }
}
