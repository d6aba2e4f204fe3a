/*
 * Shows a pull-to-refresh list of education entries, each built from a title and a link, and
 * appends more entries when the user scrolls to the bottom. setViewData sets up the refresh
 * handler, fills mListData with five fixed entries and gives that same list to EducationAdapter,
 * so anything later added to mListData appears once the adapter is notified. A scroll listener
 * notices when the last row is visible and sets a loading flag. One second later it calls
 * requestLoadMore, which appends five more entries and then clears the flag.
 */
package com.dz.financing.activity.accountCenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dz.financing.R;
import com.dz.financing.adapter.more.EducationAdapter;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.EducationModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 教育
 */

public class EducationActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    private LinearLayoutManager mLinearLayoutManager;
    private EducationAdapter mAdapterEducation;
    /**
     * Adapter position of the last row on screen. Both onScrolled and the idle branch refresh it,
     * so it is current when the end-of-list check runs.
     */
    private int lastVisibleItem;
    /**
     * True from the moment the end of the list is detected until the delayed runnable has appended
     * data. This keeps repeated idle events in that second from queuing extra loads.
     */
    private boolean mLoadingMore;
    //数据
    private List<EducationModel> mListData = new ArrayList<>();
    // 页数：
    private int pageNum = 1;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_education);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_education);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_education);
        mRv = (RecyclerView) findViewById(R.id.rv_education);
    }

    @Override
    public void setViewData() {
        // checkCanDoRefresh lets a pull start only when the content is scrolled to its top, using
        // the library's default check.
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the refresh at once and leaves the list unchanged.
                mPtr.refreshComplete();
            }
        });
        //模拟第一次进来获取的数据：
        mListData.clear();
        mListData.addAll(Arrays.asList(new EducationModel("关于促进互联网金融健康发展的指导意见", "https://www.baidu.com"),
                new EducationModel("非法金融机构和非法金融业务活动取缔办法", "https://www.baidu.com"),
                new EducationModel("公安部出台意见部署进一步加强打击金融犯罪工作", "https://www.baidu.com"),
                new EducationModel("互联网金融风险专项整治工作实施方案", "https://www.baidu.com"),
                new EducationModel("江苏省互联网金融创新发展报告（2017）", "https://www.baidu.com")
        ));
        // Kept in a field because the scroll listener asks it for item counts and visible
        // positions.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mLinearLayoutManager);
        // The adapter gets mListData itself, so the addAll in requestLoadMore plus a notify is
        // enough to show new rows.
        mAdapterEducation = new EducationAdapter(mContext, mListData);
        mRv.setAdapter(mAdapterEducation);
        //上拉加载更多
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // 第一次进来就不足一页的情况：
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapterEducation.updateLoadStatus(EducationAdapter.LOAD_END);
                    }
                    // Example: with 6 items, a last visible position of 5 gives 5 + 1 == 6, so a
                    // load starts unless one is already pending.
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                        mLoadingMore = true;
                        // LOAD_PULL_TO is set and then immediately replaced by LOAD_MORE.
                        mAdapterEducation.updateLoadStatus(EducationAdapter.LOAD_PULL_TO);
                        mAdapterEducation.updateLoadStatus(EducationAdapter.LOAD_MORE);
                        // The Handler is created on the main thread, where scroll callbacks run,
                        // so the runnable also runs there and may touch the adapter. The flag is
                        // cleared only after the append.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum++;
                                requestLoadMore();
                                mLoadingMore = false;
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
    }

    /**
     * 上拉加载更多
     */
    private void requestLoadMore() {
        mListData.addAll(Arrays.asList(new EducationModel("关于促进互联网金融健康发展的指导意见", "https://www.baidu.com"),
                new EducationModel("非法金融机构和非法金融业务活动取缔办法", "https://www.baidu.com"),
                new EducationModel("公安部出台意见部署进一步加强打击金融犯罪工作", "https://www.baidu.com"),
                new EducationModel("互联网金融风险专项整治工作实施方案", "https://www.baidu.com"),
                new EducationModel("江苏省互联网金融创新发展报告（2017）", "https://www.baidu.com")));
        // notifyDataSetChanged rebinds every row rather than just the five appended ones.
        mAdapterEducation.notifyDataSetChanged();
    }

    @Override
    public void setClickEvent() {
        // The toolbar's navigation icon closes this screen.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }
}
