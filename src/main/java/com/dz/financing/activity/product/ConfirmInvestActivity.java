/*
 * Drives the investment checkout screen. It loads the order and payment options from a cashier
 * request, lets the user split payment between account balance and bank card, and then runs a
 * chain of network calls to pay. Confirming opens a password dialog. The verified password leads
 * through trade pre-verification and order submission, and each step replaces the shared
 * mGenerateKey and mOrderKey with the values from its response. Balance-only orders finish with a
 * trade-result query, while card or combined orders go to the FyPay SDK, whose callback is
 * reported back through tradeResultXinGe; a successful ending opens OrderResultActivity and closes
 * this screen.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.ModifyTradePwdBeforeActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.OrderResultActivity;
import com.dz.financing.activity.mine.ChooseCouponActivity;
import com.dz.financing.adapter.product.CouponItemAdapter;
import com.dz.financing.api.product.InitCashierAPI;
import com.dz.financing.api.product.PreVerifyTradeBalanceAPI;
import com.dz.financing.api.product.SubmitTradeBalanceAPI;
import com.dz.financing.api.product.TradeResultAPI;
import com.dz.financing.api.product.TradeResultNewAPI;
import com.dz.financing.api.product.VerifyTradePwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.event.ChooseCouponEvent;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.DoubleHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.FuYouPayModel;
import com.dz.financing.model.product.FuYouResultModel;
import com.dz.financing.model.product.InitCashierModel;
import com.dz.financing.model.product.PreVerifyTradePwdModel;
import com.dz.financing.model.product.SubmitTradeModel;
import com.dz.financing.model.product.TradeResultModel;
import com.dz.financing.model.product.VerifyTradePwdModel;
import com.dz.financing.view.CircleProgressButton;
import com.fuiou.pay.FyPay;
import com.fuiou.pay.FyPayCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 确认投资
 */
public class ConfirmInvestActivity extends BaseSwipeActivity {

    /**
     * Tool-type names; the pre-verify JSON writes the same strings as literals into its toolType
     * field.
     */
    public static final String BALANCE = "BALANCE";
    public static final String CARD = "CARD";
    /**
     * Keys shared by the launch Intent extras and the saved-instance Bundle; COUPON_NO is only
     * written to and read from saved state, never from the Intent.
     */
    public static final String PRODUCT_CODE = "product_code";
    public static final String ORDER_KEY = "order_key";
    public static final String COUPON_NO = "coupon_no";
    public static final String COUPON_ID = "coupon_id";
    public static final String DISCOUNT_ID = "discount_id";
    public static final String DISCOUNT_MONEY = "discount_money";
    /**
     * Values stored in mPayType, chosen in updateInitCashier from how far the balance covers the
     * order and read by the balance and card row click handlers.
     */
    public static final String PAY_TYPE_1 = "1";
    public static final String PAY_TYPE_2 = "2";
    public static final String PAY_TYPE_3 = "3";
    private Toolbar mToolbar;
    private TextView mTvProductName;
    private TextView mTvMoney;
    private RelativeLayout mRlCoupon;
    private TextView mTvCouponState;
    private RecyclerView mRvItem;
    private RelativeLayout mRlAccountBalance;
    private TextView mTvAccountBalanceTitle;
    private TextView mTvAccountBalanceMoney;
    private RelativeLayout mRlBank;
    private TextView mTvBankName;
    private TextView mTvBankLimit;
    private TextView mTvBankMoney;
    private CheckBox mCb;
    private TextView mTvProtocol;
    private CircleProgressButton mViewConfirm;
    private CheckBox mCbAccount;
    private CheckBox mCbBank;

    /**
     * Latest response of each request in the payment chain; each subscriber stores its model here
     * before the matching update method reads it.
     */
    private InitCashierModel mModelInitCashier;
    private PreVerifyTradePwdModel mModelPreVerifyTradePwd;
    private VerifyTradePwdModel mModelVerifyTradePwd;
    private SubmitTradeModel mModelSubmitTrade;
    private TradeResultModel mModelTradeResult;
    private TradeResultModel mModelTradeResultNew;
    private FuYouPayModel mModelFuYouPay;

    private String mProductCode;
    /**
     * Starts from the launch extra and is replaced in turn by the order key of the cashier,
     * pre-verify and submit responses; the last value goes to the result query and the result
     * screen.
     */
    private String mOrderKey;
    /**
     * Key from the cashier response; the confirm button stays disabled until it is non-empty, and
     * pre-verification replaces it before submission.
     */
    private String mGenerateKey;
    /**
     * Sent with pre-verification; within this class it is only set from saved state.
     */
    private String mCouponNo;
    private String mCouponId;
    private String mDiscountId;
    private String mDiscountMoney;
    private String mDeductionNo;
    /**
     * Subtracted from the order amount in every payable figure; it starts at 0.0 and is not
     * reassigned in this class, so the shown figures reduce to amount minus balance.
     */
    private Double mDeductionMoney = 0.0;
    /**
     * Order amount string from the cashier response; it stays null until updateInitCashier runs,
     * which is why the coupon row checks it before opening.
     */
    private String amount;
    /**
     * Balance left on the first pay tool, parsed in updateInitCashier; in combined payment all of
     * it is paid from balance and the card covers the rest.
     */
    private Double mAvailableAccountMoney;
    private Double mPayAccount;//余额实际支付的钱数

    private CouponItemAdapter mAdapter;
    private ArrayList<InitCashierModel.CouponBeanListItem> mListItem = new ArrayList<>();
    private String mPayType;//1:余额支付，2:组合支付，3:银联支付
    /**
     * Identifiers of the balance tool (first complexTools entry) and of the bank card tool (second
     * entry), copied into the pre-verify JSON array.
     */
    private String balanceChannelApiId;
    private String balanceToolAccountNo;
    private String balanceToolType;
    private String bankChannelApiId;
    private String bankToolAccountNo;
    private String bankToolType;

    /**
     * Builds an explicit Intent for cls carrying the product, order, coupon and discount extras
     * that handleExtra reads back; no coupon number is passed this way.
     */
    public static Intent getIntent(Context context, Class<?> cls,
                                   String prodCode, String orderKey, String couponId, String discountId, String discountMoney) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, prodCode);
        intent.putExtra(ORDER_KEY, orderKey);
        intent.putExtra(COUPON_ID, couponId);
        intent.putExtra(DISCOUNT_ID, discountId);
        intent.putExtra(DISCOUNT_MONEY,discountMoney);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are already set when the base class
        // runs its own creation steps.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        mOrderKey = getIntent().getStringExtra(ORDER_KEY);
        mCouponId = getIntent().getStringExtra(COUPON_ID);
        mDiscountId=getIntent().getStringExtra(DISCOUNT_ID);
        mDiscountMoney=getIntent().getStringExtra(DISCOUNT_MONEY);

        if (savedInstanceState != null) {
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
            mOrderKey = savedInstanceState.getString(ORDER_KEY);
            mCouponNo = savedInstanceState.getString(COUPON_NO);
            mCouponId = savedInstanceState.getString(COUPON_ID);
            mDiscountId=savedInstanceState.getString(DISCOUNT_ID);
            mDiscountMoney=savedInstanceState.getString(DISCOUNT_MONEY);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PRODUCT_CODE, mProductCode);
        outState.putString(ORDER_KEY, mOrderKey);
        outState.putString(COUPON_NO, mCouponNo);
        outState.putString(COUPON_ID, mCouponId);
        outState.putString(DISCOUNT_ID, mDiscountId);
        outState.putString(DISCOUNT_MONEY,mDiscountMoney);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_confirm_invest);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_confirm_invest);
        mTvProductName = (TextView) findViewById(R.id.tv_confirm_invest_product_name);
        mTvMoney = (TextView) findViewById(R.id.tv_confirm_invest_money);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_confirm_invest_coupon);
        mTvCouponState = (TextView) findViewById(R.id.tv_confirm_invest_coupon_state);
        mRvItem = (RecyclerView) findViewById(R.id.rv_confirm_invest_item);
        mRlAccountBalance = (RelativeLayout) findViewById(R.id.rl_confirm_invest_account);
        mTvAccountBalanceTitle = (TextView) findViewById(R.id.tv_confirm_invest_account_balance);
        mTvAccountBalanceMoney = (TextView) findViewById(R.id.tv_confirm_invest_account_balance_money);
        mRlBank = (RelativeLayout) findViewById(R.id.rl_confirm_invest_bank);
        mTvBankName = (TextView) findViewById(R.id.tv_confirm_invest_bank_name);
        mTvBankLimit = (TextView) findViewById(R.id.tv_confirm_invest_bank_limit);
        mTvBankMoney = (TextView) findViewById(R.id.tv_confirm_invest_bank_money);
        mCb = (CheckBox) findViewById(R.id.cb_confirm_invest);
        mTvProtocol = (TextView) findViewById(R.id.tv_confirm_invest_protocol);
        mViewConfirm = (CircleProgressButton) findViewById(R.id.view_confirm_invest_confirm);
        mCbAccount = (CheckBox) findViewById(R.id.cb_confirm_invest_account);
        mCbBank = (CheckBox) findViewById(R.id.cb_confirm_invest_bank);
    }

    @Override
    public void setViewData() {
        // The agreement box starts checked, so enabling the confirm button then waits only on a
        // non-empty mGenerateKey from the cashier response.
        mCb.setChecked(true);
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Card row text starts black; updateInitCashier only recolours the balance row, greying it
        // for PAY_TYPE_3 and setting black otherwise.
        mTvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
        mTvBankLimit.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
        mTvBankMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));

        mAdapter = new CouponItemAdapter(mContext, mListItem);
        mRvItem.setLayoutManager(new LinearLayoutManager(mContext));
        mRvItem.setAdapter(mAdapter);
        // First cashier load asks for the default coupon with an empty selection; the response
        // fills the screen through updateInitCashier.
        requestInitCashier("defaultCoupon", "");
    }

    @Override
    public void setClickEvent() {
        mRlCoupon.setOnClickListener(noDoubleClickListener);
        mRlAccountBalance.setOnClickListener(noDoubleClickListener);
        mRlBank.setOnClickListener(noDoubleClickListener);
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        // The confirm button needs both the agreement ticked and a generate key; updateInitCashier
        // applies the same rule, so the state is right whichever of the two happens last.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && StringHelper.notEmptyAndNull(mGenerateKey)) {
                    mViewConfirm.setEnabled(true);
                } else {
                    mViewConfirm.setEnabled(false);
                }
            }
        });
    }

    /**
     * One listener serves the coupon row, both payment rows, the protocol link and the confirm
     * button, dispatching by view identity.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mRlCoupon) {
                // Choosing a coupon needs the order amount, which exists only after a cashier
                // response; the chosen coupon comes back later as a ChooseCouponEvent.
                if (StringHelper.notEmptyAndNull(mProductCode) && StringHelper.notEmptyAndNull(amount)) {
                    startActivity(ChooseCouponActivity.getIntent(mContext, ChooseCouponActivity.class, mProductCode, amount));
                }

            } else if (view == mRlAccountBalance) {
                // Tapping the balance row toggles how the order is split; nothing happens before
                // mPayType is set, and PAY_TYPE_3 has no case because updateInitCashier disables
                // this row for it.
                if(StringHelper.notEmptyAndNull(mPayType)){
                    switch (mPayType){
                        // Full-balance case: balance and card are mutually exclusive, so turning
                        // one off turns the other on with the whole payable amount, e.g. amount
                        // 1000 moves 1000 from balance to card.
                        case PAY_TYPE_1:
                            if (mCbAccount.isChecked()) {
                                mCbAccount.setChecked(false);
                                mTvAccountBalanceMoney.setText("支付");
                                mTvAccountBalanceMoney.setText("");
                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney) + "元");
                            } else {
                                mCbAccount.setChecked(true);
                                mTvAccountBalanceMoney.setText("支付" + String.valueOf(mPayAccount) + "元");
                                mCbBank.setChecked(false);
                                mTvBankMoney.setText("");
                            }
                            break;
                        // Combined case: the card stays checked either way. Example: amount 1000
                        // and balance 300 gives the card 700 with balance on, and the card 1000
                        // with balance off.
                        case PAY_TYPE_2:
                            if (mCbAccount.isChecked()) {
                                mCbAccount.setChecked(false);
                                mTvAccountBalanceMoney.setText("");
                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney) + "元");
                            } else {
                                mCbAccount.setChecked(true);
                                mTvAccountBalanceMoney.setText("支付" + String.valueOf(mPayAccount) + "元");
                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney - mAvailableAccountMoney) + "元");
                            }
                            break;
                    }
                }
            } else if (view == mRlBank) {
                // Only PAY_TYPE_1 lets the card row be switched, swapping with the balance; in the
                // other types the card must pay, so the tap does nothing.
                if (StringHelper.notEmptyAndNull(mPayType)){
                    switch (mPayType) {
                        case PAY_TYPE_1:
                            if (mCbBank.isChecked()) {
                                mCbBank.setChecked(false);
                                mTvBankMoney.setText("");
                                mCbAccount.setChecked(true);
                                mTvAccountBalanceMoney.setText("支付" + String.valueOf(mPayAccount) + "元");
                            } else {
                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney) + "元");
                                mCbAccount.setChecked(false);
                                mTvAccountBalanceMoney.setText("");
                            }
                            break;
                    }
                }
            } else if (view == mTvProtocol) {
                // Opens the first protocol page in the web screen, only after a cashier response
                // that reported success.
                if (mModelInitCashier != null && mModelInitCashier.bizSucc&& StringHelper.notEmptyAndNull(mModelInitCashier.protocols.get(0).url)) {
                    startActivity(CommonH5Activity
                            .getIntent(mContext, CommonH5Activity.class, mModelInitCashier.protocols.get(0).url));
                }
            } else if (view == mViewConfirm) {
                // Starts the button's progress state; the cancel and forgot-password paths and the
                // error callbacks further down the chain call clickClose to end it.
                mViewConfirm.clickOpen();
                DialogHelper.showInputPwdDialog(mContext, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {// 确认
                        DialogHelper.dismissInputPwdDialog();
                        // The entered password starts the chain of verify, pre-verify and submit
                        // requests.
                        requestVerifyTradePwd(DialogHelper.getInputPwd());
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {// 取消
                        DialogHelper.dismissInputPwdDialog();
                        mViewConfirm.clickClose();
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {// 忘记密码
                        startActivity(ModifyTradePwdBeforeActivity.getIntent(mContext, ModifyTradePwdBeforeActivity.class));
                        DialogHelper.dismissInputPwdDialog();
                        mViewConfirm.clickClose();
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in handleExtra, so no events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread after a coupon is picked; the event's type and selected id
     * rerun the cashier request, which recalculates amounts, pay type and keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEvent(ChooseCouponEvent chooseCouponEvent) {
        requestInitCashier(chooseCouponEvent.getType(), chooseCouponEvent.getSelectId());
    }

    /**
     * Loads order details, coupon items and pay tools on an IO thread and handles the reply on the
     * main thread. A FORCE_LOG_OUT error code shows the two-device dialog whose button logs out,
     * other failures show the server message, and with no network only a toast appears.
     */
    private void requestInitCashier(String initType, String coupons) {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            InitCashierAPI.requestInitCashier(mContext, mProductCode, mOrderKey, initType, coupons).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InitCashierModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Transport or parsing errors only reset the button; no message is shown.
                    mViewConfirm.clickClose();
                }

                @Override
                public void onNext(InitCashierModel initCashierModel) {
                    mModelInitCashier = initCashierModel;
                    if (mModelInitCashier.bizSucc) {
                        updateInitCashier();
                    } else {
                        if (mModelInitCashier.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(ConfirmInvestActivity.this, mModelInitCashier.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies keys from the cashier response, shows the order and picks the pay type. With
     * deduction D, balance B and amount A: B + D >= A gives PAY_TYPE_1 paying A - D from balance;
     * B above 0 with B + D < A gives PAY_TYPE_2; B equal to 0 gives PAY_TYPE_3 with the card
     * paying A - D.
     */
    private void updateInitCashier() {
        // Cashier keys replace earlier ones, so a coupon change also refreshes the keys later sent
        // to pre-verification.
        mGenerateKey = mModelInitCashier.generateKey;
        mOrderKey = mModelInitCashier.orderKey;
        if (StringHelper.notEmptyAndNull(mGenerateKey) && mCb.isChecked()) {
            mViewConfirm.setEnabled(true);
        } else {
            mViewConfirm.setEnabled(false);
        }

        mTvProductName.setText(mModelInitCashier.orderInfo.prodName);
        mTvMoney.setText(mModelInitCashier.orderInfo.amount + "元");
        amount = mModelInitCashier.orderInfo.amount;

        // The first complexTools entry is treated as the account balance tool; its title and
        // remaining amount head the balance row.
        if (mModelInitCashier.payTools != null && mModelInitCashier.payTools.complexTools != null && mModelInitCashier.payTools.complexTools.size() > 0) {
            mTvAccountBalanceTitle.setText(mModelInitCashier.payTools.complexTools.get(0).toolTile + "：" + mModelInitCashier.payTools.complexTools.get(0).leftAvailAmt + "元");

            // Parsing expects leftAvailAmt to be a decimal string; a non-numeric value throws
            // NumberFormatException inside the subscriber.
            mAvailableAccountMoney = Double.parseDouble(mModelInitCashier.payTools.complexTools.get(0).leftAvailAmt);

            // Example: amount 1000, balance 1200, no deduction: the balance covers it, so balance
            // pays 1000 and the card row is unchecked but still selectable.
            if(mAvailableAccountMoney+mDeductionMoney>=Double.parseDouble(amount)){
                mPayType=PAY_TYPE_1;
                mTvAccountBalanceMoney.setText("支付" + DoubleHelper.keepTwoDecimals((Double.parseDouble(amount)-mDeductionMoney)) + "元");
                mPayAccount=DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)-mDeductionMoney);
                mCbAccount.setChecked(true);
                mRlAccountBalance.setEnabled(true);
                mTvBankMoney.setText("");
                mCbBank.setChecked(false);
                mRlBank.setEnabled(true);
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext,R.color.app_color_black));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext,R.color.app_color_black));
            }else{
                // Example: amount 1000 and balance 300: the balance pays all 300 and the card pays
                // the remaining 700, with both rows checked.
                if(mDeductionMoney<mAvailableAccountMoney+mDeductionMoney&& mAvailableAccountMoney+mDeductionMoney<Double.parseDouble(amount)){
                    mPayType=PAY_TYPE_2;
                    mTvAccountBalanceMoney.setText("支付" + DoubleHelper.keepTwoDecimals(mAvailableAccountMoney) + "元");
                    mPayAccount=DoubleHelper.keepTwoDecimals(mAvailableAccountMoney);
                    mCbAccount.setChecked(true);
                    mRlAccountBalance.setEnabled(true);
                    mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals((Double.parseDouble(amount) - mDeductionMoney - mAvailableAccountMoney)) + "元");
                    mCbBank.setChecked(true);
                    mRlBank.setEnabled(true);
                    mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext,R.color.app_color_black));
                    mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext,R.color.app_color_black));
                }else{
                    // Zero balance: the balance row is greyed and disabled so only the card can
                    // pay.
                    if((mAvailableAccountMoney+mDeductionMoney)==mDeductionMoney){
                        mPayType=PAY_TYPE_3;
                        mTvAccountBalanceMoney.setText("");
                        mCbAccount.setChecked(false);
                        mRlAccountBalance.setEnabled(false);
                        mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals((Double.parseDouble(amount) - mDeductionMoney)) + "元");
                        mCbBank.setChecked(true);
                        mRlBank.setEnabled(true);
                        mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext,R.color.app_color_hint));
                        mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext,R.color.app_color_hint));
                    }
                }
            }
            // Balance tool identifiers are copied whenever at least one tool exists, whichever pay
            // type was chosen.
            balanceChannelApiId=mModelInitCashier.payTools.complexTools.get(0).channelApiId;
            balanceToolAccountNo=mModelInitCashier.payTools.complexTools.get(0).toolAccountNo;
            balanceToolType=mModelInitCashier.payTools.complexTools.get(0).toolType;
        }
        // The second complexTools entry is treated as the bank card tool; its title and
        // description fill the card row.
        if(mModelInitCashier.payTools != null && mModelInitCashier.payTools.complexTools != null && mModelInitCashier.payTools.complexTools.size() > 1){
            mTvBankName.setText(mModelInitCashier.payTools.complexTools.get(1).toolTile);
            mTvBankLimit.setText(mModelInitCashier.payTools.complexTools.get(1).toolDesc);
            bankChannelApiId=mModelInitCashier.payTools.complexTools.get(1).channelApiId;
            bankToolAccountNo=mModelInitCashier.payTools.complexTools.get(1).toolAccountNo;
            bankToolType=mModelInitCashier.payTools.complexTools.get(1).toolType;
        }

    }

    /**
     * Encodes the password with AppSafeHelper before sending it; a successful check starts
     * pre-verification, while a failure ends the button progress and shows the logout dialog or
     * the server message.
     */
    private void requestVerifyTradePwd(String pwd) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mViewConfirm.clickClose();
        } else {
            try {
                VerifyTradePwdAPI.requestVerifyTradePwd(mContext, AppSafeHelper.encode(pwd)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VerifyTradePwdModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onNext(VerifyTradePwdModel verifyTradePwdModel) {
                        mModelVerifyTradePwd = verifyTradePwdModel;
                        if (mModelVerifyTradePwd.bizSucc) {
                            updateVerifyTradePwd();
                        } else {
                            mViewConfirm.clickClose();
                            if (mModelVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper
                                        .showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                            } else {
                                Toast.makeText(ConfirmInvestActivity.this, mModelVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception thrown while encoding or starting the request is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Password verification carries no data forward; it only gates pre-verification.
     */
    private void updateVerifyTradePwd() {
        requestPreVerifyTradeBalance();
    }

    //0:余额支付，1:银联支付，2:组合支付
    private int payMethod;

    /**
     * 余额交易预校验
     */
    private void requestPreVerifyTradeBalance() {
        // Builds the pay-tool list from the two checkboxes, records the matching payMethod for
        // requestSubmitTradeBalance, and sends the list with the current keys and coupon number.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mViewConfirm.clickClose();
        } else {
            try {
                JSONArray array = new JSONArray();
                // Card only: the card pays the order amount minus deduction.
                if(mCbBank.isChecked()&&!mCbAccount.isChecked()){
                    payMethod=1;
                    JSONObject jsonBank=new JSONObject();
                    jsonBank.put("channelApiId",bankChannelApiId);
                    jsonBank.put("payAmount",DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)-mDeductionMoney));
                    jsonBank.put("toolAccountNo",bankToolAccountNo);
                    jsonBank.put("toolType","CARD");
                    array.put(jsonBank);
                }else if(mCbBank.isChecked()&&mCbAccount.isChecked()){
                    payMethod=2;

                    JSONObject jsonBank=new JSONObject();
                    jsonBank.put("channelApiId",bankChannelApiId);
                    jsonBank.put("payAmount",DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)-mDeductionMoney-mAvailableAccountMoney));
                    jsonBank.put("toolAccountNo",bankToolAccountNo);
                    jsonBank.put("toolType","CARD");
                    array.put(jsonBank);

                    JSONObject jsonBalance=new JSONObject();
                    jsonBalance.put("channelApiId",balanceChannelApiId);
                    jsonBalance.put("payAmount",mAvailableAccountMoney);
                    jsonBalance.put("toolAccountNo",balanceToolAccountNo);
                    jsonBalance.put("toolType","BALANCE");
                    array.put(jsonBalance);
                }else if(!mCbBank.isChecked()&&mCbAccount.isChecked()){
                    payMethod=0;
                    JSONObject jsonBalance=new JSONObject();
                    jsonBalance.put("channelApiId",balanceChannelApiId);
                    jsonBalance.put("payAmount",DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)-mDeductionMoney));
                    jsonBalance.put("toolAccountNo",balanceToolAccountNo);
                    jsonBalance.put("toolType","BALANCE");
                    array.put(jsonBalance);
                }

                // If neither box is checked the array goes out empty and payMethod keeps its
                // previous value, 0 before any earlier attempt.
                PreVerifyTradeBalanceAPI.requestPreVerifyTradeBalance(mContext, mGenerateKey, mOrderKey, array.toString(), mCouponNo).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PreVerifyTradePwdModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onNext(PreVerifyTradePwdModel preVerifyTradePwdModel) {
                        mModelPreVerifyTradePwd = preVerifyTradePwdModel;
                        // Only a successful pre-verification moves on; any other reply ends the
                        // progress and shows the server message.
                        if (mModelPreVerifyTradePwd.bizSucc) {
                            updatePreVerifyTradeBalance();
                        } else {
                            mViewConfirm.clickClose();
                            Toast.makeText(ConfirmInvestActivity.this, mModelPreVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pre-verification issues fresh keys, which must be stored before submitting because
     * submission sends mGenerateKey and mOrderKey.
     */
    private void updatePreVerifyTradeBalance() {
        mGenerateKey = mModelPreVerifyTradePwd.generateKey;
        mOrderKey = mModelPreVerifyTradePwd.orderKey;
        //余额下单
        requestSubmitTradeBalance();
    }

    /**
     * 余额下单
     */
    private void requestSubmitTradeBalance() {
        // All three methods use the same submit request; they differ only in what follows a
        // success.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mViewConfirm.clickClose();
        } else {
            // Balance only: the order needs no external payment, so success goes straight to the
            // trade-result query.
            if(payMethod==0){
                SubmitTradeBalanceAPI.requestSubmitTradeBalance(mContext, mGenerateKey, mOrderKey).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SubmitTradeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onNext(SubmitTradeModel submitTradeModel) {
                        mModelSubmitTrade = submitTradeModel;
                        if (mModelSubmitTrade.bizSucc) {
                            updateSubmitTradeBalance();
                        } else {
                            mViewConfirm.clickClose();
                            Toast.makeText(ConfirmInvestActivity.this, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else if(payMethod==1){
                // Card only: the response carries the merchant, order, card and signature fields
                // that payByFy hands to the FyPay SDK.
                SubmitTradeBalanceAPI.requestSubmitTradeBalance(mContext, mGenerateKey, mOrderKey).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SubmitTradeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onNext(SubmitTradeModel submitTradeModel) {
                        mModelSubmitTrade = submitTradeModel;
                        if (mModelSubmitTrade.bizSucc) {
                            payByFy(submitTradeModel.mchntcd,submitTradeModel.amt,submitTradeModel.backUrl,submitTradeModel.bankCard,
                                    submitTradeModel.mchntorderId,submitTradeModel.idType,submitTradeModel.userId,submitTradeModel.idNo,submitTradeModel.name,
                                    submitTradeModel.sign,submitTradeModel.signTp,submitTradeModel.type,submitTradeModel.version);
                        } else {
                            mViewConfirm.clickClose();
                            Toast.makeText(ConfirmInvestActivity.this, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else if(payMethod==2){
                // Combined payment takes the same SDK route as card only, using the fields of the
                // submit response.
                SubmitTradeBalanceAPI.requestSubmitTradeBalance(mContext, mGenerateKey, mOrderKey).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SubmitTradeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onNext(SubmitTradeModel submitTradeModel) {
                        mModelSubmitTrade = submitTradeModel;
                        if (mModelSubmitTrade.bizSucc) {
                            payByFy(submitTradeModel.mchntcd,submitTradeModel.amt,submitTradeModel.backUrl,submitTradeModel.bankCard,
                                    submitTradeModel.mchntorderId,submitTradeModel.idType,submitTradeModel.userId,submitTradeModel.idNo,submitTradeModel.name,
                                    submitTradeModel.sign,submitTradeModel.signTp,submitTradeModel.type,submitTradeModel.version);
                        } else {
                            mViewConfirm.clickClose();
                            Toast.makeText(ConfirmInvestActivity.this, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the order key from the submit response for the result query and the result screen.
     */
    private void updateSubmitTradeBalance() {
        mOrderKey = mModelSubmitTrade.orderKey;
        //获取交易结果
        requestTradeResult(mOrderKey, "1", "0");
    }

    /**
     * 获取交易结果
     */
    private void requestTradeResult(String orderKey, String flag, String type) {
        // Queries the outcome of the submitted order and, on success, opens the result screen;
        // failures end the button progress and show the server message.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mViewConfirm.clickClose();
        } else {
            TradeResultAPI.requestTradeResult(mContext, orderKey, flag, type).subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TradeResultModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mViewConfirm.clickClose();
                }

                @Override
                public void onNext(TradeResultModel tradeResultModel) {
                    mModelTradeResult = tradeResultModel;
                    if (mModelTradeResult.bizSucc) {
                        updateTradeResult();
                    } else {
                        mViewConfirm.clickClose();
                        Toast.makeText(ConfirmInvestActivity.this, mModelTradeResult.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void updateTradeResult() {
        // The screen is finished after opening the result so back navigation does not return to
        // this confirmation.
        startActivity(OrderResultActivity.getIntent(this, OrderResultActivity.class, "order_result_pay", mModelTradeResult.iconUrl, mModelTradeResult.name, mModelTradeResult.value, mOrderKey));
        finish();
    }


    /**
     * 富友调取支付
     */
    private void payByFy(String mchntCd, String amt, String bankUrl, String bankCard, String orderId, String idType, String userId, String idNo, String name, String sign, String signTp, String type, String version) {
        // Copies the submit response fields into the Bundle keys the FyPay SDK reads; the key
        // strings are passed exactly as written.
        Bundle bundle = new Bundle();
        bundle.putString("mchnt_cd",mchntCd);
        bundle.putString("mchnt_amt",amt);
        bundle.putString("mchnt_url",bankUrl);
        bundle.putString("mchnt_bank_number",bankCard);
        bundle.putString("mchnt_order_id",orderId);
        bundle.putString("mchnt_user_idcard_type",idType);
        bundle.putString("mchnt_user_id",userId);
        bundle.putString("mchnt_user_idnu",idNo);
        bundle.putString("mchnt_user_name",name);
        bundle.putString("mchnt_sing_key",sign);
        bundle.putString("mchnt_sdk_signtp",signTp);
        bundle.putString("mchnt_sdk_type",type);
        bundle.putString("mchnt_SDK_version",version);
        // The SDK reports back through two callbacks: onPayComplete only logs and closes this
        // screen, while onPayBackMessage carries the response that is forwarded to the server.
        FyPay.pay(this, bundle, new FyPayCallBack() {

            @Override
            public void onPayComplete(String arg0,String arg1,Bundle arg2) {
                Log.e("fuiou1",arg0);
                Log.e("fuiou2",arg1);
                Log.e("fuiou3",arg2.toString());
                finish();
            }

            @Override
            public void onPayBackMessage(String arg0) {
                // The response text is parsed to JSON and mapped by Gson onto FuYouResultModel;
                // RESPONSECODE "0000" reports flag "1" and any other code reports flag "0",
                // together with the message and both order ids.
                String result=arg0.toString();
                JSONObject jsonObj = null;
                try {
                    jsonObj = XML.toJSONObject(result);
                    jsonObj=new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("fuiou", jsonObj.toString());
                Gson gson = new Gson();
                FuYouResultModel fuYouResultModel = gson.fromJson(jsonObj.toString(), FuYouResultModel.class);
                if (fuYouResultModel.RESPONSE.RESPONSECODE.equals("0000")) {
                    tradeResultXinGe("1", fuYouResultModel.RESPONSE.RESPONSEMSG, fuYouResultModel.RESPONSE.ORDERID, String.valueOf(fuYouResultModel.RESPONSE.MCHNTORDERID));
                } else {//支付失败
                    tradeResultXinGe("0", fuYouResultModel.RESPONSE.RESPONSEMSG, fuYouResultModel.RESPONSE.ORDERID, String.valueOf(fuYouResultModel.RESPONSE.MCHNTORDERID));
                }
            }

        });
    }

    /**
     * Reports the SDK outcome to the server with the order key from pre-verification and a fixed
     * "1" argument, then opens the result screen from the reply; failures end the progress and
     * show the logout dialog or the server message.
     */
    private void tradeResultXinGe(String flag, String msg, String ORDERID, String MCHNTORDERID) {
        TradeResultNewAPI.requestTradeResult(mContext, mOrderKey, flag, msg, "1", ORDERID, MCHNTORDERID).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TradeResultModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mViewConfirm.clickClose();
            }

            @Override
            public void onNext(TradeResultModel tradeResultModel) {
                mModelTradeResultNew = tradeResultModel;
                if (mModelTradeResultNew.bizSucc) {
                    updateTradeResultXinGe();
                } else {
                    mViewConfirm.clickClose();
                    if (mModelTradeResultNew.errCode.equals("FORCE_LOG_OUT")) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, mModelTradeResultNew.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Unlike updateTradeResult, this also ends the button progress before finishing.
     */
    private void updateTradeResultXinGe() {
        startActivity(OrderResultActivity.getIntent(this, OrderResultActivity.class, "order_result_pay", mModelTradeResultNew.iconUrl, mModelTradeResultNew.name, mModelTradeResultNew.value, mOrderKey));
        mViewConfirm.clickClose();
        finish();
    }


}
