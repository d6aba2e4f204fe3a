/*
 * Shows the user's account summary. The account is fetched from MineAccountAPI on every resume and
 * on each pull-to-refresh. The response fills the total, available and invested amounts, the red
 * packet and coupon figures, and two income pages in a ViewPager. An eye icon switches between
 * real figures and "****". The mode is held both in the icon's tag (HAS_STAR or NO_STAR) and in a
 * preference saved through UserInfoHelper: the click handler reads the tag, and
 * updateMineAccountView reads the preference. The remaining rows each open a detail screen, and
 * onPause cancels any request still pending.
 */
package com.dz.financing.fragment.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.home.InviteActivity;
import com.dz.financing.activity.mine.AccountBalanceDongfangActivity;
import com.dz.financing.activity.mine.AmountInvestedActivity;
import com.dz.financing.activity.mine.InvestmentDetailActivity;
import com.dz.financing.activity.mine.PaymentRecordActivity;
import com.dz.financing.activity.mine.RedPacketActivityDongfang;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.adapter.mine.MineDongFangViewPagerAdapter;
import com.dz.financing.api.mine.MineAccountAPI;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.TwoDeviceHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.MineAccountModel;
import com.dz.financing.model.mine.MineIncomeModel;
import com.dz.financing.view.FullCircleIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineFragmentDongFang extends BaseFragment{

    private ViewPager mViewPager;
    private FullCircleIndicator mViewIndicator;
    /**
     * Passed to the adapter and changed only in place, by clear then addAll followed by
     * notifyDataSetChanged, never by reassignment. It is empty until the first successful response
     * or an eye toggle. After that it holds two entries in a fixed order: interest still to be
     * received, then accumulated income.
     */
    private List<MineIncomeModel> mListFragments = new ArrayList<>(); //用于ViewPager显示的两个Fragment
    private ImageView mIvEye;
    private RelativeLayout mRlRedPacket;
    private RelativeLayout mRlCoupon;
    private RelativeLayout mRlInvestmentDetail;
    private RelativeLayout mRlFundDetails;
    private RelativeLayout mRlAmountInvested;
    private MineDongFangViewPagerAdapter mineDongFangViewPagerAdapter;
    /**
     * Used both as the eye icon's tag and as the saved preference value. HAS_STAR means the
     * figures are masked with "****". Any saved value other than HAS_STAR means the real figures
     * are shown.
     */
    public static final String HAS_STAR = "has_star";
    public static final String NO_STAR = "no_star";
    private TextView mTvTotalAssets;
    private TextView mTvAvailableBalance;
    private TextView mTvInvestedAmount;
    private PtrClassicFrameLayout mPtr;
    /**
     * The last account response. It is null until one arrives, and it is stored before bizSucc is
     * checked.
     */
    private MineAccountModel mModelMineAccount;
    private TextView mTvRedPacketAmount;
    private TextView mTvCouponAmount;
    private RelativeLayout mRlBackPaymentRecord;
    private RelativeLayout mRlAvailableBalance;
    private RelativeLayout mRlMineInvite;
    /**
     * Kept so onPause can cancel the request if it is still running.
     */
    private Subscription mAccountSubscription;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mine_dongfang;
    }

    @Override
    public void findViewById(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_mine_dongfang);
        mViewIndicator = (FullCircleIndicator) view.findViewById(R.id.indicator_mine_dongfang);
        mIvEye = (ImageView) view.findViewById(R.id.iv_mine_dongfang_eye);
        mTvTotalAssets = (TextView) view.findViewById(R.id.tv_mine_dongfang_total_assets_amount);
        mTvAvailableBalance = (TextView) view.findViewById(R.id.tv_mine_dongfang_available_balance);
        mTvInvestedAmount = (TextView) view.findViewById(R.id.tv_mine_dongfang_amount_invested);
        mRlRedPacket = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_red_packet);
        mTvRedPacketAmount = (TextView) view.findViewById(R.id.tv_mine_dongfang_red_packet_amount);
        mRlCoupon = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_coupon);
        mTvCouponAmount = (TextView) view.findViewById(R.id.tv_mine_dongfang_coupon_amount);
        mRlInvestmentDetail = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_investment_detail);
        mRlBackPaymentRecord = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_back_payment_record);
        mRlFundDetails = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_fund_details);
        mRlAvailableBalance = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_available_balance);
        mRlAmountInvested = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_amount_invested);
        mPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_mine_dongfang);
        mRlMineInvite = (RelativeLayout) view.findViewById(R.id.rl_mine_dongfang_invite);

    }

    @Override
    public void setViewData() {
        // Stops horizontal swipes, such as paging the ViewPager, from being taken as a
        // pull-to-refresh gesture.
        mPtr.disableWhenHorizontalMove(true);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every branch of requestMineAccount, including no user id and no network, calls
                // refreshComplete to end the refresh indicator.
                requestMineAccount();
            }
        });
        mViewIndicator.setViewPager(mViewPager);
        //进到界面，先根据用户之前的操作来显示金额状态
        if (UserInfoHelper.getUserHasStar(getContext()).equals(HAS_STAR)) {
            mIvEye.setImageResource(R.mipmap.ic_accounts_password_off);
            mIvEye.setTag(HAS_STAR);
        } else {
            mIvEye.setImageResource(R.mipmap.ic_accounts_password_on);
            mIvEye.setTag(NO_STAR);
        }

        // The list handed over here is still empty, so the pager shows nothing until the data
        // arrives.
        mineDongFangViewPagerAdapter = new MineDongFangViewPagerAdapter(getChildFragmentManager(), mListFragments);
        mViewPager.setAdapter(mineDongFangViewPagerAdapter);

    }

    @Override
    public void setClickEvent() {
        mIvEye.setOnClickListener(noDoubleClickListener);
        mRlRedPacket.setOnClickListener(noDoubleClickListener);
        mRlCoupon.setOnClickListener(noDoubleClickListener);
        mRlInvestmentDetail.setOnClickListener(noDoubleClickListener);
        mRlBackPaymentRecord.setOnClickListener(noDoubleClickListener);
        mRlFundDetails.setOnClickListener(noDoubleClickListener);
        mRlAvailableBalance.setOnClickListener(noDoubleClickListener);
        mRlAmountInvested.setOnClickListener(noDoubleClickListener);
        mRlMineInvite.setOnClickListener(noDoubleClickListener);

    }
    /**
     * A single listener serves every clickable view and tells them apart by comparing the clicked
     * view with each field.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mIvEye) {
                // Unmasking needs a loaded model. If no response has arrived yet, the tag is
                // HAS_STAR, the else-if needs NO_STAR, and so the tap does nothing.
                if (mIvEye.getTag().equals(HAS_STAR) && mModelMineAccount != null) {
                    mIvEye.setImageResource(R.mipmap.ic_accounts_password_on);
                    mIvEye.setTag(NO_STAR);
                    mTvTotalAssets.setText(mModelMineAccount.totalAmount);
                    mTvAvailableBalance.setText(mModelMineAccount.accAmount);
                    mTvInvestedAmount.setText(mModelMineAccount.holdAmount);
                    // Saving a value other than HAS_STAR means later calls to
                    // updateMineAccountView show the real figures.
                    UserInfoHelper.saveUserHasStar(getContext(), "");
                    //更新ViewPager的数据
                    mListFragments.clear();
                    mListFragments.addAll(Arrays.asList(
                            new MineIncomeModel("待收总利息(元)", mModelMineAccount.datePofit),
                            new MineIncomeModel("累计收益(元)", mModelMineAccount.totalProfitNew)));
                    mineDongFangViewPagerAdapter.notifyDataSetChanged();
                } else if (mIvEye.getTag().equals(NO_STAR)) {
                    mIvEye.setImageResource(R.mipmap.ic_accounts_password_off);
                    mIvEye.setTag(HAS_STAR);
                    mTvTotalAssets.setText("****");
                    mTvAvailableBalance.setText("****");
                    mTvInvestedAmount.setText("****");
                    UserInfoHelper.saveUserHasStar(getContext(), HAS_STAR);

                    //更新ViewPager的数据
                    mListFragments.clear();
                    mListFragments.addAll(Arrays.asList(
                            new MineIncomeModel("待收总利息(元)", "****"),
                            new MineIncomeModel("累计收益(元)", "****")));
                    mineDongFangViewPagerAdapter.notifyDataSetChanged();
                }
            } else if (v == mRlRedPacket) {
                // The same screen is opened here with 0 and from the coupon row with 1.
                startActivity(RedPacketActivityDongfang.getIntent(getContext(), RedPacketActivityDongfang.class, 0));
            } else if (v == mRlCoupon) {
                startActivity(RedPacketActivityDongfang.getIntent(getContext(), RedPacketActivityDongfang.class, 1));
            } else if (v == mRlInvestmentDetail) {
                startActivity(AmountInvestedActivity.getIntent(getContext(), AmountInvestedActivity.class));
            } else if (v == mRlBackPaymentRecord) {
                startActivity(PaymentRecordActivity.getIntent(getContext(), PaymentRecordActivity.class));
            } else if (v == mRlFundDetails) {
                startActivity(TradeRecordActivity.getIntent(getContext(), TradeRecordActivity.class));
            } else if (v == mRlAvailableBalance) {
                startActivity(AccountBalanceDongfangActivity.getIntent(getContext(), AccountBalanceDongfangActivity.class));
            } else if (v == mRlAmountInvested) {
                startActivity(InvestmentDetailActivity.getIntent(getContext(), InvestmentDetailActivity.class));
            } else if (v == mRlMineInvite) {
                startActivity(InviteActivity.getIntent(getContext(), InviteActivity.class));
            }
        }
    };

    // 请求我的账户
    private void requestMineAccount() {
        // Without a usable user id, no request is made and only the refresh indicator is stopped.
        String userId = UserInfoHelper.getUserId(getContext());
        if (StringHelper.notEmptyAndNull(userId)) {
            if (NetWorkHelper.isNetworkAvailable(getContext())) {
                // The request runs on an IO thread and its callbacks are delivered on the main
                // thread, which lets them update views directly.
                mAccountSubscription = MineAccountAPI.requestMineAccount(getContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MineAccountModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mPtr.refreshComplete();
                        // A toast appears only for errors whose text contains "server_update". Any
                        // other failure just ends the refresh without a message.
                        if (e.toString().contains("server_update")) {
                            Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(MineAccountModel mineAccountModel) {
                        mPtr.refreshComplete();
                        // Stored even when bizSucc is false, so a later eye toggle reads the
                        // fields of this response.
                        mModelMineAccount = mineAccountModel;
                        if (mModelMineAccount.bizSucc) {
                            updateMineAccountView();
                        } else {
                            // A FORCE_LOG_OUT response shows a dialog. Its button logs out and
                            // returns to the home screen, then dismisses the dialog.
                            if (mModelMineAccount.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        TwoDeviceHelper.logoutAndToHome(getContext());
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                // Other failures are shown as a toast, except when the message is
                                // the success text "操作成功".
                                if (!mModelMineAccount.errMsg.equals("操作成功")) {
                                    Toast.makeText(getContext(), mModelMineAccount.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            } else {
                mPtr.refreshComplete();
                Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            }
        } else {
            mPtr.refreshComplete();
        }
    }

    //更新我的界面
    private void updateMineAccountView() {
        // Clearing first guarantees the list holds exactly two entries once one of the branches
        // below adds them.
        mListFragments.clear();
        //红包
        mTvRedPacketAmount.setText(mModelMineAccount.redPacketMoney);
        //加息券
        mTvCouponAmount.setText(mModelMineAccount.addRateCouponNum);
        // The saved preference decides the mode here, not the icon's tag. setViewData and the
        // click handler keep the two in step, and this method changes only the icon image, never
        // the tag.
        if (UserInfoHelper.getUserHasStar(getContext()).equals(HAS_STAR)) {
            mIvEye.setImageResource(R.mipmap.ic_accounts_password_off);
            mListFragments.addAll(Arrays.asList(
                    new MineIncomeModel("待收总利息(元)", "****"),
                    new MineIncomeModel("累计收益(元)", "****")));
            mTvTotalAssets.setText("****");
            mTvAvailableBalance.setText("****");
            mTvInvestedAmount.setText("****");
        } else {
            mIvEye.setImageResource(R.mipmap.ic_accounts_password_on);
            mListFragments.addAll(Arrays.asList(
                    new MineIncomeModel("待收总利息(元)", mModelMineAccount.datePofit),
                    new MineIncomeModel("累计收益(元)", mModelMineAccount.totalProfitNew)));
            mTvTotalAssets.setText(mModelMineAccount.totalAmount);
            mTvAvailableBalance.setText(mModelMineAccount.accAmount);
            mTvInvestedAmount.setText(mModelMineAccount.holdAmount);
        }
        mineDongFangViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The account is fetched again every time the fragment resumes, so returning from a detail
     * screen refreshes the figures.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestMineAccount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending request stops its callbacks from touching the views while the
        // fragment is paused. The next onResume sends a new request.
        if (mAccountSubscription != null && !mAccountSubscription.isUnsubscribed()) {
            mAccountSubscription.unsubscribe();
        }
    }
}
