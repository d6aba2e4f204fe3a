/*
 * Shows a paged list of reward records in a RecyclerView, with pull-to-refresh and loading more
 * when the list is scrolled to its end. setViewData wires up the list, the scroll listener and the
 * refresh handler, then fetches the first page. requestInvitePriceRecord replaces mList through
 * updateInvitePriceRecord, while requestLoadMoreInvitePriceRecord appends the page held in pageNum
 * through updateMoreInvitePriceRecord. mList is the list the adapter is built over, so every
 * change is made in place and followed by notifyDataSetChanged. mModelInvitePriceRecord holds the
 * latest response passed to onNext, and its next flag decides whether another page is fetched;
 * mLoadingMore stops a second load-more from starting while one is pending.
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
import com.dz.financing.adapter.home.InvitePriceRecordAdapter;
import com.dz.financing.api.home.InvitePriceRecordAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.home.InvitePriceRecordModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitePriceRecordActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private TextView mTvTitle;
    private InvitePriceRecordAdapter mAdapterInvitePriceRecord;
    private LinearLayoutManager mLinearLayoutManager;
    private InvitePriceRecordModel mModelInvitePriceRecord;
    /**
     * Filled in place by clear and addAll; the adapter is constructed over this same list object
     * and is refreshed after each change.
     */
    private List<InvitePriceRecordModel.ListObjectBean> mList = new ArrayList<>();
    
    private LinearLayout mLlNoData;
    private TextView mTvNoDataTips;
    
    /**
     * Index of the last visible row, updated on every scroll and again when scrolling settles; it
     * is compared with the item count to detect the end of the list.
     */
    private int lastVisibleItem;
    /**
     * Page asked for by load-more. It is incremented before each load-more attempt, reset to 1 by
     * pull-to-refresh and decremented when a load-more request fails.
     */
    private int pageNum = 1;
    /**
     * Set when the end-of-list check fires. It is cleared when the delayed runnable finds no next
     * page or when the load-more request reports back, and further scroll-end events are ignored
     * while it is true.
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
        mTvTitle.setText("赚钱奖励");
        mTvNoDataTips.setText("暂无赚钱记录!");
        mTvRvTitleTwo.setText("用户");
        mTvRvTitleThree.setText("申购金");
        mTvRvTitleFour.setText("奖励");

        // findViewById must have run first, because mRv and the header views are used here.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mAdapterInvitePriceRecord = new InvitePriceRecordAdapter(mContext, mList);
        mRv.setLayoutManager(mLinearLayoutManager);
        mRv.setAdapter(mAdapterInvitePriceRecord);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only once scrolling has settled, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterInvitePriceRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                    }
                    // End of list means the last visible position is the final index. With 10
                    // items, position 9 gives 9 + 1 == 10, which starts a load.
                    if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mLoadingMore = true;
                        // Two footer status updates are sent back to back, and the status ends at
                        // LOAD_MORE while the delay runs.
                        mAdapterInvitePriceRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                        mAdapterInvitePriceRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                // pageNum is advanced before the next flag is checked, so it also
                                // rises when there are no more pages. Trace: page 1 loads with
                                // next true, scrolling to the end sets pageNum to 2, and page 2 is
                                // requested.
                                pageNum++;
                                // A null model means no response has arrived yet, and this is
                                // handled the same way as having no next page.
                                if (mModelInvitePriceRecord != null && mModelInvitePriceRecord.next) {
                                    requestLoadMoreInvitePriceRecord();
                                } else {
                                    // Clearing the flag lets a later scroll to the end run the
                                    // check again.
                                    mLoadingMore = false;
                                    mAdapterInvitePriceRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);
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
                // Pull-to-refresh starts only when the list content can be pulled down, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting pageNum means the next load-more asks for page 2 again once the list
                // has been replaced.
                pageNum = 1;
                requestInvitePriceRecord();
            }
        });

        // Initial load of the first page when the view is set up.
        requestInvitePriceRecord();
    }

    private void requestInvitePriceRecord() {
        // Always asks for page 1, whatever pageNum holds. Network work runs on the io scheduler
        // and results are delivered on the main thread, where views are touched.
        InvitePriceRecordAPI.requestInvitePriceRecord(mContext, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<InvitePriceRecordModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the refresh indicator is stopped, but the current list and view
                    // visibility are left as they were.
                    mPtr.refreshComplete();
                }

                @Override
                public void onNext(InvitePriceRecordModel inviteRecordModel) {
                    mPtr.refreshComplete();
                    // Stored even when bizSucc is false, so its next flag governs the following
                    // load-more.
                    mModelInvitePriceRecord = inviteRecordModel;
                    if (mModelInvitePriceRecord.bizSucc) {
                        updateInvitePriceRecord();
                    } else {
                        Toast.makeText(InvitePriceRecordActivity.this, mModelInvitePriceRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    private void updateInvitePriceRecord() {
        // A null or empty listObject switches to the no-data panel and hides the list, the refresh
        // layout and all four column headers. A non-empty result replaces mList completely.
        if (mModelInvitePriceRecord.listObject != null && mModelInvitePriceRecord.listObject.size() > 0) {
            mRv.setVisibility(View.VISIBLE);
            mPtr.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mTvRvTitleOne.setVisibility(View.VISIBLE);
            mTvRvTitleTwo.setVisibility(View.VISIBLE);
            mTvRvTitleThree.setVisibility(View.VISIBLE);
            mTvRvTitleFour.setVisibility(View.VISIBLE);

            // Clear followed by addAll keeps the same list object the adapter was built with.
            mList.clear();
            mList.addAll(mModelInvitePriceRecord.listObject);
            mAdapterInvitePriceRecord.notifyDataSetChanged();

        } else {
            mRv.setVisibility(View.GONE);
            mPtr.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
            mTvRvTitleOne.setVisibility(View.GONE);
            mTvRvTitleTwo.setVisibility(View.GONE);
            mTvRvTitleThree.setVisibility(View.GONE);
            mTvRvTitleFour.setVisibility(View.GONE);
        }
    }


    private void requestLoadMoreInvitePriceRecord() {
        // Sends the pageNum that the scroll runnable has already incremented.
        InvitePriceRecordAPI.requestInvitePriceRecord(mContext, pageNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<InvitePriceRecordModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Undoes the increment so the next attempt repeats the same page. Trace: page
                    // 2 fails, pageNum drops back to 1, and the next scroll to the end raises it
                    // to 2 again.
                    pageNum--;
                    mLoadingMore = false;
                    // After a failure the footer status returns to LOAD_PULL_TO.
                    mAdapterInvitePriceRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                }

                @Override
                public void onNext(InvitePriceRecordModel inviteRecordModel) {
                    // Replacing the model updates next, which decides whether the following scroll
                    // to the end loads again.
                    mModelInvitePriceRecord = inviteRecordModel;
                    // Cleared before the bizSucc check, so a business failure also allows another
                    // attempt; in that case pageNum is not rolled back.
                    mLoadingMore = false;
                    if (mModelInvitePriceRecord.bizSucc) {
                        updateMoreInvitePriceRecord();
                    } else {
                        Toast.makeText(InvitePriceRecordActivity.this, mModelInvitePriceRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }


    private void updateMoreInvitePriceRecord() {
        // Appends without clearing. A null listObject leaves mList unchanged, but the adapter is
        // still notified.
        if (mModelInvitePriceRecord.listObject != null) {
            mList.addAll(mModelInvitePriceRecord.listObject);
        }
        mAdapterInvitePriceRecord.notifyDataSetChanged();
    }
    
    @Override
    public void setClickEvent() {
        // The navigation icon closes this screen, and the click goes through
        // NoDoubleClickListener.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }
}
