/*
 * Shows trade records in a pull-to-refresh RecyclerView and, when started with an order id, a
 * reward panel above the list that the user taps to draw a reward for that order. The three launch
 * extras are read into fields before the base onCreate runs, are saved and restored across
 * recreation, and decide whether the panel and its rate tip appear. Page 1 is fetched at start and
 * on each pull. Reaching the bottom of the list while scrolling is idle requests the next page
 * after one second, as long as the last response reported one. mModelTradeRecord, pageNum and
 * mLoadingMore are shared by the scroll listener and the response handlers and keep that paging in
 * step.
 */
package com.dz.financing.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.adapter.mine.TradeRecordAdapter;
import com.dz.financing.api.mine.TradeRecordAPI;
import com.dz.financing.api.product.InvestRewardAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.event.GoToMineEvent;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.NumberHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.StringSpecialHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.TradeRecordModel;
import com.dz.financing.model.product.ActivateRedPacketModel;
import com.dz.financing.model.product.InvestRewardModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件描述: 交易记录页面
 */
public class TradeRecordActivity extends BaseSwipeActivity {

    /**
     * Keys used both for the launch extras and for the saved instance state, so handleExtra can
     * read either source with the same names.
     */
    public static final String ORDER_ID = "order_id";
    public static final String INVEST_FLAG = "invest_flag";
    public static final String INVEST_ADD_RATE = "invest_add_rate";

    private Toolbar mToolbar;
    private RecyclerView mRvTradeRecordList;
    private PtrClassicFrameLayout mViewRefresh;
    private LinearLayout mLlNoData;
    private RelativeLayout mRlReward;
    private ImageView mIvCancel;
    private RelativeLayout mRlRewardBackground;
    private LinearLayout mLlRewardBegin;
    private RelativeLayout mRlRewardResult;
    private TextView mTvRewardNone;
    private LinearLayout mLlRewardReward;
    private TextView mTvRewardMoney;
    private TextView mTvRewardKind;
    private ImageView mIvRewardGo;
    private LinearLayout mLlTips;
    private TextView mTvTipsCoupon;
    private ImageView mIvSuccTop;
    private LinearLayout mLlResult;

    private TradeRecordAdapter mAdapterTradeRecord;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Backing rows for the list. The same instance is passed to the adapter's constructor, so
     * later updates change its contents in place and never reassign it.
     */
    private ArrayList<TradeRecordModel.ListObjectItem> mListData = new ArrayList<>();
    /**
     * Latest page response, from either a refresh or a load-more. Its bizSucc and next flags
     * decide whether the scroll listener asks for another page.
     */
    private TradeRecordModel mModelTradeRecord;
    private InvestRewardModel mModelInvestReward;
    private ActivateRedPacketModel mModelActivateRedPacket;
    /**
     * Adapter position of the last visible row. It is refreshed on every scroll and compared with
     * the item count to detect the bottom of the list.
     */
    private int lastVisibleItem;
    /**
     * Page number of the last load-more request. A successful refresh resets it to 1, each bottom
     * trigger adds 1, and a failed load-more subtracts 1 again.
     */
    private int pageNum = 1;
    /**
     * True from the bottom trigger until the load-more request answers or fails. It stops a second
     * idle scroll from queuing another page meanwhile.
     */
    private boolean mLoadingMore = false;
    /**
     * Cleared only after a successful reward response, so later taps on the reward background send
     * no further request.
     */
    private boolean canReward = true;
    /**
     * Reward kind copied from a successful reward response. It stays null until then, so the go
     * button does nothing before a reward is shown.
     */
    private String giftType;

    private String mOrderId;
    private String mInvestFlag;
    private String mInvestAddRate;

    /**
     * Builds the launch intent with order id, invest flag and add rate. The flag and rate only
     * matter when the order id is non-empty, because the reward panel shows only then.
     */
    public static Intent getIntent(Context context, Class<?> clz, String orderId, String investFlag, String investAddRate) {
        Intent intent = new Intent();
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(INVEST_FLAG, investFlag);
        intent.putExtra(INVEST_ADD_RATE, investAddRate);
        intent.setClass(context, clz);
        return intent;
    }

    /**
     * Leaves the flag and rate extras absent, so getStringExtra yields null for them and
     * setViewData skips the tip block, while the reward panel still shows for a non-empty order
     * id.
     */
    public static Intent getIntent(Context context, Class<?> clz, String orderId) {
        Intent intent = new Intent();
        intent.putExtra(ORDER_ID, orderId);
        intent.setClass(context, clz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the three fields are already filled when the base class's
        // onCreate starts.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Missing extras come back as null, which later checks with StringHelper.notEmptyAndNull
        // or TextUtils.isEmpty treat as absent.
        this.mOrderId = getIntent().getStringExtra(ORDER_ID);
        this.mInvestFlag = getIntent().getStringExtra(INVEST_FLAG);
        this.mInvestAddRate = getIntent().getStringExtra(INVEST_ADD_RATE);
        // Saved values replace the extras.
        if (savedInstanceState != null) {
            this.mOrderId = savedInstanceState.getString(ORDER_ID);
            this.mInvestFlag = savedInstanceState.getString(INVEST_FLAG);
            this.mInvestAddRate = savedInstanceState.getString(INVEST_ADD_RATE);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the launch values across process death or recreation; handleExtra prefers these
        // over the intent extras.
        outState.putString(ORDER_ID, mOrderId);
        outState.putString(INVEST_FLAG, mInvestFlag);
        outState.putString(INVEST_ADD_RATE, mInvestAddRate);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the saved values to the fields; views that setViewData has already configured
        // are not touched again here.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_trade_record);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_trade_record_toolbar);
        mRvTradeRecordList = (RecyclerView) findViewById(R.id.rv_trade_record_list);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_trade_record_refresh);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
        mRlReward = (RelativeLayout) findViewById(R.id.rl_trade_record_reward);
        mIvCancel = (ImageView) findViewById(R.id.iv_invest_reward_cancel);
        mRlRewardBackground = (RelativeLayout) findViewById(R.id.rl_invest_reward_background);
        mLlRewardBegin = (LinearLayout) findViewById(R.id.ll_invest_reward_begin);
        mRlRewardResult = (RelativeLayout) findViewById(R.id.rl_invest_reward_result);
        mTvRewardNone = (TextView) findViewById(R.id.tv_invest_reward_result_none);
        mLlRewardReward = (LinearLayout) findViewById(R.id.ll_invest_reward_reward);
        mTvRewardMoney = (TextView) findViewById(R.id.tv_invest_reward_money);
        mTvRewardKind = (TextView) findViewById(R.id.tv_invest_reward_kind);
        mIvRewardGo = (ImageView) findViewById(R.id.iv_invest_reward_go);
        mLlTips = (LinearLayout) findViewById(R.id.ll_invest_reward_tips);
        mTvTipsCoupon = (TextView) findViewById(R.id.tv_invest_reward_tips_coupon);
        mIvSuccTop = (ImageView) findViewById(R.id.iv_invest_reward_succ_top);
        mLlResult = (LinearLayout) findViewById(R.id.ll_invest_reward_result);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setViewData() {

        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With an order id, back does not simply return: it starts HomeActivity and posts
                // GoToMineEvent before finishing. Without one, it only finishes.
                if (!TextUtils.isEmpty(mOrderId)) {
                    TradeRecordActivity.this.startActivity(new Intent(TradeRecordActivity.this, HomeActivity.class));
                    EventBus.getDefault().post(new GoToMineEvent());
                    TradeRecordActivity.this.finish();
                } else {
                    TradeRecordActivity.this.finish();
                }
            }
        });

        // Item click and long-click handlers are empty, so tapping a record does nothing.
        mAdapterTradeRecord = new TradeRecordAdapter(mContext, mListData);
        mAdapterTradeRecord.setOnItemClickListener(new TradeRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvTradeRecordList.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped in AlphaInAnimationAdapter for item fade-in, but status updates
        // and notifyDataSetChanged are still sent to mAdapterTradeRecord itself.
        mRvTradeRecordList.setAdapter(new AlphaInAnimationAdapter(mAdapterTradeRecord));

        mRvTradeRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More pages are fetched only after a successful response that reports a next
                // page. Without a response nothing is paged; otherwise the footer shows LOAD_NONE.
                if (mModelTradeRecord != null && mModelTradeRecord.bizSucc && mModelTradeRecord.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // A list holding a single item gets LOAD_END before the bottom check.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_END);
                        }
                        // Example: 11 adapter items with the last visible position at 10 gives 10
                        // + 1 == 11, so paging starts; at position 9 nothing happens.
                        if (!mLoadingMore && lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            mLoadingMore = true;
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_PULL_TO);
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_MORE);
                            //延迟一秒请求数据
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Example: after the first page pageNum is 1, so this request
                                    // asks for page 2. If it then fails, pageNum drops back to 1.
                                    pageNum++;
                                    // Rechecked because a pull-to-refresh during the one-second
                                    // delay may have replaced mModelTradeRecord. If it no longer
                                    // allows paging, the flag is cleared so a later bottom scroll
                                    // can retry.
                                    if (mModelTradeRecord != null && mModelTradeRecord.bizSucc && mModelTradeRecord.next) {
                                        requestLoadMoreTradeRecord();
                                    } else {
                                        mLoadingMore = false;
                                        mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_END);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } else {
                    mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_NONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the last visible position current between state changes;
                // onScrollStateChanged also recomputes it when idle.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when PtrDefaultHandler reports that the list
                // content can be pulled down, that is, when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull reloads page 1 through the same path as the first load.
                requestTradeRecord();
            }
        });

        // The reward panel exists only for an order id; it starts in its begin state with the
        // begin background until a reward response arrives.
        if (StringHelper.notEmptyAndNull(mOrderId)) {
            mRlReward.setVisibility(View.VISIBLE);
            mRlRewardBackground.setBackgroundResource(R.mipmap.ic_invest_reward_begin);
            mLlRewardBegin.setVisibility(View.VISIBLE);

            if (StringHelper.notEmptyAndNull(mInvestFlag) && StringHelper.notEmptyAndNull(mInvestAddRate)) {
                // Flag "1" shows the tip with the add rate styled as a span; "0" hides it but
                // keeps its space; any other value keeps the layout's own visibility.
                if (mInvestFlag.equals("1")) {
                    mLlTips.setVisibility(View.VISIBLE);
                    mTvTipsCoupon.setText(StringSpecialHelper.buildSpanNumber(mInvestAddRate, Color.parseColor("#fed700"), 20, true));
                } else if (mInvestFlag.equals("0")) {
                    mLlTips.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mRlReward.setVisibility(View.GONE);
        }

        // First load of page 1, made after the list, scroll listener and refresh handler are set
        // up, so the response has an adapter to fill.
        requestTradeRecord();
    }

    @Override
    public void setClickEvent() {
        mIvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hides only the reward panel; the record list below keeps working.
                mRlReward.setVisibility(View.GONE);
            }
        });

        mRlRewardBackground.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Requests the reward only while canReward is true. A failed or errored request
                // leaves it true, so the user can tap again.
                if (canReward) {
                    requestInvestReward();
                }
            }
        });

        mIvRewardGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Kind values other than coupon, deduction and cash open no screen, but any
                // non-empty kind still finishes this activity.
                if (StringHelper.notEmptyAndNull(giftType)) {
                    if (giftType.equals("coupon")) {
                        // Coupon and deduction open the same activity with argument 1 and 0
                        // respectively; cash opens AccountBalanceDongfangActivity instead.
                        TradeRecordActivity.this.startActivity(RedPacketActivityDongfang.getIntent(mContext, RedPacketActivityDongfang.class, 1));
                    } else if (giftType.equals("deduction")) {
                        TradeRecordActivity.this.startActivity(RedPacketActivityDongfang.getIntent(mContext, RedPacketActivityDongfang.class, 0));
                    } else if (giftType.equals("cash")) {
                        TradeRecordActivity.this.startActivity(AccountBalanceDongfangActivity.getIntent(mContext, AccountBalanceDongfangActivity.class));
                    }
                    TradeRecordActivity.this.finish();
                }
            }
        });
    }

    private void requestInvestReward() {
        // Runs the request on the io scheduler and delivers results on the main thread, so onNext
        // may touch views directly.
        InvestRewardAPI.requestInvestReward(mContext, mOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InvestRewardModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(InvestRewardModel investRewardModel) {
                        mModelInvestReward = investRewardModel;
                        // canReward is cleared before updateReward, so taps after a successful
                        // response never send a second request.
                        if (mModelInvestReward.bizSucc) {
                            canReward = false;
                            updateReward();
                        } else {
                            Toast.makeText(mContext, mModelInvestReward.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void updateReward() {
        // Switches the panel from its begin layout to the result layout and background, whatever
        // reward kind came back.
        mRlRewardResult.setVisibility(View.VISIBLE);
        mLlRewardBegin.setVisibility(View.GONE);

        mIvSuccTop.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
        mRlRewardBackground.setBackgroundResource(R.mipmap.ic_invest_reward_has);
        // An empty or null kind means no reward: the none text is shown, and the frame holding the
        // go button is hidden, so no screen can be opened.
        if (StringHelper.notEmptyAndNull(mModelInvestReward.giftType)) {

            mTvRewardNone.setVisibility(View.GONE);
            mLlRewardReward.setVisibility(View.VISIBLE);
            ((View) mIvRewardGo.getParent()).setVisibility(View.VISIBLE);  // the frame that holds the image and its word

            // Saved for the go button's click handler, which chooses the target screen from it.
            giftType = mModelInvestReward.giftType;
            if (giftType.equals("coupon")) {
                // The gift name is passed through NumberHelper.getDoubleOrInt before a unit is
                // added: percent for coupon, yuan for deduction and cash. Any other kind leaves
                // the money and kind texts as the layout set them.
                String giftMoney = NumberHelper.getDoubleOrInt(mModelInvestReward.giftName);
                mTvRewardMoney.setText(giftMoney + "%");
                mTvRewardKind.setText("加息券");
            } else if (giftType.equals("deduction")) {
                String giftMoney = NumberHelper.getDoubleOrInt(mModelInvestReward.giftName);
                mTvRewardMoney.setText(giftMoney + "元");
                mTvRewardKind.setText("抵扣红包");
            } else if (giftType.equals("cash")) {
                String giftMoney = NumberHelper.getDoubleOrInt(mModelInvestReward.giftName);
                mTvRewardMoney.setText(giftMoney + "元");
                mTvRewardKind.setText("现金红包");
            }

        } else {
            mTvRewardNone.setVisibility(View.VISIBLE);
            mLlRewardReward.setVisibility(View.GONE);
            ((View) mIvRewardGo.getParent()).setVisibility(View.GONE);
        }
    }


    //获取交易记录
    private void requestTradeRecord() {
        // Offline, the refresh header is still completed so the pull spinner stops, and a toast is
        // shown instead of a request.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Always asks for page 1, whatever pageNum holds; load-more uses a separate request.
            TradeRecordAPI.requestTradeRecord(mContext, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TradeRecordModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewRefresh.refreshComplete();
                            // Only errors whose text contains server_update produce a toast; any
                            // other error just ends the refresh quietly.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(TradeRecordModel tradeRecordModel) {
                            // The refresh header is completed on a response as well as on error.
                            mViewRefresh.refreshComplete();
                            mModelTradeRecord = tradeRecordModel;
                            if (mModelTradeRecord.bizSucc) {
                                // A successful refresh restarts paging, so the next bottom trigger
                                // asks for page 2 again.
                                pageNum = 1;
                                updateTradeRecord();
                            } else {
                                // FORCE_LOG_OUT opens a dialog whose button logs out, returns home
                                // and then dismisses the dialog; any other failure shows errMsg as
                                // a toast.
                                if (mModelTradeRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(TradeRecordActivity.this, mModelTradeRecord.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    //更新交易记录数据
    private void updateTradeRecord() {
        // A null or empty list counts as no records. Then the no-data view is shown and the
        // refresh layout hidden, and mListData keeps whatever rows it already held.
        if (mModelTradeRecord.listObject != null && mModelTradeRecord.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            // Clear then addAll swaps all rows in place, so a refresh after paging drops the pages
            // that were appended before.
            mListData.clear();
            mListData.addAll(mModelTradeRecord.listObject);
            mAdapterTradeRecord.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    //加载更多交易记录
    private void requestLoadMoreTradeRecord() {
        // Offline, the increment made by the delayed run is undone and mLoadingMore is cleared, so
        // a later bottom scroll can retry the same page.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            pageNum--;
            mLoadingMore = false;
            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_END);
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Uses the pageNum already advanced by the scroll listener's delayed run.
            TradeRecordAPI.requestTradeRecord(mContext, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TradeRecordModel>() {
                        @Override
                        public void onCompleted() {
                            // Also completes the pull-to-refresh header when the stream finishes.
                            mViewRefresh.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Undoes the page increment so a retry asks for the same page. For
                            // example, a failed page 3 leaves pageNum at 2, and the next trigger
                            // asks for page 3 again.
                            pageNum--;
                            mLoadingMore = false;
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_END);
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(TradeRecordModel tradeRecordModel) {
                            // Replacing the model means this response's next flag now decides
                            // whether the scroll listener keeps paging.
                            mModelTradeRecord = tradeRecordModel;
                            // Cleared before bizSucc is checked, so a failed response also allows
                            // another bottom trigger.
                            mLoadingMore = false;
                            if (mModelTradeRecord.bizSucc) {
                                updateLoadMoreTradeRecord();
                            } else {
                                if (mModelTradeRecord.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(TradeRecordActivity.this, mModelTradeRecord.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    //更新加载更多交易记录数据
    private void updateLoadMoreTradeRecord() {
        // Appends the new page after the rows already shown; no duplicate check is made against
        // earlier pages.
        mListData.addAll(mModelTradeRecord.listObject);
        mAdapterTradeRecord.notifyDataSetChanged();
    }
}
