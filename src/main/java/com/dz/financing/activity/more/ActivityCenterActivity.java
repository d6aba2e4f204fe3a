/*
 * Shows a list of activities fetched from the server, with pull-to-refresh and an empty view when
 * the list has no items. setViewData builds the adapter on the shared mListData, wraps it in a
 * fade-in adapter, installs the refresh handler and starts the first request. Pulling down, or
 * tapping the refresh text (which calls autoRefresh), ends in onRefreshBegin and the same
 * requestActivityCenter. A successful non-empty response is copied into mListData in place, so the
 * adapter keeps working on the same list object. Tapping an item opens its activeUrl in the web
 * screen when that URL is not empty.
 */
package com.dz.financing.activity.more;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.adapter.more.ActivityCenterAdapter;
import com.dz.financing.api.more.ActivityCenterAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.ActivityCenterModel;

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
 *
 * 活动中心界面
 */
public class ActivityCenterActivity extends BaseSwipeActivity {

    //自定义标题栏
    private Toolbar mToolbar;
    //重新刷新
    private TextView mTvRefresh;
    //活动刷新控件
    private PtrClassicFrameLayout mViewRefresh;
    //列表数据
    private RecyclerView mRvList;
    //没有数据界面
    private LinearLayout mLlNoData;
    //活动列表数据bean对象
    private ActivityCenterModel mModelActivityCenter;
    //列表bean对象
    private ArrayList<ActivityCenterModel.DatasItem> mListData = new ArrayList<>();
    //列表数据适配器
    private ActivityCenterAdapter mAdapterActivityCenter;

    //无双击事件处理回调
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // autoRefresh shows the refresh header and calls onRefreshBegin, so this tap reuses
            // the same request path as a pull.
            if (v == mTvRefresh) {
                //刷新界面
                mViewRefresh.autoRefresh();
            }
        }
    };

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_activity_center);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_activity_center);
        mTvRefresh = (TextView) findViewById(R.id.tv_activity_center_refresh);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_activity_center_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_activity_center_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //finish界面
                finish();
            }
        });

        //初始化列表
        mAdapterActivityCenter = new ActivityCenterAdapter(mContext, mListData);
        // position indexes mListData directly, which matches the adapter because the adapter was
        // built on this same list.
        mAdapterActivityCenter.setOnItemClickListener(new ActivityCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //进活动详情界面
                if(StringHelper.notEmptyAndNull(mListData.get(position).activeUrl)){
                    //不为空，进详情
                    startActivity(CommonH5Activity.getIntent(mContext,
                            CommonH5Activity.class, mListData.get(position).activeUrl));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        // The fade-in wrapper is what the RecyclerView sees; data changes are still signalled on
        // the inner adapter.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterActivityCenter));

        //初始化刷新控件
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //判断内容是否可以下拉刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //执行刷新动作，加载数据
                requestActivityCenter();
            }
        });
        //默认刷新界面
        requestActivityCenter();
    }

    @Override
    public void setClickEvent() {
        mTvRefresh.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 刷新列表界面
     */
    private void requestActivityCenter(){
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            //弹出提示
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            //停止刷新
            if (mViewRefresh.isRefreshing()) {
                mViewRefresh.refreshComplete();
            }
        } else {
            ActivityCenterAPI
                    .requestActivityCenter(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ActivityCenterModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    //停止刷新
                    if (mViewRefresh.isRefreshing()) {
                        mViewRefresh.refreshComplete();
                    }
                    //服务器更新时弹出提示
                    if (e.toString().contains("server_update")) {
                        Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(ActivityCenterModel activityCenterModel) {
                    //停止刷新
                    if (mViewRefresh.isRefreshing()) {
                        // Completed when a response or an error arrives. The isRefreshing guard skips
                        // this for the initial load, which was not started through the refresh
                        // control.
                        mViewRefresh.refreshComplete();
                    }
                    // When bizSucc is false, only errMsg is toasted and the list and empty view
                    // stay as they were.
                    mModelActivityCenter = activityCenterModel;
                    if (mModelActivityCenter.bizSucc) {
                        //业务逻辑-->请求成功，开始更新界面
                        updateActivityCenter();
                    } else {
                        //业务逻辑-->其他原因导致失败才弹提示
                        Toast.makeText(ActivityCenterActivity.this, mModelActivityCenter.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 更新活动列表界面
     */
    private void updateActivityCenter(){
        // A null or empty datas leaves the old items in mListData but hides the list. For example,
        // a response of 3 items shows them, and a later empty response shows the empty view while
        // mListData still holds those 3.
        if (mModelActivityCenter.datas != null && mModelActivityCenter.datas.size() > 0) {
            //数据不为空，清空原始数据
            mListData.clear();
            //复制新数据源
            mListData.addAll(mModelActivityCenter.datas);
            //刷新列表栏数据
            mAdapterActivityCenter.notifyDataSetChanged();
            //定位到初始位置
            mRvList.smoothScrollToPosition(0);
            //无数据界面隐藏
            mLlNoData.setVisibility(View.GONE);
            // The list is shown again here because an earlier empty response may have hidden it.
            mViewRefresh.setVisibility(View.VISIBLE);
        }else{
            //数据为空，显示空界面
            mLlNoData.setVisibility(View.VISIBLE);
            // With the refresh layout hidden it can't be pulled, so the refresh text is the way to
            // ask for the list again.
            mViewRefresh.setVisibility(View.GONE);
        }
    }
}
