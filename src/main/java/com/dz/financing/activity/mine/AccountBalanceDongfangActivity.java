/*
 * Shows the signed-in user's account balance, withdrawable amount and a paged list of balance
 * records, and routes the recharge and withdraw buttons through account checks. The list is filled
 * by requestList on every onResume, on pull-to-refresh and on each filter change; it always asks
 * for page 1 and replaces the rows. Scrolling to the bottom raises pageNum and calls
 * requestLoadMoreList, which appends rows. The two requests share mType, pageNum, mLoadingMore and
 * mModelAccountBalance. The recharge and withdraw buttons first query the bank-account status,
 * then run a security pre-check, and only then open the recharge or withdraw screen.
 */
package com.dz.financing.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.OneStepActivity;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.adapter.mine.AccountBalanceDongfangAdapter;
import com.dz.financing.api.mine.AccountBalanceAPI;
import com.dz.financing.api.mine.QueryUserBankAccStatusAPI;
import com.dz.financing.api.mine.SecurityPreCheckAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.AccountBalanceModel;
import com.dz.financing.model.mine.QueryUserBankAccStatusModel;
import com.dz.financing.model.mine.SecurityPreCheckModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户余额页面
 */

public class AccountBalanceDongfangActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TextView mTvSwitch;
    private TextView mTvAmount;//账户余额
    private TextView mTvWithDrawBalance;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRv;
    private TextView mTvWithDraw;
    private TextView mTvRecharge;
    /**
     * Dimming overlay. It is made visible with an enter animation when the filter popup opens, and
     * hidden with an exit animation when the popup is dismissed.
     */
    private View mViewBackground;
    private TextView mTvTopTitle;
    /**
     * Header block with the amounts. It is shown only while mType is "ALL" and hidden for the
     * income and expense filters.
     */
    private LinearLayout mLlTopItem;

    /**
     * These three options are bound again each time the popup is built, so they always point at
     * the views of the most recent popup.
     */
    private TextView mTvSwitchAll;
    private TextView mTvSwitchIn;
    private TextView mTvSwitchOut;

    private String mType = "ALL";//传给接口的参数   ALL:全部  I:收入明细  O:支出明细

    /**
     * The adapter is built over this same list instance, so rows change by clearing or appending
     * here and then calling notifyDataSetChanged.
     */
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<>();
    private AccountBalanceDongfangAdapter mAdapterAccountBalanceDongfang;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Adapter position of the last visible row. The footer counts as a row, so with 10 records the
     * footer is at position 10 and the count is 11.
     */
    private int lastVisibleItem;//最后一个可见的item
    /**
     * Holds whichever balance response arrived last, whether page 1 or a later page. Its next flag
     * decides whether another page is requested.
     */
    private AccountBalanceModel mModelAccountBalance;
    /**
     * Guards load-more. It is set when a bottom scroll starts a load and cleared on every exit
     * path, so a second idle event at the bottom cannot start a parallel request.
     */
    private boolean mLoadingMore;

    /**
     * Last pre-check response. Only the onNext callback that receives it reads it.
     */
    private SecurityPreCheckModel mModelSecurityPreCheck;

    /**
     * Page number of the most recent load-more request. It goes back to 1 on refresh or filter
     * change and is decremented again when a load-more attempt fails.
     */
    private int pageNum = 1;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_balance_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_dongfang_account_balance);
        mTvSwitch = (TextView) findViewById(R.id.tv_dongfang_account_balance_switch);
        mTvAmount = (TextView) findViewById(R.id.tv_dongfang_account_balance_num);
        mTvWithDrawBalance = (TextView) findViewById(R.id.tv_dongfang_account_balance_with_draw_balance);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_dongfang_account_balance);
        mRv = (RecyclerView) findViewById(R.id.rv_dongfang_account_balance);
        mTvWithDraw = (TextView) findViewById(R.id.tv_dongfang_account_balance_withdraw);
        mTvRecharge = (TextView) findViewById(R.id.tv_dongfang_account_balance_recharge);
        mViewBackground = findViewById(R.id.view_dongfang_account_balance);
        mTvTopTitle = (TextView) findViewById(R.id.tv_dongfang_account_balance_title);
        mLlTopItem = (LinearLayout) findViewById(R.id.ll_dongfang_account_balance_item);
    }

    @Override
    public void setViewData() {

        // Created before the layout manager and scroll listener are attached. The footer row it
        // adds is why item counts here run one higher than the number of records.
        mAdapterAccountBalanceDongfang = new AccountBalanceDongfangAdapter(mContext, mListData);

        // The overlay starts hidden and is shown only while the filter popup is open.
        mViewBackground.setVisibility(View.GONE);

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mLinearLayoutManager);

        mRv.setAdapter(mAdapterAccountBalanceDongfang);

        //上拉加载
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的ItemPosition
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                    //没有数据时底部显示"没有了"布局
                    if (mLinearLayoutManager.getItemCount() == 1) {//只有底部布局一项
                        // Getting here means the count is 1, so only the footer row exists and no
                        // records were loaded. The footer is switched to its end state instead of
                        // waiting for a load.
                        mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_END);
                    }

                    // 判断是否滚动到底部
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                        // Bottom check example: 10 records plus the footer make 11 items, and the
                        // footer at position 10 gives 10 + 1 == 11, so loading starts. If
                        // mLoadingMore is already set, the scroll event is ignored.
                        mLoadingMore = true;
                        //加载更多功能的代码

                        //先显示正在加载更多
                        mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                        // The footer gets LOAD_PULL_TO and then LOAD_MORE straight after it, so it
                        // ends up showing the loading state. The page request itself is posted one
                        // second later.
                        mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_MORE);

                        //延时1s之后消失  拿到数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //请求分页之后的数据
                                pageNum++;

                                // pageNum is advanced before next is checked. next comes from
                                // whichever response arrived last, page 1 or a later page. With no
                                // response yet, LOAD_NONE is set and nothing is requested.
                                if (mModelAccountBalance != null) {
                                    if (mModelAccountBalance.next) {
                                        // From here requestLoadMoreList owns mLoadingMore. It
                                        // clears the flag on no network, on error and on response.
                                        requestLoadMoreList();
                                    } else {
                                        // Clearing the flag here and in the branch below lets a
                                        // later bottom scroll try again.
                                        mLoadingMore = false;
                                        mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                                    }
                                } else {
                                    mLoadingMore = false;
                                    mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current while dragging. The idle-state handler reads it
                // again anyway before deciding.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        //下拉刷新
        mViewRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) { // 刷新时执行
                // requestList resets pageNum to 1 as well. The reset here only makes the refresh
                // path explicit.
                pageNum = 1;
                requestList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {//返回true,开始刷新
                // A pull starts a refresh only while the list content is scrolled to its top, so
                // pulling in the middle of the list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // All three views share one listener, which tells them apart by reference. Because it is a
        // NoDoubleClickListener, a fast second tap does not open two popups or start two checks.
        mTvSwitch.setOnClickListener(noDoubleClickListener);
        mTvWithDraw.setOnClickListener(noDoubleClickListener);
        mTvRecharge.setOnClickListener(noDoubleClickListener);

    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mTvSwitch) {
                showPopWindowBelowToolbar(mToolbar);
            } else if (v == mTvWithDraw) {
                // Withdraw and recharge take the same path and differ only in the type code, "5"
                // or "4". The code is passed on to the pre-check and finally picks
                // WithDrawActivity or RechargeActivity.
                queryUserBankAccStatus("5");//提现
            } else if (v == mTvRecharge) {
                queryUserBankAccStatus("4");//充值
            }

        }
    };

    private void showPopWindowBelowToolbar(View anchor) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup content is inflated again on every open with a null parent, so the highlight
        // below always reflects the current mType.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.account_balance_pop, null);

        mTvSwitchAll = (TextView) contentView.findViewById(R.id.tv_account_balance_switch_all);
        mTvSwitchIn = (TextView) contentView.findViewById(R.id.tv_account_balance_switch_in);
        mTvSwitchOut = (TextView) contentView.findViewById(R.id.tv_account_balance_switch_out);

        // Highlights the active filter: its option gets white text on the blue drawable, the other
        // two get blue text on the white drawable. An mType outside the three values leaves the
        // inflated defaults.
        if (mType.equals("ALL")) {
            mTvSwitchAll.setTextColor(Color.parseColor("#ffffff"));
            mTvSwitchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_blue));
            mTvSwitchIn.setTextColor(Color.parseColor("#2164fe"));
            mTvSwitchIn.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_white));
            mTvSwitchOut.setTextColor(Color.parseColor("#2164fe"));
            mTvSwitchOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_white));
        } else if (mType.equals("I")) {
            mTvSwitchAll.setTextColor(Color.parseColor("#2164fe"));
            mTvSwitchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_white));
            mTvSwitchIn.setTextColor(Color.parseColor("#ffffff"));
            mTvSwitchIn.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_blue));
            mTvSwitchOut.setTextColor(Color.parseColor("#2164fe"));
            mTvSwitchOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_white));
        } else if (mType.equals("O")) {
            mTvSwitchAll.setTextColor(Color.parseColor("#2164fe"));
            mTvSwitchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_white));
            mTvSwitchIn.setTextColor(Color.parseColor("#2164fe"));
            mTvSwitchIn.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_white));
            mTvSwitchOut.setTextColor(Color.parseColor("#ffffff"));
            mTvSwitchOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_account_balance_blue));
        }


        // 创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(contentView,
                // 宽度
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 高度
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Each option sets the header title and mType, sets the header visibility, reloads page 1
        // through requestList and then dismisses the popup. Because the dismiss listener hides the
        // overlay, every choice also removes the dim.
        mTvSwitchAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mTvTopTitle.setText("账户余额");
                mType = "ALL";
                // Only the "ALL" view shows the amount header. The income and expense views hide
                // it in their handlers below.
                mLlTopItem.setVisibility(View.VISIBLE);
                requestList();

                popupWindow.dismiss();

            }
        });

        mTvSwitchIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mTvTopTitle.setText("收入明细");
                mType = "I";
                mLlTopItem.setVisibility(View.GONE);
                requestList();

                popupWindow.dismiss();
            }
        });

        mTvSwitchOut.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mTvTopTitle.setText("支出明细");
                mType = "O";
                mLlTopItem.setVisibility(View.GONE);
                requestList();

                popupWindow.dismiss();

            }
        });

        // The popup was created focusable. Together with touchable and the background set below,
        // this lets taps outside it and the Back key dismiss it.
        popupWindow.setTouchable(true);
        // Lets the popup's window take the soft keyboard and resize for it, if a view in it asks
        // for input.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // Runs on every dismissal, from an option, an outside tap or Back, so the overlay is
        // always hidden with the exit animation whichever way the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewBackground.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_bookshelf_folder_editer_exit));
                mViewBackground.setVisibility(View.GONE);
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selectmenu_bg_downward));

        // 设置好参数之后再show
        popupWindow.showAsDropDown(anchor);

        // The overlay is shown after the popup is anchored below the toolbar, and it plays the
        // enter animation that matches the exit one in the dismiss listener.
        mViewBackground.setVisibility(View.VISIBLE);
        mViewBackground.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.anim_bookshelf_folder_editer_enter));
    }

    /**
     * 请求服务器列表信息并显示
     */
    private void requestList() {
        // With no network, any running pull-to-refresh is stopped and the current rows stay as
        // they are.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mViewRefresh.refreshComplete();
        } else {
            // 重新请求第一页时分页从头开始
            pageNum = 1;
            // The page is passed as a literal 1 rather than pageNum. The call runs on the IO
            // scheduler and delivers its result on the main thread, where the views are updated.
            AccountBalanceAPI.requestBalance(mContext, mType, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed first-page load only stops the refresh indicator. The list,
                            // the amounts and mModelAccountBalance keep their previous values.
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            //如果正在刷新  完成刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }

                            // Stored before bizSucc is checked, so even a failed response becomes
                            // the model whose next flag the scroll listener reads.
                            mModelAccountBalance = accountBalanceModel;

                            if (mModelAccountBalance.bizSucc) {
                                updateList();
                            } else {
                                // A forced logout shows the two-device dialog. Any other business
                                // failure just shows the server's errMsg in a toast.
                                if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            // Logs out and goes home first, then dismisses the
                                            // dialog.
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }

    }

    private void updateList() {
        // Replaces the rows rather than appending, since every call of requestList loads page 1
        // for the current mType.
        mListData.clear();
        mListData.addAll(mModelAccountBalance.datas);

        mAdapterAccountBalanceDongfang.notifyDataSetChanged();

        // The amounts come straight from the same response as the rows. Load-more responses do not
        // touch them.
        mTvAmount.setText(mModelAccountBalance.availAmount);
        mTvWithDrawBalance.setText(mModelAccountBalance.withdrawAmount);
    }

    private void requestLoadMoreList() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Undoes the pageNum++ made before the call, so the same page is asked for again on
            // the next bottom scroll. The footer goes back to its pull state.
            pageNum--;
            mLoadingMore = false;
            mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Unlike requestList, this asks for the page held in pageNum, which the scroll handler
            // has already raised.
            AccountBalanceAPI.requestBalance(mContext, mType, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {
                            //如果正在刷新  完成刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                // Load-more is not started by a pull, but if a pull-to-refresh is
                                // running when this request completes, its indicator is stopped
                                // here too.
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same rollback as the no-network branch. Example: pageNum was raised
                            // from 2 to 3 and the call failed, so it returns to 2 and the next
                            // bottom scroll asks for page 3 again.
                            pageNum--;
                            mLoadingMore = false;
                            mAdapterAccountBalanceDongfang.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            //如果正在刷新  完成刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // The flag is cleared before the result is checked, so both a business
                            // success and a business failure re-enable load-more.
                            mLoadingMore = false;
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                // On success the rows are appended and the amounts keep their
                                // page-1 values. The response replaces mModelAccountBalance, so
                                // its next flag governs the next bottom scroll.
                                updateLoadMoreList();
                            } else {
                                if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }

    }

    private void updateLoadMoreList() {
        // Appends without any duplicate check. Rows appear in the order the pages arrive.
        mListData.addAll(mModelAccountBalance.datas);

        mAdapterAccountBalanceDongfang.notifyDataSetChanged();
    }

    /**
     * 充值提现的安全前置判断
     */
    private void requestSecurityPreCheck(final String type) {
        // With no network only a toast is shown and neither recharge nor withdraw starts.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The type code "4" or "5" is sent with the pre-check and also captured here as final,
            // so the callback can choose the screen to open.
            SecurityPreCheckAPI.requestPreCheck(mContext, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SecurityPreCheckModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A transport failure in the pre-check is swallowed: no toast is shown and
                        // no screen opens.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SecurityPreCheckModel securityPreCheckModel) {
                            // Kept in a field, although only this callback reads it.
                            mModelSecurityPreCheck = securityPreCheckModel;
                            if (mModelSecurityPreCheck.bizSucc) {
                                updateSecurityPreCheck(type);
                            } else {
                                // pageCode 2, 5 and 6 open OneStepActivity with TYPE_REAL_NAME,
                                // TYPE_ADD_BANK or TYPE_SET_TRADE_PWD, and JUMP_RECHARGE or
                                // JUMP_WITH_DRAW. Any other type starts nothing.
                                if (mModelSecurityPreCheck.pageCode.equals("2")) {
                                    if (type.equals("4")) {
                                        startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_REAL_NAME, OneStepActivity.JUMP_RECHARGE));
                                    } else if (type.equals("5")) {
                                        startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_REAL_NAME, OneStepActivity.JUMP_WITH_DRAW));
                                    }
                                } else if (mModelSecurityPreCheck.pageCode.equals("5")) {
                                    if (type.equals("4")) {
                                        startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_ADD_BANK, OneStepActivity.JUMP_RECHARGE));
                                    } else if (type.equals("5")) {
                                        startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_ADD_BANK, OneStepActivity.JUMP_WITH_DRAW));
                                    }
                                } else if (mModelSecurityPreCheck.pageCode.equals("6")) {
                                    if (type.equals("4")) {
                                        startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_SET_TRADE_PWD, OneStepActivity.JUMP_RECHARGE));
                                    } else if (type.equals("5")) {
                                        startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_SET_TRADE_PWD, OneStepActivity.JUMP_WITH_DRAW));
                                    }
                                } else if (mModelSecurityPreCheck.pageCode.equals("3")) {
                                    // pageCode "3" shows the bank authorization dialog for both
                                    // type codes, without opening any screen.
                                    DialogHelper.showBankAuthDialog(mContext);
                                } else {
                                    // Any pageCode not handled above falls back to the shared
                                    // handling: a forced-logout dialog or a toast with errMsg.
                                    if (mModelSecurityPreCheck.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelSecurityPreCheck.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
        }

    }

    private void updateSecurityPreCheck(String type) {
        // Reached only when the pre-check succeeds. "4" opens RechargeActivity, "5" opens
        // WithDrawActivity, and any other code opens nothing.
        if (type.equals("4")) {
            startActivity(RechargeActivity.getIntent(mContext, RechargeActivity.class));
        } else if (type.equals("5")) {
            startActivity(WithDrawActivity.getIntent(mContext, WithDrawActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is reloaded each time the screen comes back to the front, for example after
        // recharging or withdrawing, so both the amounts and the rows are refreshed.
        requestList();
    }

    /**
     * 开户状态查询接口
     */
    private void queryUserBankAccStatus(final String type) {
        // Unlike the other requests, this one does not check the network first. A failure is
        // reported by the server-error toast in onError.
        QueryUserBankAccStatusAPI.queryUserBankAccStatus(AccountBalanceDongfangActivity.this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<QueryUserBankAccStatusModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(QueryUserBankAccStatusModel queryUserBankAccStatusModel) {
                // The user id is read locally when the response arrives and is not taken from the
                // response.
                String userId = UserInfoHelper.getUserId(AccountBalanceDongfangActivity.this);
                // The open-account dialog appears only for a non-empty user id with status 0. No
                // user id, or any other status, goes on to the security pre-check.
                if (StringHelper.notEmptyAndNull(userId) && queryUserBankAccStatusModel.getStatus() == 0) {
                    //提示先进行第三方开户
                    showDialog();
                } else {
                    // The type code is passed on unchanged, so the pre-check and the final screen
                    // match the button that was tapped.
                    requestSecurityPreCheck(type);
                }
            }
        });
    }

    /**
     * Replaced by each call of showDialog and dismissed by that dialog's close button.
     */
    private AlertDialog alertDialog;

    public void showDialog() {
        // Uses a custom style and can be cancelled by tapping outside it.
        alertDialog = new AlertDialog.Builder(this, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Called after show(), once the dialog has set up its own layout, so the custom layout
        // replaces it and the buttons can be found in the window.
        window.setContentView(R.layout.dialog_queryuserbankaccstatus);

        ImageView buttonOpen = (ImageView) window.findViewById(R.id.buttonOpen);
        ImageView buttonDelete = (ImageView) window.findViewById(R.id.buttonDelate);

        buttonOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountBalanceDongfangActivity.this, OpenBankAccountActivity.class);
                // Opens OpenBankAccountActivity with the int extra "type" set to 3.
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the dialog, so neither recharge nor withdraw
                // goes on.
                alertDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the default EventBus after the base class has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
