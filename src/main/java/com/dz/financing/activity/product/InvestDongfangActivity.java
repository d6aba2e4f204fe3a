/*
 * Shows the purchase form for one product, identified by a product code taken from the launching
 * intent or from saved state. On start it requests order-initialization data. That data fills the
 * product details, the purchase limits, the rate parts, the coupon and red-packet rule lists and
 * the protocol links. Each edit of the amount re-evaluates the coupon rules with MVEL, applies the
 * first matching rate coupon and red packet, and recomputes every income part. Pressing next runs
 * risk evaluation, then order pre-check, then trade dispatch, each starting only after the
 * previous one succeeds; the dispatch result picks the screen to open. All requests share one
 * CompositeSubscription, which is released in onDestroy.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.OneStepActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.api.product.InitOrderAPI;
import com.dz.financing.api.product.OrderPreCheckAPI;
import com.dz.financing.api.product.QueryEvaluateAPI;
import com.dz.financing.api.product.TradeDispatchAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.StringSpecialHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.InitOrderModel;
import com.dz.financing.model.product.OrderPreCheckModel;
import com.dz.financing.model.product.QueryEvaluateModel;
import com.dz.financing.model.product.TradeDispatchModel;
import com.dz.financing.view.SuperTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mvel2.MVEL;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in fields that the amount watcher, the picker results and the request
 * callbacks all read and write; every callback is observed on the main thread, so they never run
 * concurrently.
 */
public class InvestDongfangActivity extends BaseSwipeActivity {

    /**
     * Key for the product code in both the launching intent and the saved-instance bundle, so a
     * recreated screen reloads the same product.
     */
    private static final String PRODUCT_CODE = "product_code";
    private Toolbar mToolbar;
    private TextView mTvName;
    private TextView mTvBeginNum;
    private TextView mTvTerm;
    private EditText mEditInvestNum;
    private TextView mTvCoupon;
    private TextView mTvRedPacket;
    private TextView mTvExpectedReturn;
    private CheckBox mCbProtocol;
    private TextView mTvProtocol;
    private Button mBtnNext;
    private TextView mTvRiskBook;
    private String mProductCode;
    private TextView mTvAddRateTips;
    /**
     * Rate of the coupon picked in the coupon picker, as the string it returned; cleared to empty
     * when the picker reports no choice.
     */
    private String mCouponMoney = "";
    /**
     * Id of the applied rate coupon, set either by the automatic rule match in the amount watcher
     * or by the picker result, and handed to the next screen in updateTradeDispatch; empty means
     * none applied.
     */
    private String mCouponId = "";
    private String chooseCouponOrNot;
    /**
     * Amount and id of the applied red packet, filled the same two ways as the coupon pair,
     * cleared to empty when nothing applies, and both forwarded to the order screens.
     */
    private String mDiscountMoney = "";
    private String mDiscountId = "";
    private String chooseDiscountOrNot;
    private String mCouponText;
    private String mDiscountText;
    private RelativeLayout mRlCoupon;
    private RelativeLayout mRlRedPacket;
    private String mProtocol;
    private TextView mTvResidual;
    private TextView mTvBuyTips;
    private TextView mTvAdd;
    private TextView mTvAddrateIncome;
    private String mRiskBook;
    private SuperTextView mViewAllBalance;
    private TextView mTvReInvest;
    /**
     * Period unit from the init-order response, "D" for day-based and "M" for month-based terms;
     * it stays empty until that response arrives, so the amount watcher skips every income
     * calculation before then.
     */
    private String tag = "";
    private LinearLayout mLlReInvest;
    private LinearLayout mLlCouponTip;
    private LinearLayout mLlReInvestTip;
    private TextView mTvCouponTipRate;
    private TextView mTvReInvestTipRate;

    /**
     * Builds the launch intent with the product code under PRODUCT_CODE. This static overload
     * takes three arguments, so the inherited no-argument getIntent() used in handleExtra still
     * returns the intent that started the activity.
     */
    public static Intent getIntent(Context context, Class<?> cls, String productCode) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, productCode);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The product code is read before super.onCreate, so it is already set before any hook the
        // base class runs during creation.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Starts from the intent extra; a non-null saved bundle then overrides it, so a restored
        // screen keeps the code it saved even if the intent differs.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        if (savedInstanceState != null)
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the product code before the base call so that handleExtra can read it back after
        // recreation.
        outState.putString(PRODUCT_CODE, mProductCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-reads the product code from the restored bundle, the same way onCreate does.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invest_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_dongfang_invest);
        mTvName = (TextView) findViewById(R.id.tv_dongfang_invest_name);
        mTvBeginNum = (TextView) findViewById(R.id.tv_dongfang_invest_begin_num);
        mTvTerm = (TextView) findViewById(R.id.tv_dongfang_invest_term);
        mEditInvestNum = (EditText) findViewById(R.id.edit_dongfang_invest_number);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_dongfang_invest_coupon);
        mTvCoupon = (TextView) findViewById(R.id.tv_dongfang_invest_coupon);
        mRlRedPacket = (RelativeLayout) findViewById(R.id.rl_dongfang_invest_red_packet);
        mTvRedPacket = (TextView) findViewById(R.id.tv_dongfang_invest_red_packet);
        mTvExpectedReturn = (TextView) findViewById(R.id.tv_dongfang_invest_expected_return);
        mCbProtocol = (CheckBox) findViewById(R.id.cb_dongfang_invest_protocol);
        mTvProtocol = (TextView) findViewById(R.id.tv_dongfang_invest_protocol);
        mBtnNext = (Button) findViewById(R.id.btn_dongfang_invest_next);
        mTvRiskBook = (TextView) findViewById(R.id.tv_dongfang_invest_risk_book);
        mTvAddRateTips = (TextView) findViewById(R.id.tv_invest_add_rate_tips);
        mTvResidual = (TextView) findViewById(R.id.tv_dongfang_invest_residual);
        mTvBuyTips = (TextView) findViewById(R.id.tv_invest_buy_tips);
        mTvAdd = (TextView) findViewById(R.id.tv_dongfang_invest_expected_return_add);
        mTvAddrateIncome = (TextView) findViewById(R.id.tv_dongfang_invest_expected_return_add_rate_income);
        mViewAllBalance = (SuperTextView) findViewById(R.id.view_invest_full_balance);
        mTvReInvest = (TextView) findViewById(R.id.tv_dongfang_invest_re_invest);
        mLlReInvest = (LinearLayout) findViewById(R.id.ll_invest_re_invest);
        mLlCouponTip = (LinearLayout) findViewById(R.id.ll_dongfang_invest_coupon_tip);
        mLlReInvestTip = (LinearLayout) findViewById(R.id.ll_dongfang_re_invest_tip);
        mTvCouponTipRate = (TextView) findViewById(R.id.tv_invest_coupon_tip_rate);
        mTvReInvestTipRate = (TextView) findViewById(R.id.tv_invest_re_invest_tip_rate);
    }

    @Override
    public void setViewData() {
        // Hides the rate tips and both tip rows until the init-order data and an entered amount
        // decide whether they should show.
        mTvAddRateTips.setVisibility(View.GONE);
        mLlCouponTip.setVisibility(View.GONE);
        mLlReInvestTip.setVisibility(View.GONE);
        df = new DecimalFormat("0.00");
        // Next stays disabled until the amount is non-empty and the protocol box is checked; the
        // checkbox listener and the text watcher both apply this same rule.
        mBtnNext.setEnabled(false);
        // Loads the product and limit data. Every later amount calculation depends on the fields
        // this request fills.
        requestInitOrder();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                InvestDongfangActivity.this.finish();
            }
        });

        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes the Next button from both conditions, not only from isChecked, so
                // unchecking or checking with an empty amount leaves it disabled.
                if (mCbProtocol.isChecked() && StringHelper.notEmptyAndNull(mEditInvestNum.getText().toString())) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });

        mEditInvestNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same enable rule as the checkbox listener, re-run on every text change so
                // clearing the amount disables Next at once.
                if (StringHelper.notEmptyAndNull(mEditInvestNum.getText().toString()) && mCbProtocol.isChecked()) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }

                final String temp = mEditInvestNum.getText().toString();

                // The amount field splits into three cases: empty text, a value of zero, and a
                // positive value. Each case resets or recomputes the coupon label, the red-packet
                // label and the income views its own way.
                if (StringHelper.notEmptyAndNull(temp)) {
                    mTvExpectedReturn.setVisibility(View.VISIBLE);
                    // The entered text is parsed as an int and compared with the remaining product
                    // amount taken from the init-order data.
                    int tempLong = Integer.parseInt(temp);
                    if (tempLong != 0) {
                        // Amounts above the remaining product amount are replaced with that
                        // amount. setText re-enters this watcher with the clamped value, so the
                        // return stops this pass from going on with the old, larger value.
                        // Example: remaining 5000, typed 8000, field becomes 5000 and the second
                        // pass computes incomes for 5000.
                        if (tempLong > avaiableAmount) {
                            mEditInvestNum.setText(String.valueOf(avaiableAmount));
                            Toast.makeText(InvestDongfangActivity.this, "输入金额大于该标剩余金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The map holds one variable, "a", bound to the amount text. Each coupon
                        // and red-packet rule is an MVEL expression evaluated against it, and the
                        // map is cleared first so no earlier value remains.
                        map.clear();
                        map.put("a", temp);

                        // The automatic coupon match only runs when init-order returned at least
                        // one coupon rule; with an empty list the coupon label and id keep
                        // whatever they last held.
                        if (mListIsCoupon != null && mListIsCoupon.size() > 0) {

                            // Rules are tried in list order and the first one that evaluates true
                            // wins through the break. When none match, evalCoupon keeps the false
                            // from the last rule, which the check after the loop relies on.
                            for (int i = 0; i < mListIsCoupon.size(); i++) {

                                //判断当前是否可以使用该加息券
                                evalCoupon = (Boolean) MVEL.eval(mListIsCoupon.get(i).couponRule, (Object) map);

                                if (evalCoupon) {

                                    // The matched coupon's rate feeds both the label and the
                                    // coupon income computed further down in this same pass.
                                    selectCouponRate = mListIsCoupon.get(i).amount;

                                    //投多少送多少加息券
                                    if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

                                        //无投多少送多少活动
                                        if (mEveryInvestFlag.equals("0")) {
                                            String textAddRate = "已使用" + selectCouponRate + "%加息券";
                                            mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                                            mTvCouponTipRate.setText(selectCouponRate + "%");

                                            //有投多少送多少活动
                                        } else if (mEveryInvestFlag.equals("1")) {
                                            // With the invest-and-get activity on, the label names
                                            // both rates, for example "0.5%+1.0%".
                                            String textAddRate = "已使用" + mEveryInvestRate + "%+" + selectCouponRate + "%加息券";
                                            mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                                            // The two doubles are added before the string
                                            // concatenation, so an activity rate of "0.5" and a
                                            // coupon rate of 1.0 show as "1.5%".
                                            mTvCouponTipRate.setText(Double.parseDouble(mEveryInvestRate) + selectCouponRate + "%");
                                        }

                                        //无投多少送多少活动
                                    } else {
                                        String textAddRate = "已使用" + selectCouponRate + "%加息券";
                                        mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                                        mTvCouponTipRate.setText(selectCouponRate + "%");
                                    }

                                    // Storing the matched coupon's number makes it the one sent on
                                    // when the order screen opens, until the picker or a later
                                    // edit replaces it.
                                    mCouponId = mListIsCoupon.get(i).couponNo;

                                    mLlCouponTip.setVisibility(View.VISIBLE);

                                    break;
                                }
                            }

                            // No rule matched, so the coupon id and rate are cleared. This zero
                            // rate then makes the coupon income below 0. Only the activity rate,
                            // if any, is still shown as applied.
                            if (!evalCoupon) {
                                mCouponId = "";
                                selectCouponRate = 0.0d;

                                //投多少送多少加息券
                                if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

                                    //无投多少送多少活动
                                    if (mEveryInvestFlag.equals("0")) {
                                        mTvCoupon.setText("无可用加息券");
                                        mLlCouponTip.setVisibility(View.GONE);

                                        //有投多少送多少活动
                                    } else if (mEveryInvestFlag.equals("1")) {
                                        String textAddRate = "已使用" + mEveryInvestRate + "%加息券";
                                        mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                                        mLlCouponTip.setVisibility(View.VISIBLE);
                                        mTvCouponTipRate.setText(mEveryInvestRate + "%");
                                    }

                                    //无投多少送多少活动
                                } else {
                                    mTvCoupon.setText("无可用加息券");
                                    mLlCouponTip.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Red packets are matched the same way as coupons: the first rule true for
                        // "a" wins, and its amount and number become the applied discount.
                        if (mListIsDeduction != null && mListIsDeduction.size() > 0) {

                            for (int i = 0; i < mListIsDeduction.size(); i++) {

                                evalDeduction = (Boolean) MVEL.eval(mListIsDeduction.get(i).couponRule, (Object) map);

                                if (evalDeduction) {

                                    // The label shows the packet amount as stored on the bean, for
                                    // example "已为您抵扣10.0元" when that amount is the double 10.0.
                                    String textDiscount = "已为您抵扣" + mListIsDeduction.get(i).amount + "元";
                                    mTvRedPacket.setText(StringSpecialHelper.buildSpanInvestDiscountString(textDiscount, Color.parseColor("#cb0c0c")));
                                    mDiscountId = mListIsDeduction.get(i).couponNo;
                                    mDiscountMoney = String.valueOf(mListIsDeduction.get(i).amount);

                                    break;
                                }
                            }

                            // With no matching packet, both discount fields are emptied so no
                            // packet is sent on, and the label says none is available.
                            if (!evalDeduction) {
                                mDiscountId = "";
                                mDiscountMoney = "";
                                mTvRedPacket.setText("无可用红包");
                            }
                        }

                        // Income parts are only computed once the init-order data has set the
                        // period unit; before that the income views keep their earlier values.
                        if (StringHelper.notEmptyAndNull(tag)) {

                            //再投一次的收益
                            if (reInvest && reInvestRate != 0) {

                                //天标
                                if (tag.equals("D")) {
                                    // Day-based terms use amount × annual percent × days / 36500,
                                    // which is 365 days times 100 for the percent. Example: 10000
                                    // at 1% for 30 days gives 8.219…, which doubleFormat truncates
                                    // to "8.21".
                                    reInvestIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * reInvestRate * period / 36500.0;

                                    //月标
                                } else if (tag.equals("M")) {
                                    // Month-based terms use amount × annual percent × months /
                                    // 1200, which is 12 months times 100. Example: 10000 at 1% for
                                    // 3 months gives "25.00".
                                    reInvestIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * reInvestRate * period / 1200.0;
                                }

                            } else {
                                // The re-invest part is zero when the activity is off or its rate
                                // is zero, so it adds nothing to the sum below.
                                reInvestIncome = 0.0d;
                            }
                            // Each part is truncated to two decimals before the parts are summed,
                            // so the shown extra income is the sum of already-truncated values.
                            reInvestIncomeString = doubleFormat(reInvestIncome);

                            //加息奖励收益
                            if (mExtraAddRate != 0) {

                                //天标
                                if (tag.equals("D")) {
                                    // The launch bonus rate mExtraAddRate is an int percent and
                                    // uses the same day and month formulas as the other parts.
                                    extraIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * mExtraAddRate * period / 36500.0;

                                    //月标
                                } else if (tag.equals("M")) {
                                    extraIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * mExtraAddRate * period / 1200.0;
                                }
                            } else {
                                extraIncome = 0.0d;
                            }
                            extraIncomeString = doubleFormat(extraIncome);

                            //加息券收益
                            if (selectCouponRate != 0) {

                                //天标
                                if (tag.equals("D")) {
                                    // Coupon income uses the rate matched in this pass, so a
                                    // coupon the rules drop on a new amount also drops its income.
                                    couponIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * selectCouponRate * period / 36500.0;

                                    //月标
                                } else if (tag.equals("M")) {
                                    couponIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * selectCouponRate * period / 1200.0;
                                }
                            } else {
                                couponIncome = 0.0d;
                            }
                            couponIncomeString = doubleFormat(couponIncome);


                            //基础收益
                            if (mBaseRate != 0) {

                                //天标
                                if (tag.equals("D")) {
                                    // Base income uses mBaseRate, which is the annual rate minus
                                    // the launch bonus. Example: 10000 at 7% for 90 days gives
                                    // 172.602…, shown as "172.60".
                                    baseIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * mBaseRate * period / 36500.0;

                                    //月标
                                } else if (tag.equals("M")) {
                                    baseIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * mBaseRate * period / 1200.0;
                                }
                            }
                            baseIncomeString = doubleFormat(baseIncome);

                            if (mBaseRate != 0) {
                                // This part has no period factor, so it is a single day at the
                                // base rate whatever the unit. Example: 10000 at 7% gives 1.917…,
                                // which becomes "1.91".
                                feeIncome = Integer.parseInt(mEditInvestNum.getText().toString()) * mBaseRate / 36500.0;
                            }
                            feeIncomeString = doubleFormat(feeIncome);

                            addStringFour(couponIncomeString, feeIncomeString, extraIncomeString, reInvestIncomeString);

                            // The first branch shows only the base income. The second also shows
                            // the four-part extra sum beside it and in the note about the
                            // two-working-day credit.
                            if (!StringHelper.notEmptyAndNull(couponIncomeString) && !StringHelper.notEmptyAndNull(feeIncomeString) &&
                                    !StringHelper.notEmptyAndNull(extraIncomeString) && !StringHelper.notEmptyAndNull(reInvestIncomeString)) {
                                mTvAdd.setVisibility(View.GONE);
                                mTvAddrateIncome.setVisibility(View.GONE);
                                mTvAddRateTips.setVisibility(View.GONE);

                                mTvExpectedReturn.setText(baseIncomeString);
                            } else {
                                mTvAdd.setVisibility(View.VISIBLE);
                                mTvAddrateIncome.setVisibility(View.VISIBLE);
                                mTvAddRateTips.setVisibility(View.VISIBLE);

                                mTvExpectedReturn.setText(baseIncomeString);
                                // The extra sum adds coupon, fee, launch-bonus and re-invest
                                // incomes as decimal strings, so no binary rounding error enters
                                // the shown total.
                                mTvAddrateIncome.setText(addStringFour(couponIncomeString, feeIncomeString, extraIncomeString, reInvestIncomeString));
                                String addRateIncomeText = "注 : 其中" + addStringFour(couponIncomeString, feeIncomeString, extraIncomeString, reInvestIncomeString)
                                        + "元为加息收益及资金占用收益，将在2个工作日之内到帐！";
                                mTvAddRateTips.setText(StringSpecialHelper.buildSpanIntOrDouble(addRateIncomeText, Color.parseColor("#cb0c0c")));
                            }
                        }

                        //没有输入投资金额，即为0的情况
                    } else {
                        // A zero amount shows "0.00" as expected return and resets the coupon
                        // rate. The labels go back to the server descriptions, or to the activity
                        // rate when that activity is on.
                        income = 0.0d;
                        mTvExpectedReturn.setText(doubleFormat(Double.valueOf(income)));

                        selectCouponRate = 0.0d;
                        if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

                            //无投多少送多少活动
                            if (mEveryInvestFlag.equals("0")) {
                                mTvCoupon.setText(addRateCouponDesc);
                                mLlCouponTip.setVisibility(View.GONE);

                                //有投多少送多少活动
                            } else if (mEveryInvestFlag.equals("1")) {
                                String textAddRate = "已使用" + mEveryInvestRate + "%加息券";
                                mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                                mLlCouponTip.setVisibility(View.VISIBLE);
                                mTvCouponTipRate.setText(mEveryInvestRate + "%");
                            }

                            //无投多少送多少活动
                        } else {
                            mTvCoupon.setText(addRateCouponDesc);
                            mLlCouponTip.setVisibility(View.GONE);
                        }

                        // The red-packet label also returns to the server description, but
                        // mDiscountId and mDiscountMoney keep any earlier match.
                        mTvRedPacket.setText(deductionCouponDesc);
                    }

                    //输入金额值为空的情况
                } else {
                    // Empty text hides every income view. Both labels return to their defaults,
                    // but the applied coupon and packet ids are left as they were.
                    selectCouponRate = 0.0d;
                    mTvExpectedReturn.setVisibility(View.GONE);
                    mTvAdd.setVisibility(View.GONE);
                    mTvAddRateTips.setVisibility(View.GONE);
                    mTvAddrateIncome.setVisibility(View.GONE);

                    //投多少送多少加息券
                    if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

                        //无投多少送多少活动
                        if (mEveryInvestFlag.equals("0")) {
                            mTvCoupon.setText(addRateCouponDesc);
                            mLlCouponTip.setVisibility(View.GONE);

                            //有投多少送多少活动
                        } else if (mEveryInvestFlag.equals("1")) {
                            String textAddRate = "已使用" + mEveryInvestRate + "%加息券";
                            mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                            mLlCouponTip.setVisibility(View.VISIBLE);
                            mTvCouponTipRate.setText(mEveryInvestRate + "%");
                        }

                        //无投多少送多少活动
                    } else {
                        mTvCoupon.setText(addRateCouponDesc);
                        mLlCouponTip.setVisibility(View.GONE);
                    }

                    mTvRedPacket.setText(deductionCouponDesc);
                }
            }
        });
        // One shared listener handles all six clickable views and tells them apart by reference.
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mRlCoupon.setOnClickListener(noDoubleClickListener);
        mRlRedPacket.setOnClickListener(noDoubleClickListener);
        mBtnNext.setOnClickListener(noDoubleClickListener);
        mTvRiskBook.setOnClickListener(noDoubleClickListener);
        mViewAllBalance.setOnClickListener(noDoubleClickListener);
    }

    private DecimalFormat df;
    private double rate;
    private double income;
    private int accAmountInt;
    private int avaiableAmount;
    private int minAmountInt;
    private String minAmount;
    private int period;
    private String mEveryInvestRate;
    private String mEveryInvestFlag;
    private List<InitOrderModel.IsCouponBean> mListIsCoupon = new ArrayList<>();
    private List<InitOrderModel.IsDeductionBean> mListIsDeduction = new ArrayList<>();
    private Boolean evalCoupon;
    private Boolean evalDeduction;
    private Map<String, String> map = new HashMap<>();
    private boolean reInvest = false;
    private double mBaseRate = 0.0d;
    private int mExtraAddRate = 0;             //发标初加息
    private double reInvestRate = 0.0d;
    private String deductionCouponDesc;
    private double reInvestIncome;
    private String reInvestIncomeString;
    private double extraIncome;
    private String extraIncomeString;
    private double feeIncome;
    private String feeIncomeString;
    private double baseIncome;
    private String baseIncomeString;
    private String availBalance;
    private String allInvest;
    private double selectCouponRate = 0.0d;
    private double couponIncome;
    private String couponIncomeString;

    /**
     * Converts through Double.toString, so the BigDecimal starts from the short decimal form and
     * not the exact binary value, then truncates toward zero to two places. Examples: 49.3159
     * becomes "49.31", 0.1 becomes "0.10", 0.0 becomes "0.00".
     */
    public String doubleFormat(Double amount) {

        BigDecimal bd = new BigDecimal(amount.toString());
        return bd.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * Adds two decimal strings exactly; each must parse as a BigDecimal, and the result keeps the
     * larger scale, so "1.5" plus "2.25" gives "3.75".
     */
    public static String addString(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).toString();
    }

    /**
     * Three-argument version of addString with the same parsing rule.
     */
    public static String addStringThree(String v1, String v2, String v3) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        BigDecimal b3 = new BigDecimal(v3);
        return b1.add(b2).add(b3).toString();
    }

    /**
     * Exact sum of four decimal strings, used for the extra-income total. Example: "8.21" + "1.91"
     * + "0.00" + "0.00" gives "10.12". All four must be parseable decimal strings when it is
     * called.
     */
    public static String addStringFour(String v1, String v2, String v3, String v4) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        BigDecimal b3 = new BigDecimal(v3);
        BigDecimal b4 = new BigDecimal(v4);
        return b1.add(b2).add(b3).add(b4).toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers are started with request code 1, so they are told apart by result code: 11
        // carries the coupon choice and 22 the red-packet choice. Each path reads its extras from
        // data.
        if (resultCode == 11) {
            chooseCouponOrNot = data.getStringExtra("choose_coupon");
            // "true" means a coupon was picked. Its rate replaces any coupon the rules matched,
            // and the label and tip show it parsed as a double, so a returned "1" is shown as
            // "1.0%".
            if (chooseCouponOrNot.equals("true")) {
                mCouponMoney = data.getStringExtra("coupon_money");
                mCouponId = data.getStringExtra("coupon_id");
                mCouponText = data.getStringExtra("coupon_text");

                //投多少送多少加息券
                if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

                    //无投多少送多少活动
                    if (mEveryInvestFlag.equals("0")) {
                        String textChooseCouponAddRate = "已使用" + Double.parseDouble(mCouponMoney) + "%加息券";
                        mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textChooseCouponAddRate, Color.parseColor("#cb0c0c")));

                        mLlCouponTip.setVisibility(View.VISIBLE);
                        mTvCouponTipRate.setText(Double.parseDouble(mCouponMoney) + "%");

                        //有投多少送多少活动
                    } else if (mEveryInvestFlag.equals("1")) {
                        String textChooseCouponAddRate = "已使用" + mEveryInvestRate + "%+" + Double.parseDouble(mCouponMoney) + "%加息券";
                        mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textChooseCouponAddRate, Color.parseColor("#cb0c0c")));

                        mLlCouponTip.setVisibility(View.VISIBLE);
                        // The activity rate and the picked rate are added as doubles before "%" is
                        // appended, for example 0.5 + 1.0 shows "1.5%".
                        mTvCouponTipRate.setText(Double.parseDouble(mEveryInvestRate) + Double.parseDouble(mCouponMoney) + "%");
                    }

                    //无投多少送多少活动
                } else {
                    String textChooseCouponAddRate = "已使用" + Double.parseDouble(mCouponMoney) + "%加息券";
                    mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textChooseCouponAddRate, Color.parseColor("#cb0c0c")));

                    mLlCouponTip.setVisibility(View.VISIBLE);
                    mTvCouponTipRate.setText(Double.parseDouble(mCouponMoney) + "%");
                }

                // Only the coupon income is recomputed here with the picked rate. The other three
                // parts keep the values the amount watcher last set, and the sum is rebuilt from
                // them.
                selectCouponRate = Double.parseDouble(mCouponMoney);
                long temp = Long.parseLong(mEditInvestNum.getText().toString());
                // A zero amount leaves the shown sum untouched. The picker can only be opened with
                // a non-zero amount, but the field may have changed since.
                if (temp != 0 && tag != null) {
                    //天标
                    if (tag.equals("D")) {
                        couponIncome = temp * selectCouponRate * period / 36500.0;

                        //月标
                    } else if (tag.equals("M")) {
                        couponIncome = temp * selectCouponRate * period / 1200.0;
                    }
                    couponIncomeString = doubleFormat(couponIncome);

                    mTvAddrateIncome.setText(addStringFour(couponIncomeString, feeIncomeString, extraIncomeString, reInvestIncomeString));

                }
            } else if (chooseCouponOrNot.equals("false")) {
                // "false" means the picker cleared the coupon: the rate, id and coupon income all
                // go to zero, and the label falls back to the server description or to the
                // activity rate.
                mCouponMoney = "";
                mCouponId = "";
                selectCouponRate = 0.0d;
                couponIncome = 0.0d;
                couponIncomeString = doubleFormat(couponIncome);

                //投多少送多少加息券
                if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

                    //无投多少送多少活动
                    if (mEveryInvestFlag.equals("0")) {
                        mTvCoupon.setText(addRateCouponDesc);
                        mLlCouponTip.setVisibility(View.GONE);

                        //有投多少送多少活动
                    } else if (mEveryInvestFlag.equals("1")) {
                        String textAddRate = "已使用" + mEveryInvestRate + "%加息券";
                        mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                        mLlCouponTip.setVisibility(View.VISIBLE);
                        mTvCouponTipRate.setText(mEveryInvestRate + "%");
                    }

                    //无投多少送多少活动
                } else {
                    mTvCoupon.setText(addRateCouponDesc);
                    mLlCouponTip.setVisibility(View.GONE);
                }

                // The extra sum is rebuilt with the zeroed coupon part only when an amount is
                // present, mirroring the check on the "true" path.
                if (Long.parseLong(mEditInvestNum.getText().toString()) != 0) {
                    mTvAddrateIncome.setText(addStringFour(couponIncomeString, feeIncomeString, extraIncomeString, reInvestIncomeString));
                }
            }
        } else if (resultCode == 22) {
            chooseDiscountOrNot = data.getStringExtra("choose_discount");
            // A picked red packet replaces the matched one; its amount is shown parsed as a
            // double, so "10" appears as "10.0元". "false" clears both fields and restores the
            // default label.
            if (chooseDiscountOrNot.equals("true")) {
                mDiscountMoney = data.getStringExtra("discount_money");
                mDiscountId = data.getStringExtra("discount_id");
                mDiscountText = data.getStringExtra("discount_text");

                String textChooseDiscount = "已为您抵扣" + Double.parseDouble(mDiscountMoney) + "元";
                mTvRedPacket.setText(StringSpecialHelper.buildSpanInvestDiscountString(textChooseDiscount, Color.parseColor("#cb0c0c")));
            } else if (chooseDiscountOrNot.equals("false")) {
                mDiscountMoney = "";
                mDiscountId = "";
                mTvRedPacket.setText(deductionCouponDesc);
            }
        }
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The protocol and risk-book links open in the in-app web page only when init-order
            // supplied a URL.
            if (v == mTvProtocol) {
                if (StringHelper.notEmptyAndNull(mProtocol)) {

                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class,
                            mProtocol));
                }
            } else if (v == mRlCoupon) {
                // Both pickers need a non-zero amount, because the picker receives it together
                // with the currently applied id. The rule match on the amount happens there and
                // not here.
                if (!mEditInvestNum.getText().toString().equals("0") && StringHelper.notEmptyAndNull(mEditInvestNum.getText().toString())) {
                    startActivityForResult(ChooseAddRateCouponActivity.getIntent(mContext, ChooseAddRateCouponActivity.class,
                            mProductCode, mEditInvestNum.getText().toString(), mCouponId), 1);
                } else {
                    Toast.makeText(InvestDongfangActivity.this, "请先输入投资金额", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mRlRedPacket) {
                if (!mEditInvestNum.getText().toString().equals("0") && StringHelper.notEmptyAndNull(mEditInvestNum.getText().toString())) {
                    startActivityForResult(ChooseDiscountActivity.getIntent(mContext, ChooseDiscountActivity.class,
                            mProductCode, mEditInvestNum.getText().toString(), mDiscountId), 1);
                } else {
                    Toast.makeText(InvestDongfangActivity.this, "请先输入投资金额", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mBtnNext) {
                // Next starts the purchase chain only after init-order has set a non-zero base
                // rate, so a press before that data arrives does nothing.
                if (mBaseRate != 0 && StringHelper.notEmptyAndNull(mEditInvestNum.getText().toString())) {
                    requestEvaluate();
                }
            } else if (v == mTvRiskBook) {
                if (StringHelper.notEmptyAndNull(mRiskBook)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mRiskBook));
                }
            } else if (v == mViewAllBalance) {
                // Fills the amount with the smaller of account amount and remaining product
                // amount. The allInvest code set in updateInitOrder may then replace it. Each
                // setText runs the text watcher, which clamps values above the remaining amount.
                if (accAmountInt > avaiableAmount) {
                    mEditInvestNum.setText(String.valueOf(avaiableAmount));
                } else {
                    mEditInvestNum.setText(String.valueOf(accAmountInt));
                }

                // Codes "1" and "2" fill the remaining product amount and "3" fills the account
                // amount. Example for "3": remaining 5000, account 8000 writes 8000, which the
                // watcher clamps to 5000 with a toast.
                if (StringHelper.notEmptyAndNull(allInvest)) {
                    if (allInvest.equals("1")) {
                        mEditInvestNum.setText(String.valueOf(avaiableAmount));
                    } else if (allInvest.equals("2")) {
                        mEditInvestNum.setText(String.valueOf(avaiableAmount));
                    } else if (allInvest.equals("3")) {
                        mEditInvestNum.setText(String.valueOf(accAmountInt));
                    }
                }
            }
        }
    };

    private void requestEvaluate() {
        // The evaluation query sends the base rate and the amount. Only a bizSucc response moves
        // on to updateQueryEvaluate; other responses show the server message.
        mSubscriptions.add(QueryEvaluateAPI.requestEvaluate(mContext, String.valueOf(mBaseRate),
                mEditInvestNum.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryEvaluateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(InvestDongfangActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(QueryEvaluateModel queryEvaluateModel) {
                        mModelQueryEvaluate = queryEvaluateModel;
                        if (mModelQueryEvaluate.bizSucc) {
                            updateQueryEvaluate();
                        } else {
                            Toast.makeText(InvestDongfangActivity.this,
                                    mModelQueryEvaluate.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private QueryEvaluateModel mModelQueryEvaluate;
    private String evaUrl;

    /**
     * Decides the next step from the evaluation switch. With the switch "on", an untested user
     * gets the test prompt, a tested user goes on only if the result allows this purchase, and
     * otherwise sees the reason. With "off" it goes straight to pre-check. Any other value stops
     * the chain.
     */
    private void updateQueryEvaluate() {

        // The test URL is kept in a field because both dialogs read it from their click handlers.
        evaUrl = mModelQueryEvaluate.evaUrl;
        if (mModelQueryEvaluate.evaluatePurchaseSwitch.equals("on")) {
            //未评测，弹框提示并跳转
            if (mModelQueryEvaluate.isEva.equals("0")) {
                showEvaluateDialog();
                //已评测
            } else if (mModelQueryEvaluate.isEva.equals("1")) {
                //评测结果为能购买此产品，直接购买
                if (mModelQueryEvaluate.evaluateAllowPurchase) {
                    requestOrderPreCheck();

                    //评测结果为不适合购买此产品，pop提示不能购买，并可跳转到重新评测页面
                } else {
                    showReasonDialog();
                }
            }
            //功能未开启，直接能买
        } else if (mModelQueryEvaluate.evaluatePurchaseSwitch.equals("off")) {
            requestOrderPreCheck();
        }
    }

    private void showReasonDialog() {
        // Dialog with a custom layout; touches outside do not close it, so the user must press
        // cancel or jump.
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The layout is set on the window only after show(), since the dialog installs its own
        // content when it is first shown and would replace a layout set earlier.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_evaluate_reason);

        TextView mTvReason = (TextView) window.findViewById(R.id.tv_dialog_invest_reason);
        TextView mTvCancel = (TextView) window.findViewById(R.id.tv_dialog_invest_reason_cancel);
        TextView mTvJump = (TextView) window.findViewById(R.id.tv_dialog_invest_reason_jump);

        // The server reason carries literal backslash-n pairs; they are turned into real line
        // breaks before display.
        mTvReason.setText(mModelQueryEvaluate.evaluateNotAllowPurchaseReason.replace("\\n", "\n"));

        mTvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });

        mTvJump.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Jump opens the test page and closes the dialog only when a URL exists; without
                // one the press does nothing and the dialog stays open.
                if (StringHelper.notEmptyAndNull(evaUrl)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, evaUrl));
                    alertDialog.dismiss();
                }
            }
        });
    }

    private void showEvaluateDialog() {
        // Same construction as showReasonDialog with a different layout. Confirm opens the test
        // page; cancel only closes it, so the purchase chain ends there.
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_product_evaluate);

        Button mBtnCancel = (Button) window.findViewById(R.id.btn_evaluate_dialog_cancel);
        Button mBtnConfirm = (Button) window.findViewById(R.id.btn_evaluate_dialog_confirm);

        mBtnCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });

        mBtnConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringHelper.notEmptyAndNull(evaUrl)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, evaUrl));
                    alertDialog.dismiss();
                }
            }
        });
    }

    private InitOrderModel mModelInitOrder;
    /**
     * Collects every request subscription of this screen, so onDestroy can cancel them together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending responses from updating views after the screen is
        // gone.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    private void requestInitOrder() {
        // Without a network the request is not sent; the screen keeps its empty state and Next
        // stays unusable because the base rate is still zero.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        mSubscriptions.add(InitOrderAPI.requestInitOrder(mContext, mProductCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InitOrderModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(InitOrderModel initOrderModel) {
                        mModelInitOrder = initOrderModel;
                        if (mModelInitOrder.bizSucc) {
                            updateInitOrder();
                        } else if (mModelInitOrder.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelInitOrder.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private String addRateCouponDesc;
    private boolean addRaise;

    private void updateInitOrder() {

        //基础收益
        rate = mModelInitOrder.annualRate;
        mExtraAddRate = mModelInitOrder.extraAddRate;              //自动加的点开头为extra
        // The launch bonus is removed from the annual rate, so base and bonus income are computed
        // separately. Example: annual rate 8.0 with bonus 1 gives a base rate of 7.0.
        mBaseRate = rate - mExtraAddRate;          //用于计算的基准率
        tag = mModelInitOrder.periodUnit;
        period = mModelInitOrder.periodLength;

        //投多少送多少加息券收益活动
        if (mModelInitOrder.everyInvestActivityFlag) {
            // The flag is stored as "1" with the activity rate, or as "0" with an empty rate. The
            // label code elsewhere tests both the flag and whether the rate is non-empty.
            mEveryInvestRate = mModelInitOrder.everyInvestAddRate;
            mEveryInvestFlag = "1";
        } else {
            mEveryInvestRate = "";
            mEveryInvestFlag = "0";
        }

        //是否购买再投一次加息券
        if (mModelInitOrder.reInvestActivityFlag == 0) {
            // Flag 0 hides the re-invest row. Flag 1 shows it only while chances remain, and then
            // sets reInvest and the rate used for re-invest income. Other values leave both as
            // they were.
            mLlReInvest.setVisibility(View.GONE);
            reInvest = false;
        } else if (mModelInitOrder.reInvestActivityFlag == 1) {
            if (mModelInitOrder.reInvestChance > 0) {
                mLlReInvest.setVisibility(View.VISIBLE);
                mLlReInvestTip.setVisibility(View.VISIBLE);
                String text = "剩余" + mModelInitOrder.reInvestChance + "次";
                mTvReInvest.setText(StringSpecialHelper.buildReInvestChanceString(text,
                        Color.parseColor("#cb0c0c")));
                reInvest = true;
                reInvestRate = mModelInitOrder.reInvestAddRate;
                mTvReInvestTipRate.setText(mModelInitOrder.reInvestAddRate + "%");
            } else {
                reInvest = false;
                mLlReInvest.setVisibility(View.GONE);
            }
        }

        //限购逻辑
        minAmount = mModelInitOrder.fundInfo.minAmount;
        // The minimum and the remaining amount arrive as strings and must parse as ints. The
        // account amount is already an int.
        minAmountInt = Integer.parseInt(minAmount);
        availBalance = mModelInitOrder.availBalance;
        mEditInvestNum.setHint("可用余额 " + availBalance + "元");

        accAmountInt = mModelInitOrder.accAmountInt;
        avaiableAmount = Integer.parseInt(mModelInitOrder.fundInfo.avaiableAmount);
        // Sets whether the fill-all button is enabled and which allInvest code it uses. Example:
        // remaining 500, minimum 1000, account 800 gives code "1"; remaining 5000, minimum 1000,
        // account 2000 gives code "3". A disabled button sets no code.
        if (avaiableAmount < minAmountInt) {
            if (accAmountInt < minAmountInt) {//账户金额小于起投金额
                if (avaiableAmount < accAmountInt) {
                    mViewAllBalance.setSolid(Color.parseColor("#1470FF"));
                    mViewAllBalance.setEnabled(true);
                    allInvest = "1";
                } else {
                    mViewAllBalance.setSolid(Color.parseColor("#dedede"));
                    mViewAllBalance.setEnabled(false);
                }
            } else {//账户金额不小于起投金额，可全投
                mViewAllBalance.setSolid(Color.parseColor("#1470FF"));
                mViewAllBalance.setEnabled(true);
                allInvest = "2";
            }
        } else {
            if (accAmountInt < minAmountInt) {//账户金额小于起投金额，禁用全投
                mViewAllBalance.setSolid(Color.parseColor("#dedede"));
                mViewAllBalance.setEnabled(false);
            } else {
                mViewAllBalance.setSolid(Color.parseColor("#1470FF"));
                mViewAllBalance.setEnabled(true);
                allInvest = "3";
            }
        }

        mTvResidual.setText(mModelInitOrder.fundInfo.avaiableAmount + "元");
        mTvName.setText(mModelInitOrder.fundInfo.prodName);
        mTvBeginNum.setText(mModelInitOrder.fundInfo.amountText);
        mTvTerm.setText(mModelInitOrder.fundInfo.dateText);
        mTvBuyTips.setText("温馨提示 : " + mModelInitOrder.tip);

        // The response must carry at least two protocols: the first is the purchase agreement and
        // the second the risk notice.
        mProtocol = mModelInitOrder.protocols.get(0).url;
        mTvProtocol.setText("《" + mModelInitOrder.protocols.get(0).name + "》");
        mRiskBook = mModelInitOrder.protocols.get(1).url;
        mTvRiskBook.setText("《" + mModelInitOrder.protocols.get(1).name + "》");

        //投多少送多少加息券
        addRateCouponDesc = mModelInitOrder.addRateCouponDesc;
        // Starting label for the coupon row: the activity rate when that activity is on, otherwise
        // the server's description.
        if (StringHelper.notEmptyAndNull(mEveryInvestFlag) && StringHelper.notEmptyAndNull(mEveryInvestRate)) {

            //无投多少送多少活动
            if (mEveryInvestFlag.equals("0")) {
                mTvCoupon.setText(addRateCouponDesc);
                mLlCouponTip.setVisibility(View.GONE);

                //有投多少送多少活动
            } else if (mEveryInvestFlag.equals("1")) {
                String textAddRate = "已使用" + mEveryInvestRate + "%加息券";
                mTvCoupon.setText(StringSpecialHelper.buildSpanPercentOrNumber(textAddRate, Color.parseColor("#cb0c0c")));
                mLlCouponTip.setVisibility(View.VISIBLE);
                mTvCouponTipRate.setText(mEveryInvestRate + "%");
            }

            //无投多少送多少活动
        } else {
            mTvCoupon.setText(addRateCouponDesc);
            mLlCouponTip.setVisibility(View.GONE);
        }

        deductionCouponDesc = mModelInitOrder.deductionCouponDesc;
        mTvRedPacket.setText(deductionCouponDesc);

        // "0" disables the coupon row and "1" or "2" enables it. Any other value keeps the enabled
        // state from the layout. The red-packet row below follows the same rule.
        if (mModelInitOrder.isAvailableCoupon.equals("0")) {
            mTvCoupon.setTextColor(getResources().getColorStateList(R.color.dongfang_black));
            mRlCoupon.setEnabled(false);
        } else if (mModelInitOrder.isAvailableCoupon.equals("1") || mModelInitOrder.isAvailableCoupon.equals("2")) {
            mTvCoupon.setTextColor(getResources().getColorStateList(R.color.app_color_bottom_blue));
            mRlCoupon.setEnabled(true);
        }

        if (mModelInitOrder.isAvailableDeduction.equals("0")) {
            mTvRedPacket.setTextColor(getResources().getColorStateList(R.color.dongfang_black));
            mRlRedPacket.setEnabled(false);
        } else if (mModelInitOrder.isAvailableDeduction.equals("1") || mModelInitOrder.isAvailableDeduction.equals("2")) {
            mTvRedPacket.setTextColor(getResources().getColorStateList(R.color.app_color_bottom_blue));
            mRlRedPacket.setEnabled(true);
        }

        // Whether the rate tips line starts visible; the amount watcher sets it again once income
        // is computed.
        addRaise = mModelInitOrder.addRaise;
        if (addRaise) {
            mTvAddRateTips.setVisibility(View.VISIBLE);
        } else {
            mTvAddRateTips.setVisibility(View.GONE);
        }

        // The rule lists are cleared and refilled, so a repeated init-order response replaces the
        // rules and does not add to them.
        mListIsCoupon.clear();
        if (mModelInitOrder.isCoupon != null && mModelInitOrder.isCoupon.size() > 0) {
            mListIsCoupon.addAll(mModelInitOrder.isCoupon);
        }

        mListIsDeduction.clear();
        if (mModelInitOrder.isDeduction != null && mModelInitOrder.isDeduction.size() > 0) {
            mListIsDeduction.addAll(mModelInitOrder.isDeduction);
        }

        // Pre-checks the protocol box when the server asks. setChecked fires the checkbox
        // listener, which re-evaluates the Next button.
        if (StringHelper.notEmptyAndNull(mModelInitOrder.purchaseProtocolChooseFlag)) {
            if (mModelInitOrder.purchaseProtocolChooseFlag.equals("1")) {
                mCbProtocol.setChecked(true);
            } else if (mModelInitOrder.purchaseProtocolChooseFlag.equals("0")) {
                mCbProtocol.setChecked(false);
            }
        }
    }

    private OrderPreCheckModel mModelOrderPreCheck;

    private void requestOrderPreCheck() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The pre-check sends the product code and the amount text read at send time. On bizSucc
        // it goes on to trade dispatch; FORCE_LOG_OUT and other failures are handled as in
        // requestInitOrder.
        mSubscriptions.add(OrderPreCheckAPI.requestOrderPreCheck(mContext, mProductCode, mEditInvestNum.getText()
                .toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderPreCheckModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(InvestDongfangActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(OrderPreCheckModel orderPreCheckModel) {
                        mModelOrderPreCheck = orderPreCheckModel;
                        if (mModelOrderPreCheck.bizSucc) {
                            updateOrderPreCheck();
                        } else if (mModelOrderPreCheck.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext,
                                    mModelOrderPreCheck.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * A successful pre-check goes straight to trade dispatch.
     */
    private void updateOrderPreCheck() {
        requestTradeDispatch();
    }

    private TradeDispatchModel mModelTradeDispatch;

    private void requestTradeDispatch() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Dispatch sends the same product code and amount. Its pageCode decides where the purchase
        // continues.
        mSubscriptions.add(TradeDispatchAPI.requestTradeDispatch(mContext, mProductCode, mEditInvestNum.getText()
                .toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TradeDispatchModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(InvestDongfangActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(TradeDispatchModel tradeDispatchModel) {
                        mModelTradeDispatch = tradeDispatchModel;
                        if (mModelTradeDispatch.bizSucc) {
                            updateTradeDispatch();
                        } else if (mModelTradeDispatch.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext,
                                    mModelTradeDispatch.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void updateTradeDispatch() {
        // "7" opens the bid screen with the order key, the amount and the applied coupon and
        // packet. "2", "5" and "6" open the one-step setup screen for real name, bank card or
        // trade password, carrying the same order data. "3" shows the bank authorization dialog.
        // Any other code does nothing.
        switch (mModelTradeDispatch.pageCode) {
            case "7":
                startActivity(BankBidActivity.getIntent(mContext, BankBidActivity.class, mProductCode,
                        mModelTradeDispatch.orderKey,
                        mEditInvestNum.getText().toString(),
                        mDiscountMoney,
                        mDiscountId,
                        mCouponId));
                break;
            case "2":
                startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_REAL_NAME, OneStepActivity.JUMP_INVEST, mProductCode,
                        mModelTradeDispatch.orderKey,
                        mCouponId,
                        mDiscountId,
                        mDiscountMoney,
                        mEditInvestNum.getText().toString()));
                break;
            case "5":
                startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_ADD_BANK, OneStepActivity.JUMP_INVEST, mProductCode,
                        mModelTradeDispatch.orderKey,
                        mCouponId,
                        mDiscountId,
                        mDiscountMoney,
                        mEditInvestNum.getText().toString()));
                break;
            case "6":
                startActivity(OneStepActivity.getIntent(mContext, OneStepActivity.class, OneStepActivity.TYPE_SET_TRADE_PWD, OneStepActivity.JUMP_INVEST, mProductCode,
                        mModelTradeDispatch.orderKey,
                        mCouponId,
                        mDiscountId,
                        mDiscountMoney,
                        mEditInvestNum.getText().toString()));
                break;
            case "3":
                DialogHelper.showBankAuthDialog(mContext);
                break;
        }
    }
}
