/*
 * Runs the confirm-and-pay screen for an investment order, paying the net amount (investment minus
 * discount) from account balance, bank card or both. setViewData shows the net amount and requests
 * cashier data, and updateInitCashier stores the order and generate keys, the protocol and limit
 * URLs, and the balance and bank pay-tool details. It also chooses mPayType from the balance. The
 * next button follows one of two chains: balance-only goes password dialog → requestVerifyTradePwd
 * → requestPreVerifyTradeBalance → requestSubmitTradeBalance, while any card use goes
 * requestFuYouPay → auth-code dialog → requestVerifyTradeCard → requestSubmitTradeCard. Both
 * chains end on InvestResultActivity. Each pre-verify response replaces mGenerateKey and mOrderKey
 * before the submit call, and most failure callbacks stop the button animation with clickClose.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.dz.financing.api.product.FuYouPayAPI;
import com.dz.financing.api.product.InitCashierDongfangAPI;
import com.dz.financing.api.product.PreVerifyTradeBalanceAPI;
import com.dz.financing.api.product.SubmitTradeBalanceAPI;
import com.dz.financing.api.product.SubmitTradeCardAPI;
import com.dz.financing.api.product.TradeResultAPI;
import com.dz.financing.api.product.VerifyTradePwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.DoubleHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.FuYouPayModel;
import com.dz.financing.model.product.InitCashierDongfangModel;
import com.dz.financing.model.product.PreVerifyTradePwdModel;
import com.dz.financing.model.product.SubmitTradeModel;
import com.dz.financing.model.product.TradeResultModel;
import com.dz.financing.model.product.VerifyTradePwdModel;
import com.dz.financing.view.CircleProgressButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmInvestDongfangActivity extends BaseSwipeActivity {
    /**
     * Keys used both for Intent extras and for the saved-instance Bundle, so getIntent,
     * handleExtra and onSaveInstanceState must keep using the same constants.
     */
    public final static String PRODUCT_CODE = "product_code";
    public final static String ORDER_KEY = "order_key";
    public final static String COUPON_NO = "coupon_no";
    public final static String COUPON_ID = "coupon_id";
    public final static String DISCOUNT_ID = "discount_id";
    public final static String DISCOUNT_MONEY = "discount_money";
    public final static String INVEST_MONEY = "invest_Money";

    /**
     * 1：只用余额支付 2：余额和银行卡组合支付 3:银行卡支付
     */
    public static final String PAY_TYPE_1 = "1";
    /**
     * mPayType holds one of these three values, set by updateInitCashier, and the row click
     * handlers switch on it to decide which checkbox combinations a tap may produce.
     */
    public static final String PAY_TYPE_2 = "2";
    public static final String PAY_TYPE_3 = "3";
    public static final String BALANCE = "BALANCE";
    public static final String CARD = "CARD";
    private Toolbar mToolbar;
    private String mProductCode;
    private String mOrderKey;
    /**
     * Non-empty generate key from the cashier response is required before the next button is
     * enabled; the pre-verify responses overwrite it before each submit call.
     */
    private String mGenerateKey;
    private String mCouponId;
    private String mDiscountId;
    private String mDiscountMoney;
    /**
     * Discount in yuan parsed from mDiscountMoney, 0.0 when none was passed; it is subtracted from
     * the investment in every amount and sent as a BONUS pay-tool entry when positive.
     */
    private Double mDeductionMoney = 0.0;
    private String mInvestMoney;
    private InitCashierDongfangModel mModelInitCashierDongfang;
    private FuYouPayModel mModelFuYouPay;
    private PreVerifyTradePwdModel mModelPreVerifyTradePwdCard;
    private SubmitTradeModel mModelSubmitTrade;
    private VerifyTradePwdModel mModelVerifyTradePwd;
    private PreVerifyTradePwdModel mModelPreVerifyTradePwd;
    private TradeResultModel mModelTradeResult;
    private TextView mTvProtocol;
    /**
     * Balance parsed from the first pay tool's leftAvailAmt; it is assigned only when the cashier
     * response lists at least one pay tool.
     */
    private Double mAvailableAccountMoney;
    /**
     * Amount taken from the balance: the whole net amount for PAY_TYPE_1, or the rounded balance
     * for PAY_TYPE_2; sent as payAmount in the balance-only pre-verify request.
     */
    private Double mPayAccount;
    private RelativeLayout mRlAccount;
    private CheckBox mCbAccount;
    private TextView mTvAccountMoney;
    private RelativeLayout mRlBank;
    private CheckBox mCbBank;
    private TextView mTvBankMoney;
    private CheckBox mCbProtocol;
    private CircleProgressButton mBtnNext;
    private TextView mTvLimit;
    private TextView mTvProductName;
    private TextView mTvBeginNum;
    private TextView mTvBankName;
    private TextView mTvBankTip;
    private TextView mTvAccountBalance;
    private String mPayType;
    private String mUrlProtocols;
    private String mLimitBankUrl;

    /**
     * Fields in the balance group come from pay tool index 0 and those in the bank group from
     * index 1 of the cashier response; they are copied into the pay-tool JSON entries.
     */
    private String balanceChannelApiId; // 余额支付渠道
    private String balanceToolAccountNo;   // 余额支付工具号
    private String balanceToolType;   // 余额支付工具类型
    private String bankChannelApiId;  // 银行支付渠道
    private String bankToolAccountNo; // 银行支付工具号
    private String bankToolType;      // 银行支付工具类型

    /**
     * get跳转的方法
     *
     * @param context
     * @param cls
     * @param prodCode      产品编号
     * @param orderKey
     * @param couponId
     * @param discountId    红包ID
     * @param discountMoney 抵扣金额
     * @param investMoney   投资金额
     * @return
     */
    public static Intent getIntent(Context context, Class<?> cls, String prodCode, String orderKey, String couponId, String discountId,
                                   String discountMoney, String investMoney) {
        // Puts the six strings under the key constants that handleExtra reads back; cls is the
        // class to launch, so the caller chooses the target activity.
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, prodCode);
        intent.putExtra(ORDER_KEY, orderKey);
        intent.putExtra(COUPON_ID, couponId);
        intent.putExtra(DISCOUNT_ID, discountId);
        intent.putExtra(DISCOUNT_MONEY, discountMoney);
        intent.putExtra(INVEST_MONEY, investMoney);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the fields before super.onCreate so they are already filled when the base class's
        // onCreate runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent values are read first and then replaced wholesale by the saved Bundle when one
        // exists, so after recreation a key missing from the Bundle becomes null rather than
        // keeping the Intent value.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        mOrderKey = getIntent().getStringExtra(ORDER_KEY);
        mCouponId = getIntent().getStringExtra(COUPON_ID);
        mDiscountId = getIntent().getStringExtra(DISCOUNT_ID);
        mDiscountMoney = getIntent().getStringExtra(DISCOUNT_MONEY);
        mInvestMoney = getIntent().getStringExtra(INVEST_MONEY);
        if (savedInstanceState != null) {
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
            mOrderKey = savedInstanceState.getString(ORDER_KEY);
            mCouponId = savedInstanceState.getString(COUPON_ID);
            mDiscountId = savedInstanceState.getString(DISCOUNT_ID);
            mDiscountMoney = savedInstanceState.getString(DISCOUNT_MONEY);
            mInvestMoney = savedInstanceState.getString(INVEST_MONEY);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //数据在销毁时要根据key保存
        outState.putString(PRODUCT_CODE, mProductCode);
        outState.putString(ORDER_KEY, mOrderKey);
        outState.putString(COUPON_ID, mCouponId);
        outState.putString(DISCOUNT_ID, mDiscountId);
        outState.putString(DISCOUNT_MONEY, mDiscountMoney);
        outState.putString(INVEST_MONEY, mInvestMoney);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //根据key获取保存的数据
        handleExtra(savedInstanceState);
        // handleExtra runs again here with the same Bundle, giving the same values as the read
        // done in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_confirm_invest_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_confirm_invest_dongfang);
        mTvLimit = (TextView) findViewById(R.id.tv_confirm_invest_limit_description_dongfang);
        mTvProductName = (TextView) findViewById(R.id.tv_confirm_invest_name_dongfang);
        mTvBeginNum = (TextView) findViewById(R.id.tv_dongfang_confirm_invest_begin_num);

        // 余额模块
        mRlAccount = (RelativeLayout) findViewById(R.id.rl_confirm_invest_account_dongfang);
        mTvAccountMoney = (TextView) findViewById(R.id.tv_confirm_invest_account_balance_money_dongfang);
        mCbAccount = (CheckBox) findViewById(R.id.cb_confirm_invest_account_dongfang);

        // 银行支付模块
        mRlBank = (RelativeLayout) findViewById(R.id.rl_confirm_invest_bank_dongfang);
        mTvBankMoney = (TextView) findViewById(R.id.tv_confirm_invest_bank_money_dongfang);
        mCbBank = (CheckBox) findViewById(R.id.cb_confirm_invest_bank_dongfang);

        mCbProtocol = (CheckBox) findViewById(R.id.cb_dongfang_confirm_invest_protocol);
        mBtnNext = (CircleProgressButton) findViewById(R.id.btn_dongfang_confirm_invest_next);
        mTvBankName = (TextView) findViewById(R.id.tv_confirm_invest_bank_name_dongfang);
        mTvBankTip = (TextView) findViewById(R.id.tv_confirm_invest_tip_dongfang);
        mTvAccountBalance = (TextView) findViewById(R.id.tv_confirm_invest_dongfang_account_balance);
        mTvProtocol = (TextView) findViewById(R.id.tv_dongfang_confirm_invest_protocol);
    }

    @Override
    public void setViewData() {
        // Protocol starts accepted, but the next button still waits for a non-empty mGenerateKey
        // from the cashier response.
        mCbProtocol.setChecked(true);
        // Example: investMoney "1000" and discountMoney "50" give mDeductionMoney 50.0 and a shown
        // net amount of 950; without a discount the full 1000 is shown.
        if (StringHelper.notEmptyAndNull(mDiscountMoney)) {
            mDeductionMoney = Double.parseDouble(mDiscountMoney);
        } else {
            mDeductionMoney = 0.0;
        }
        // mInvestMoney must be a parseable number here and in every later amount calculation.
        mTvBeginNum.setText("" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney));
        requestInitCashier();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Button is enabled only when both the protocol is accepted and the cashier
                // response supplied a generate key; updateInitCashier applies the same rule when
                // the response arrives.
                if (mCbProtocol.isChecked() && StringHelper.notEmptyAndNull(mGenerateKey)) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });

        // One shared listener serves all five views and picks the action by comparing the clicked
        // view with each field.
        mBtnNext.setOnClickListener(noDoubleClickListener);
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mRlAccount.setOnClickListener(noDoubleClickListener);
        mRlBank.setOnClickListener(noDoubleClickListener);
        mTvLimit.setOnClickListener(noDoubleClickListener);
    }

    //设置监听
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mBtnNext) {
                // Starts the button's progress animation; the failure callbacks along both payment
                // chains call clickClose to end it.
                mBtnNext.clickOpen();   // 按钮开始动画
                // The checkbox combination picks the chain: balance only needs the trade password,
                // while any combination that includes the card goes through the SMS-style
                // auth-code step.
                if (mCbAccount.isChecked() && !mCbBank.isChecked()) {                  // 只用余额支付
                    //弹框输入支付密码
                    DialogHelper.showInputPwdDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            //请求验证支付密码
                            DialogHelper.dismissInputPwdDialog();
                            // Reads the password the dialog holds and starts the balance-only
                            // chain with it.
                            requestVerifyTradePwd(DialogHelper.getInputPwd());
                        }
                    }, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // Cancel closes the dialog and ends the animation so the user can tap
                            // again.
                            DialogHelper.dismissInputPwdDialog();
                            mBtnNext.clickClose();
                        }
                    }, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // Third button opens the trade-password reset screen and ends the
                            // current attempt.
                            startActivity(ModifyTradePwdBeforeActivity.getIntent(mContext, ModifyTradePwdBeforeActivity.class));
                            DialogHelper.dismissInputPwdDialog();
                            mBtnNext.clickClose();
                        }
                    });
                } else if (mCbAccount.isChecked() && mCbBank.isChecked()) {   // 组合支付
                    // 请求富有支付接口
                    requestFuYouPay(DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney - mAvailableAccountMoney));

                } else if (!mCbAccount.isChecked() && mCbBank.isChecked()) {  // 只用银行卡支付
                    // 请求富有支付接口
                    requestFuYouPay(DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney));
                }

            } else if (view == mTvProtocol) {     // 协议
                if (StringHelper.notEmptyAndNull(mUrlProtocols)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlProtocols));
                }
            } else if (view == mRlAccount) {    // 余额布局
                // mPayType stays null until the cashier response is handled, so taps on the
                // balance row before that do nothing.
                if (StringHelper.notEmptyAndNull(mPayType)) {
                    switch (mPayType) {
                        // With enough balance the two boxes act as a toggle: tapping flips between
                        // balance-only and card-only, each showing the full net amount.
                        case PAY_TYPE_1:    // 余额足够
                            if (mCbAccount.isChecked()) {
                                mCbAccount.setChecked(false);
                                mTvAccountMoney.setText("");

                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney) + "元");
                            } else {
                                mCbAccount.setChecked(true);
                                mTvAccountMoney.setText("支付" + mPayAccount + "元");

                                mCbBank.setChecked(false);
                                mTvBankMoney.setText("");
                            }
                            break;

                        // With partial balance a tap flips between card-only for the full net
                        // amount and the combination of balance plus the remaining card amount.
                        case PAY_TYPE_2:    // 余额+银行卡
                            if (mCbAccount.isChecked()) {
                                mCbAccount.setChecked(false);
                                mTvAccountMoney.setText("");

                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney) + "元");
                            } else {
                                mCbAccount.setChecked(true);
                                mTvAccountMoney.setText("支付" + mPayAccount + "元");

                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney - mAvailableAccountMoney) + "元");
                            }
                            break;

                        // The balance row was disabled by updateInitCashier for this type, so
                        // nothing changes here.
                        case PAY_TYPE_3:    // 只有银行卡支付
                            break;
                    }
                }
            } else if (view == mRlBank) {   // 银行布局
                if (StringHelper.notEmptyAndNull(mPayType)) {
                    switch (mPayType) {
                        // The bank row only toggles for PAY_TYPE_1, mirroring the balance row; for
                        // the other types a tap leaves both boxes as they are.
                        case PAY_TYPE_1:    // 余额足够
                            if (mCbBank.isChecked()) {
                                mCbBank.setChecked(false);
                                mTvBankMoney.setText("");

                                mCbAccount.setChecked(true);
                                mTvAccountMoney.setText("支付" + mPayAccount + "元");
                            } else {
                                mCbBank.setChecked(true);
                                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney) + "元");

                                mCbAccount.setChecked(false);
                                mTvAccountMoney.setText("");
                            }
                            break;

                    }
                }

            } else if (view == mTvLimit) {    // 限制说明
                if (StringHelper.notEmptyAndNull(mLimitBankUrl)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mLimitBankUrl));
                }
            }
        }
    };

    /**
     * 初始化收银台
     */
    private void requestInitCashier() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            // Loads the order, pay tools and protocols for this order key and product; on success
            // updateInitCashier fills the screen.
            InitCashierDongfangAPI.requestInitCash(mContext, mOrderKey, mProductCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InitCashierDongfangModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        // An error, or a response with bizSucc false, leaves mGenerateKey and the
                        // pay tools unset.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(InitCashierDongfangModel initCashierDongfangModel) {
                            mModelInitCashierDongfang = initCashierDongfangModel;
                            if (mModelInitCashierDongfang.bizSucc) {
                                updateInitCashier();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateInitCashier() {
        // The cashier response's order key replaces the one passed in, and later requests use it.
        mOrderKey = mModelInitCashierDongfang.getOrderKey();
        mGenerateKey = mModelInitCashierDongfang.getGenerateKey();
        mLimitBankUrl = mModelInitCashierDongfang.limitBankUrl;
        // The protocols list must contain at least one entry; its first URL and name back the
        // protocol link.
        mUrlProtocols = mModelInitCashierDongfang.protocols.get(0).url;

        if (StringHelper.notEmptyAndNull(mGenerateKey) && mCbProtocol.isChecked()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
        mTvProductName.setText(mModelInitCashierDongfang.getOrderInfo().getProdName());

        mTvProtocol.setText("《" + mModelInitCashierDongfang.getProtocols().get(0).getName() + "》");

        // 余额信息
        if (mModelInitCashierDongfang.getPayTools() != null
                && mModelInitCashierDongfang.getPayTools().getComplexTools() != null
                && mModelInitCashierDongfang.getPayTools().getComplexTools().size() > 0) {
            // 余额
            mTvAccountBalance.setText(mModelInitCashierDongfang.getPayTools().getComplexTools().get(0).getToolDesc());
            // leftAvailAmt is a string parsed as a double.
            mAvailableAccountMoney = Double.parseDouble(mModelInitCashierDongfang.payTools.complexTools.get(0).leftAvailAmt);   // 获取余额的值
            // Worked cases with investment 1000 and discount 50: balance 960 gives 1010 ≥ 1000, so
            // PAY_TYPE_1 with 950 from balance; balance 300 gives PAY_TYPE_2 with 300 from balance
            // and 650 by card; balance 0 gives PAY_TYPE_3 with 950 by card.
            if (mAvailableAccountMoney + mDeductionMoney >= Double.parseDouble(mInvestMoney)) {
                mPayType = PAY_TYPE_1;
                mTvAccountMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney) + "元");
                mPayAccount = DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney);  // 支持支付的金额
                mCbAccount.setChecked(true);
                mCbBank.setChecked(false);
                mRlAccount.setEnabled(true);
                mRlBank.setEnabled(true);
                mTvBankMoney.setText("");

            } else if (mDeductionMoney < mAvailableAccountMoney + mDeductionMoney && mAvailableAccountMoney + mDeductionMoney < Double.parseDouble(mInvestMoney)) {
                mPayType = PAY_TYPE_2;
                mPayAccount = DoubleHelper.keepTwoDecimals(mAvailableAccountMoney);
                mTvAccountMoney.setText("支付" + DoubleHelper.keepTwoDecimals(mAvailableAccountMoney) + "元");
                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney - mAvailableAccountMoney) + "元");
                mCbBank.setChecked(true);
                mCbAccount.setChecked(true);
                mRlBank.setEnabled(true);
                mRlAccount.setEnabled(true);

            } else if (mAvailableAccountMoney + mDeductionMoney == mDeductionMoney) {
                mPayType = PAY_TYPE_3;
                mTvAccountMoney.setText("");
                mCbAccount.setChecked(false);
                mCbBank.setChecked(true);
                mRlAccount.setEnabled(false);
                mRlBank.setEnabled(true);
                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney) + "元");
            }
            // 余额支付渠道
            balanceChannelApiId = mModelInitCashierDongfang.payTools.complexTools.get(0).channelApiId;
            balanceToolAccountNo = mModelInitCashierDongfang.payTools.complexTools.get(0).toolAccountNo;
            balanceToolType = mModelInitCashierDongfang.payTools.complexTools.get(0).toolType;
        }

        // 银行卡信息
        if (mModelInitCashierDongfang.payTools != null
                && mModelInitCashierDongfang.payTools.complexTools != null
                && mModelInitCashierDongfang.payTools.complexTools.size() > 1) {
            mTvBankTip.setText(mModelInitCashierDongfang.getPayTools().getComplexTools().get(1).getToolDesc());
            mTvBankName.setText(mModelInitCashierDongfang.getPayTools().getComplexTools().get(1).getToolTile());
            // 银行卡支付渠道
            bankChannelApiId = mModelInitCashierDongfang.payTools.complexTools.get(1).channelApiId;
            bankToolAccountNo = mModelInitCashierDongfang.payTools.complexTools.get(1).toolAccountNo;
            bankToolType = mModelInitCashierDongfang.payTools.complexTools.get(1).toolType;
        }

    }

    /**
     * 请求富有易支付接口
     */
    private void requestFuYouPay(Double payMoney) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            // The amount is sent as the Double's string form, e.g. 650.0 becomes "650.0",
            // alongside the fixed value "express".
            FuYouPayAPI.requestFuYouPay(mContext, mOrderKey, "express", payMoney + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FuYouPayModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnNext.clickClose();
                            Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(FuYouPayModel fuYouPayModel) {
                            mModelFuYouPay = fuYouPayModel;
                            // On success the response's desc and token feed the auth-code dialog
                            // and the later card submit.
                            if (mModelFuYouPay.bizSucc) {
                                updateFuYouPay();
                            } else {
                                // FORCE_LOG_OUT shows the two-device dialog, which logs out and
                                // returns home. Any other error ends the button animation and
                                // shows its message.
                                if (mModelFuYouPay.errCode.equals("FORCE_LOG_OUT")) {
                                    // A FORCE_LOG_OUT error code shows the two-device dialog,
                                    // whose button logs out and returns to the home screen.
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    mBtnNext.clickClose();
                                    Toast.makeText(ConfirmInvestDongfangActivity.this, mModelFuYouPay.errMsg, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });
        }
    }

    /**
     * 请求富有接口成功后
     */
    private void updateFuYouPay() {
        //弹框输入验证码
        DialogHelper.showFuYouPayDialog(mContext, mModelFuYouPay.desc, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // An empty code keeps the dialog open and only shows a toast.
                if (StringHelper.notEmptyAndNull(DialogHelper.getAuthCode())) {
                    DialogHelper.dismissFuYouDialog();
                    requestVerifyTradeCard(DialogHelper.getAuthCode(), mModelFuYouPay.token);
                } else {
                    Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }

            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Cancelling closes the dialog and ends the button animation, abandoning this
                // attempt.
                DialogHelper.dismissFuYouDialog();
                mBtnNext.clickClose();
            }
        });
    }

    /**
     * 请求收银台快捷支付模块的第一步
     *
     * @param authCode 用户输入的验证码
     */
    private void requestVerifyTradeCard(String authCode, String Token) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            try {
                // Builds the pay-tool list the server splits the payment over; each entry has
                // channelApiId, payAmount, toolAccountNo and toolType.
                JSONArray array = new JSONArray();
                // Card-only: a single bank entry for the whole net amount, e.g. 950.
                if (mCbBank.isChecked() && !mCbAccount.isChecked()) {
                    JSONObject bank = new JSONObject();
                    bank.put("channelApiId", bankChannelApiId);
                    bank.put("payAmount", DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney));
                    bank.put("toolAccountNo", bankToolAccountNo);
                    bank.put("toolType", bankToolType);
                    array.put(bank);
                } else if (mCbBank.isChecked() && mCbAccount.isChecked()) {
                    JSONObject bank = new JSONObject();
                    bank.put("channelApiId", bankChannelApiId);
                    bank.put("payAmount", DoubleHelper.keepTwoDecimals(Double.parseDouble(mInvestMoney) - mDeductionMoney - mAvailableAccountMoney));
                    bank.put("toolAccountNo", bankToolAccountNo);
                    bank.put("toolType", bankToolType);
                    array.put(bank);
                    //余额支付
                    JSONObject account = new JSONObject();
                    account.put("channelApiId", balanceChannelApiId);
                    account.put("payAmount", mAvailableAccountMoney);
                    account.put("toolAccountNo", balanceToolAccountNo);
                    account.put("toolType", balanceToolType);
                    array.put(account);
                }
                // The discount becomes its own entry whose account number is mDiscountId and whose
                // amount is a string, e.g. "50.0"; the entry is added only when the discount is
                // positive.
                if (mDeductionMoney > 0) {
                    JSONObject jsonRedPacket = new JSONObject();
                    jsonRedPacket.put("channelApiId", "-1");
                    jsonRedPacket.put("payAmount", mDeductionMoney + "");
                    jsonRedPacket.put("toolAccountNo", mDiscountId);
                    jsonRedPacket.put("toolType", "BONUS");
                    array.put(jsonRedPacket);
                }
                // Reuses the balance pre-verify API with the card array and the coupon id; the
                // generate and order keys from the cashier response go with it.
                PreVerifyTradeBalanceAPI.requestPreVerifyTradeBalance(mContext, mGenerateKey, mOrderKey, array.toString(), mCouponId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PreVerifyTradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mBtnNext.clickClose();
                            }

                            @Override
                            public void onNext(PreVerifyTradePwdModel preVerifyTradePwdModel) {
                                mModelPreVerifyTradePwdCard = preVerifyTradePwdModel;
                                if (mModelPreVerifyTradePwdCard.bizSucc) {
                                    // The pre-verify response gives new keys, which
                                    // updateVerifyTradeCard stores before submitting with the auth
                                    // code and token.
                                    updateVerifyTradeCard(authCode, Token);
                                } else {
                                    mBtnNext.clickClose();
                                    Toast.makeText(ConfirmInvestDongfangActivity.this, mModelPreVerifyTradePwdCard.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateVerifyTradeCard(String authCode, String Token) {
        // The submit must use the keys returned by pre-verify, not the cashier ones, so these
        // assignments must come before requestSubmitTradeCard.
        mGenerateKey = mModelPreVerifyTradePwdCard.generateKey;
        mOrderKey = mModelPreVerifyTradePwdCard.orderKey;
        requestSubmitTradeCard(authCode, Token);
    }

    /**
     * 银行卡支付（含组合支付）的第二步
     *
     * @param authCode 验证码
     */
    private void requestSubmitTradeCard(String authCode, String Token) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            // Sends the auth code and token along with the keys just refreshed by pre-verify.
            SubmitTradeCardAPI.requestSubmitTradeCard(mContext, mGenerateKey, mOrderKey, authCode, Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SubmitTradeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnNext.clickClose();
                        }

                        @Override
                        public void onNext(SubmitTradeModel submitTradeModel) {
                            mModelSubmitTrade = submitTradeModel;
                            if (mModelSubmitTrade.bizSucc) {
                                updateSubmitTradeCard();
                            } else {
                                mBtnNext.clickClose();
                                Toast.makeText(ConfirmInvestDongfangActivity.this, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateSubmitTradeCard() {
        mOrderKey = mModelSubmitTrade.orderKey;
        // Opens the result screen with the submit response's order key; the card path passes "1"
        // as the last argument where the balance path passes "0".
        startActivity(InvestResultActivity.getIntent(mContext, InvestResultActivity.class, mOrderKey, "1", "1"));
        finish();
    }

    /**
     * 请求验证支付密码
     *
     * @param payPwd 支付密码
     */
    private void requestVerifyTradePwd(String payPwd) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            try {
                // The password is passed through AppSafeHelper.encode before it is sent; any
                // exception from building the request is only printed.
                VerifyTradePwdAPI.requestVerifyTradePwd(mContext, AppSafeHelper.encode(payPwd))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<VerifyTradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mBtnNext.clickClose();
                            }

                            @Override
                            public void onNext(VerifyTradePwdModel verifyTradePwdModel) {
                                mModelVerifyTradePwd = verifyTradePwdModel;
                                if (mModelVerifyTradePwd.bizSucc) {
                                    updateVerifyTradePwd();
                                } else {
                                    // The animation is ended before the error is handled, so both
                                    // the logout dialog and the toast leave the button usable.
                                    mBtnNext.clickClose();
                                    if (mModelVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(ConfirmInvestDongfangActivity.this, mModelVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证密码成功后走此方法
     */
    private void updateVerifyTradePwd() {
        // A verified password moves straight to the balance pre-verify step.
        requestPreVerifyTradeBalance();
    }

    /**
     * 进行余额支付的第一步
     */
    private void requestPreVerifyTradeBalance() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            try {
                // Balance-only array: one balance entry paying mPayAccount as a string, e.g.
                // "950.0", plus the discount entry when positive.
                JSONArray array = new JSONArray();
                //余额支付
                JSONObject account = new JSONObject();
                account.put("channelApiId", balanceChannelApiId);
                account.put("payAmount", mPayAccount + "");
                account.put("toolAccountNo", balanceToolAccountNo);
                account.put("toolType", balanceToolType);
                array.put(account);

                if (mDeductionMoney > 0) {
                    JSONObject jsonRedPacket = new JSONObject();
                    jsonRedPacket.put("channelApiId", "-1");
                    jsonRedPacket.put("payAmount", mDeductionMoney + "");
                    jsonRedPacket.put("toolAccountNo", mDiscountId);
                    jsonRedPacket.put("toolType", "BONUS");
                    array.put(jsonRedPacket);
                }

                // Same API as the card pre-verify, so the balance path also sends the coupon id
                // and the cashier keys.
                PreVerifyTradeBalanceAPI.requestPreVerifyTradeBalance(mContext, mGenerateKey, mOrderKey, array.toString(), mCouponId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PreVerifyTradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mBtnNext.clickClose();
                            }

                            @Override
                            public void onNext(PreVerifyTradePwdModel preVerifyTradePwdModel) {
                                mModelPreVerifyTradePwd = preVerifyTradePwdModel;
                                if (mModelPreVerifyTradePwd.bizSucc) {
                                    updatePreVerifyTradeBalance();
                                } else {
                                    mBtnNext.clickClose();
                                    Toast.makeText(ConfirmInvestDongfangActivity.this, mModelPreVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求余额支付的第一步成功后走的方法
     */
    private void updatePreVerifyTradeBalance() {
        // Stores the keys returned by pre-verify before the submit call that needs them.
        mGenerateKey = mModelPreVerifyTradePwd.generateKey;
        mOrderKey = mModelPreVerifyTradePwd.orderKey;
        requestSubmitTradeBalance();
    }

    /**
     * 只用余额支付的第二步
     */
    private void requestSubmitTradeBalance() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            // Submits the balance payment with only the refreshed generate and order keys; no
            // password or auth code is sent here.
            SubmitTradeBalanceAPI.requestSubmitTradeBalance(mContext, mGenerateKey, mOrderKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SubmitTradeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnNext.clickClose();
                        }

                        @Override
                        public void onNext(SubmitTradeModel submitTradeModel) {
                            mModelSubmitTrade = submitTradeModel;
                            if (mModelSubmitTrade.bizSucc) {
                                updateSubmitTradeBalance();
                            } else {
                                mBtnNext.clickClose();
                                Toast.makeText(ConfirmInvestDongfangActivity.this, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateSubmitTradeBalance() {
        // Takes the order key from the submit response so the result screen looks up the final
        // order.
        mOrderKey = mModelSubmitTrade.orderKey;
        startActivity(InvestResultActivity.getIntent(mContext, InvestResultActivity.class, mOrderKey, "1", "0"));
        finish();
    }

    /**
     * 请求交易结果
     *
     * @param orderKey 订单号
     */
    private void requestTradeResult(String orderKey, String payFlag, String payType) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnNext.clickClose();
        } else {
            // Queries the trade result for an order with the given flags; on success
            // updateTradeResult opens the order result screen.
            TradeResultAPI.requestTradeResult(mContext, orderKey, payFlag, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TradeResultModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnNext.clickClose();
                        }

                        @Override
                        public void onNext(TradeResultModel tradeResultModel) {
                            mModelTradeResult = tradeResultModel;
                            if (mModelTradeResult.bizSucc) {
                                updateTradeResult();
                            } else {
                                mBtnNext.clickClose();
                                Toast.makeText(ConfirmInvestDongfangActivity.this, mModelTradeResult.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateTradeResult() {
        // Passes the response's icon URL, name and value plus the current order key, then closes
        // this screen.
        startActivity(OrderResultActivity.getIntent(this, OrderResultActivity.class, "order_result_pay",
                mModelTradeResult.iconUrl, mModelTradeResult.name, mModelTradeResult.value, mOrderKey));
        finish();
    }
}
