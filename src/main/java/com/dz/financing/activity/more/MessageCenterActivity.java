/*
 * Shows the user's message list with pull-to-refresh, paging on scroll and a mark-all-read action,
 * and opens a message's detail screen on tap. requestMsgCenter always fetches page 1 and replaces
 * mListMsg, which the adapter displays, or shows the no-data view when the page is empty; it runs
 * from setViewData, from every onResume and on every pull. Scrolling to the end while the last
 * response allows more pages calls requestLoadMoreMsg after a one-second delay, and it appends the
 * next page. mModelMessageCenter holds whichever response arrived last and gates further paging,
 * while mLoadingMore stops a second load-more from starting.
 */
package com.dz.financing.activity.more;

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
import com.dz.financing.adapter.more.MessageCenterAdapter;
import com.dz.financing.api.more.MessageCenterAPI;
import com.dz.financing.api.more.MessageReadAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.listener.OnItemClickListener;
import com.dz.financing.model.more.MessageCenterModel;
import com.dz.financing.model.more.MessageReadModel;
import com.dz.financing.view.DividerItemDecoration;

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
 * 消息中心页面
 */
public class MessageCenterActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;

    private RecyclerView mRvList;
    private TextView mTvRead;
    private LinearLayout mLlNoData;

    private PtrClassicFrameLayout mViewRefresh;

    private MessageCenterAdapter mAdapterMsgCenter;
    /**
     * Passed to the adapter's constructor; the code only ever clears, refills or appends to this
     * same list and then notifies the adapter.
     */
    private ArrayList<MessageCenterModel.InfosItem> mListMsg;
    /**
     * Latest response from either the page-1 request or the load-more request; its bizSucc and
     * next flags decide whether scrolling may load another page.
     */
    private MessageCenterModel mModelMessageCenter;
    private MessageReadModel mModelMessageRead;
    /**
     * Last page loaded into the list. It is reset to 1 whenever page 1 is reloaded with data.
     */
    private int pageNum = 1; //数据页数
    /**
     * Adapter position of the last visible row; it is refreshed on every scroll event and again
     * when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * True from the moment a load-more is scheduled until its request replies or fails, or until
     * the delayed check skips it; while true, reaching the end of the list starts nothing new.
     */
    private boolean mLoadingMore;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The list exists from construction, so the adapter created in setViewData can hold it before
     * any data arrives.
     */
    public MessageCenterActivity() {
        mListMsg = new ArrayList<>();
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_message_center);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_message_center);
        mTvRead = (TextView) findViewById(R.id.tv_message_center_read);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_message_center_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_message_center_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        //Adapter
        mAdapterMsgCenter = new MessageCenterAdapter(mContext, mListMsg);
        mAdapterMsgCenter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mListMsg directly, so adapter positions must line up with the
                // list; the item's id is passed on to MessageDetailActivity.
                if (StringHelper.notEmptyAndNull(mListMsg.get(position).id + "")) {
                    startActivity(MessageDetailActivity.getIntent(mContext, MessageDetailActivity.class, mListMsg.get(position).id));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //Layout
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.addItemDecoration(new DividerItemDecoration(mContext, 1));
        // The adapter is wrapped so rows animate in with an alpha effect; the rest of the code
        // still calls notify and updateLoadStatus on the inner adapter.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterMsgCenter));
        //添加滑动监听
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging continues only while the latest response succeeded and set next.
                // Otherwise LOAD_NONE is set on every scroll state change.
                if (mModelMessageCenter != null && mModelMessageCenter.bizSucc && mModelMessageCenter.next) {
                    // The end-of-list check runs only when scrolling comes to rest, not on every
                    // scrolled pixel.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // When the layout manager reports exactly one item, the footer is set to
                        // LOAD_END; the end check below still runs afterwards.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // Example: with 11 items and last visible position 10, 10 + 1 == 11, so a
                        // load begins; if mLoadingMore is already true, nothing happens.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            // LOAD_PULL_TO is set and then LOAD_MORE immediately, in that order.
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // The request waits 1000 ms, and the paging flags are checked again
                            // when it fires, because a page-1 reload in that second can have
                            // replaced mModelMessageCenter.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mModelMessageCenter != null && mModelMessageCenter.bizSucc && mModelMessageCenter.next) {
                                        requestLoadMoreMsg();
                                    } else {
                                        // If paging is no longer allowed, the flag is released and
                                        // the footer shows LOAD_END instead of sending a request.
                                        mLoadingMore = false;
                                        mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } else {
                    mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current while the list moves; the idle branch reads the
                // position again before using it.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        //刷新
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content cannot scroll further up,
                // using the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads page 1; requestMsgCenter calls refreshComplete on every outcome,
                // which closes the header again.
                requestMsgCenter();
            }
        });
        //请求消息中心
        requestMsgCenter();
    }

    @Override
    protected void onResume() {
        // Page 1 is reloaded every time the screen comes back to the foreground; a non-empty reply
        // also drops any pages that load-more had appended.
        requestMsgCenter();
        super.onResume();
    }

    @Override
    public void setClickEvent() {
        mTvRead.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mTvRead) {
                // Mark-all-read is sent only when at least one message is loaded; mListMsg is
                // never null here because the constructor creates it.
                if (mListMsg != null && mListMsg.size() > 0) {
                    requestMsgRead();
                }
            }
        }
    };

    // --------------------------------------- 请求、更新数据 --------------------------------------------- //

    /**
     * 请求消息中心
     */
    private void requestMsgCenter() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            // Offline, no callback will arrive, so the pull header is closed at once.
            mViewRefresh.refreshComplete();
        } else {
            // Always asks for page 1, whatever pageNum holds.
            MessageCenterAPI
                    .requestMessageCenter(mContext, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageCenterModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Closes the pull header and shows a message for every error.
                            mViewRefresh.refreshComplete();
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageCenterModel messageCenterModel) {
                            // refreshComplete comes first, so the header closes whether or not the
                            // server accepted the request.
                            mViewRefresh.refreshComplete();
                            mModelMessageCenter = messageCenterModel;
                            if (mModelMessageCenter.bizSucc) {
                                updateMsgCenter();
                            } else {
                                Toast.makeText(MessageCenterActivity.this, mModelMessageCenter.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新消息中心
     */
    private void updateMsgCenter() {
        // A reply with null or empty infos leaves mListMsg and pageNum as they were; it only shows
        // the no-data view and hides mViewRefresh.
        if (mModelMessageCenter.infos != null && mModelMessageCenter.infos.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mViewRefresh.setVisibility(View.VISIBLE);
            //添加数据，列表回到第一页
            pageNum = 1;
            mListMsg.clear();
            mListMsg.addAll(mModelMessageCenter.infos);
            mAdapterMsgCenter.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * 请求加载更多消息
     */
    private void requestLoadMoreMsg() {
        // Offline, the flag is released and the footer goes back to LOAD_PULL_TO, so the next
        // scroll to the end can try again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mLoadingMore = false;
            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Requests the page after pageNum; pageNum advances only when that page arrives.
            MessageCenterAPI
                    .requestMessageCenter(mContext, pageNum + 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageCenterModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoadingMore = false;
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageCenterModel messageCenterModel) {
                            mLoadingMore = false;
                            mViewRefresh.refreshComplete();
                            // Every reply replaces mModelMessageCenter, so a rejected page
                            // (bizSucc false) stops further paging until a page-1 reload succeeds.
                            mModelMessageCenter = messageCenterModel;
                            if (mModelMessageCenter.bizSucc) {
                                // pageNum counts only accepted pages: after page 1, an accepted
                                // reply for page 2 sets it to 2, so the next request asks for page
                                // 3.
                                pageNum++;
                                updateLoadMoreMsg();
                            } else {
                                Toast.makeText(MessageCenterActivity.this, mModelMessageCenter.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 加载更多消息中心
     */
    private void updateLoadMoreMsg() {
        // Appends the new page after the rows already shown, with no check for items already
        // present.
        mListMsg.addAll(mModelMessageCenter.infos);
        mAdapterMsgCenter.notifyDataSetChanged();
    }

    /**
     * 请求全部已读
     */
    private void requestMsgRead() {
        // No list reload follows this request; on success the loaded rows are changed locally
        // instead.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            MessageReadAPI
                    .requestRead(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageReadModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the server_update case is reported; any other error ends
                            // without a message.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageReadModel messageReadModel) {
                            mViewRefresh.refreshComplete();
                            mModelMessageRead = messageReadModel;
                            if (mModelMessageRead.bizSucc) {
                                updateMsgRead();
                            } else {
                                Toast.makeText(MessageCenterActivity.this, mModelMessageRead.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新消息为已读
     */
    private void updateMsgRead() {
        // Sets the state of every loaded row to "3" in memory, then redraws the list once after
        // the loop.
        for (int i = 0; i < mListMsg.size(); i++) {
            mListMsg.get(i).state = "3";
        }
        mAdapterMsgCenter.notifyDataSetChanged();
    }
}
