/*
 * Runs a withdrawal screen. Each time it resumes it fetches the account's withdrawal info, fills
 * in the bank card, balances and tips, and stores the available amount that later checks compare
 * against. One text watcher covers both the amount and password fields: it enables submit only
 * while an amount is typed, caps the amount at the available sum, and shows the coupon hint and
 * reinvest row from flags set by the info response. Submit checks the amount against a 100 minimum
 * rule, then asks the bank-cash service for an HTML page that opens in a web activity. A separate
 * chain sends the amount and encoded password to the withdraw service, looks up the order result
 * by its number and opens a result screen.
 */
package com.dz.financing.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.activity.common.OrderResultActivity;
import com.dz.financing.api.mine.BankCashAPI;
import com.dz.financing.api.mine.WithDrawAPI;
import com.dz.financing.api.mine.WithDrawInfoQueryAPI;
import com.dz.financing.api.mine.WithDrawResultAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.StringSpecialHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.BankCashModel;
import com.dz.financing.model.mine.WithDrawInfoQueryModel;
import com.dz.financing.model.mine.WithDrawModel;
import com.dz.financing.model.mine.WithDrawResultModel;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in the fields below; the info response fills most of it, and the click
 * listener and text watcher read it.
 */
public class WithDrawActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TextView mTvAvailableMoney;
    private TextView mTvWithDrawTip;
    private TextView mTvTimeTip;
    private TextView mTvMoneyTip;
    private TextView mTvHint;
    private TextView mTvGetAll;
    private TextView mTvRecord;
    private Button mViewSubmit;
    private EditText mViewInputMoney;
    private EditText mViewInputPwd;
    private ImageView mIvEye;
    private ImageView mIvBankIcon;
    private TextView mTvBankInfo;
    private TextView mTvBankTip;
    private TextView mTvReInvest;
    private LinearLayout mLlReInvest;
    private RelativeLayout mRlAvailable;
    private LinearLayout mLlFreeze;
    private TextView mTvAccountBalance;
    private TextView mTvPresentBalance;
    private TextView mTvFreezingBalance;

    /**
     * Available amount as text from the last successful info response. It stays null until then,
     * and the submit checks and text watcher parse it with Double.parseDouble.
     */
    private String mAvailableMoney;

    /**
     * Latest info response; showSuperviseDialog reads its displayContent after updateWithDrawInfo
     * has stored it.
     */
    private WithDrawInfoQueryModel mModelInfo;
    /**
     * Latest withdraw response; requestWithDrawResult reads its orderNo, so it must be set before
     * that call.
     */
    private WithDrawModel mModelWithDraw;
    private WithDrawResultModel mModelResult;

    /**
     * Only the info request is kept, so that onPause can cancel it.
     */
    private Subscription mInfoSubscription;

    /**
     * True while the password is masked as dots; the eye icon flips it.
     */
    private boolean isPoint = true;

    /**
     * Set by updateWithDrawInfo when the response has coupon or deduction tip text; the hint is
     * only shown once an amount has been entered.
     */
    private boolean showCouponString = false;
    /**
     * Set by updateWithDrawInfo from the reinvest flag and chance count; the text watcher turns it
     * into row visibility.
     */
    private boolean showReInvest;


    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_with_draw);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_with_draw);
        mTvRecord = (TextView) findViewById(R.id.tv_with_draw_record);
        mIvBankIcon = (ImageView) findViewById(R.id.iv_with_draw_bank_icon);
        mTvBankInfo = (TextView) findViewById(R.id.tv_with_draw_bank_info);
        mTvBankTip = (TextView) findViewById(R.id.tv_with_draw_bank_tip);
        mTvAvailableMoney = (TextView) findViewById(R.id.tv_with_draw_available_money);
        mViewInputMoney = (EditText) findViewById(R.id.view_with_draw_money);
        mTvGetAll = (TextView) findViewById(R.id.tv_with_draw_all);
        mTvWithDrawTip = (TextView) findViewById(R.id.tv_with_draw_with_draw_tip);
        mViewInputPwd = (EditText) findViewById(R.id.view_with_draw_pwd);
        mViewSubmit = (Button) findViewById(R.id.view_with_draw_submit);
        mTvTimeTip = (TextView) findViewById(R.id.tv_with_draw_time_tip);
        mIvEye = (ImageView) findViewById(R.id.iv_password_visible);
        mTvMoneyTip = (TextView) findViewById(R.id.tv_with_draw_money_tip);
        mTvHint = (TextView) findViewById(R.id.tv_with_draw_hint);
        mLlReInvest = (LinearLayout) findViewById(R.id.ll_with_draw_re_invest);
        mTvReInvest = (TextView) findViewById(R.id.tv_with_draw_re_invest);
        mRlAvailable = (RelativeLayout) findViewById(R.id.rl_with_draw_available);
        mLlFreeze = (LinearLayout) findViewById(R.id.ll_with_draw_freeze);
        mTvAccountBalance = (TextView) findViewById(R.id.tv_with_draw_account_balance);
        mTvPresentBalance = (TextView) findViewById(R.id.tv_with_draw_present_balance);
        mTvFreezingBalance = (TextView) findViewById(R.id.tv_with_draw_freezing_balance);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WithDrawActivity.this.finish();
            }
        });
        // Requests a numeric keyboard for the amount, which the later Double.parseDouble calls
        // read.
        mViewInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        mViewInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Submit starts disabled and only the text watcher enables it, once the amount field is
        // non-empty.
        mViewSubmit.setEnabled(false);
    }

    @Override
    protected void onResume() {
        // Info is fetched on every resume, so returning from the bank page or the record list
        // refreshes the balances.
        requestWithDrawInfo();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cancels a pending info request so a late response does not update a paused screen; the
        // next resume sends a new one.
        if (mInfoSubscription != null) {
            mInfoSubscription.unsubscribe();
        }
        super.onPause();
    }

    @Override
    public void setClickEvent() {
        mTvGetAll.setOnClickListener(noDoubleClickListener);
        mViewSubmit.setOnClickListener(noDoubleClickListener);
        // Both fields share one watcher, so editing the password also re-runs the amount checks
        // and visibility updates.
        mViewInputMoney.addTextChangedListener(textWatcher);
        mViewInputPwd.addTextChangedListener(textWatcher);

        mTvRecord.setOnClickListener(noDoubleClickListener);
        mIvEye.setOnClickListener(noDoubleClickListener);

    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mTvGetAll) {
                // Fills in exactly the available amount, which passes the watcher's cap because it
                // is not greater than itself; before info loads, the null value clears the field.
                mViewInputMoney.setText(mAvailableMoney);
            } else if (v == mTvRecord) {
                startActivity(WithdrawRecordActivity.getIntent(mContext, WithdrawRecordActivity.class));
            } else if (v == mViewSubmit) {
                // The amount field holds text here, since submit is enabled only while it does.
                // mAvailableMoney is null until the info request has succeeded once; it is asked for again then.
                if (mAvailableMoney == null) {
                    requestWithDrawInfo();
                } else if (Double.parseDouble(mAvailableMoney)==0) {
                    Toast.makeText(WithDrawActivity.this,getString(R.string.toast_with_draw_not_available),Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(mAvailableMoney) <100 && Double.parseDouble(mViewInputMoney.getText().toString()) != Double.parseDouble(mAvailableMoney)){
                    Toast.makeText(WithDrawActivity.this,getString(R.string.toast_with_draw_low_rather_min),Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(mAvailableMoney) >= 100 && Double.parseDouble(mViewInputMoney.getText().toString())<100){
                    Toast.makeText(WithDrawActivity.this,getString(R.string.toast_with_draw_high_rather_min),Toast.LENGTH_SHORT).show();
                } else {
                    // Only the amount is sent on this path; the password field is not read here.
                    bankCashResult();
                }
            } else if (v == mIvEye) {
                // The revealed mode switches to a visible-text password variation.
                if (isPoint) {
                    mViewInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mIvEye.setImageResource(R.mipmap.ic_withdraw_password_off);
                    isPoint = false;
                } else {
                    mViewInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvEye.setImageResource(R.mipmap.ic_withdraw_password_on);
                    isPoint = true;
                }
            }
        }
    };

    /**
     * Runs after every edit of either field, and keeps the submit state, amount cap and hint rows
     * in step with the current amount.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("----", "---beforeTextChanged-->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("----", "--onTextChanged--->");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("----", "--afterTextChanged--->");

            // Enabling depends only on the amount; an empty password still leaves submit enabled.
            if (StringHelper.notEmptyAndNull(mViewInputMoney.getText().toString())) {
                mViewSubmit.setEnabled(true);
            } else {
                mViewSubmit.setEnabled(false);
            }

            if (StringHelper.notEmptyAndNull(mViewInputMoney.getText().toString())) {
                // With "200" available, typing 300 shows the snackbar and resets the field to
                // "200". That setText calls this method again, where 200 > 200 is false, so it
                // stops after one extra pass.
                if (mAvailableMoney != null && Double.parseDouble(mViewInputMoney.getText().toString()) > Double.parseDouble(mAvailableMoney)) {
                    Snackbar.make(mViewInputMoney, "提现金额不能大于可提现金额", Snackbar.LENGTH_SHORT).show();
                    mViewInputMoney.setText(mAvailableMoney);
                }
                // The hint and reinvest rows show only while an amount is present, and they follow
                // the flags from the last info response.
                if (showCouponString) {
                    mTvHint.setVisibility(View.VISIBLE);
                } else {
                    mTvHint.setVisibility(View.GONE);
                }
                if (showReInvest) {
                    mLlReInvest.setVisibility(View.VISIBLE);
                } else {
                    mLlReInvest.setVisibility(View.GONE);
                }
            } else {
                // Clearing the amount hides both rows whatever the flags say.
                mTvHint.setVisibility(View.GONE);
                mLlReInvest.setVisibility(View.GONE);
            }
        }
    };

    private void showSuperviseDialog() {
        // Tapping outside the dialog closes it, and so does its button.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The window content is set after show so the custom layout replaces the dialog's own
        // content.
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_supervise);
        TextView mTvButton = (TextView) window.findViewById(R.id.tv_supervise_dialog_button);
        TextView mTvText = (TextView) window.findViewById(R.id.tv_supervise_dialog_text);
        // Turns the literal text u3000u3000 into two ideographic spaces, and escaped \r\n
        // sequences into real line breaks, before display.
        mTvText.setText(mModelInfo.displayContent.replace("u3000u3000", "\u3000\u3000").replace("\\r\\n", "\r\n"));
        mTvButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void requestWithDrawInfo() {
        // With no network, only a toast is shown and the fields keep whatever values they already
        // had.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            mInfoSubscription = WithDrawInfoQueryAPI.requestWithDrawInfo(mContext)
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                    .subscribe(new Subscriber<WithDrawInfoQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the info request shows the same no-network toast.
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(WithDrawInfoQueryModel withDrawInfoQueryModel) {

                            mModelInfo = withDrawInfoQueryModel;
                            if (mModelInfo.bizSucc) {
                                updateWithDrawInfo();
                            } else {
                                // A FORCE_LOG_OUT code opens the two-device dialog, whose button
                                // logs out to home and then closes the dialog; any other failure
                                // just shows errMsg.
                                if (mModelInfo.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelInfo.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void updateWithDrawInfo() {
        // The default bank icon is shown while loading and if the image fails.
        Picasso.with(mContext).load(mModelInfo.bankIconUrl).placeholder(R.mipmap.ic_bank_default).error(R.mipmap.ic_bank_default).into(mIvBankIcon);
        mTvBankInfo.setText(mModelInfo.bankName + " " + mModelInfo.bankAccount);
        // Expects part2 to have at least five entries and part1 at least two; a shorter list makes
        // get throw.
        mTvBankTip.setText(mModelInfo.part2.get(2).value);
        mTvWithDrawTip.setText(mModelInfo.part1.get(1).value);
        // The display flag chooses between the three-balance block and the single available line;
        // both show availWithdrawAmount.
        if (mModelInfo.display) {
            mLlFreeze.setVisibility(View.VISIBLE);
            mRlAvailable.setVisibility(View.GONE);
            mTvAccountBalance.setText(mModelInfo.balance);
            mTvPresentBalance.setText(mModelInfo.availWithdrawAmount);
            mTvFreezingBalance.setText(mModelInfo.blockedBalances);
        } else {
            mLlFreeze.setVisibility(View.GONE);
            mRlAvailable.setVisibility(View.VISIBLE);
            mTvAvailableMoney.setText(mModelInfo.availWithdrawAmount);
        }
        mTvTimeTip.setText("② " + mModelInfo.part2.get(3).value);
        mTvMoneyTip.setText("① " + mModelInfo.part2.get(4).value);
        // From here on, the submit checks and the amount cap use this value.
        mAvailableMoney = mModelInfo.availWithdrawAmount;
        // Only the flag is stored here; the hint's visibility waits for the text watcher.
        if (StringHelper.notEmptyAndNull(mModelInfo.availBounsAndDeduTips)) {
            showCouponString = true;
            mTvHint.setText(mModelInfo.availBounsAndDeduTips);
        } else {
            showCouponString = false;
        }

        // Flag 0 hides the row. Flag 1 sets the styled text only when chances remain, and the row
        // appears once an amount is entered. Any other flag value leaves showReInvest and the row
        // as they were.
        if (mModelInfo.reInvestActivityFlag == 0) {
            mLlReInvest.setVisibility(View.GONE);
            showReInvest = false;
        } else if (mModelInfo.reInvestActivityFlag == 1) {
            if (mModelInfo.reInvestChance > 0) {
                mTvReInvest.setText(StringSpecialHelper.buildWithDrawString(mModelInfo.reInvestAddRateDesc, Color.parseColor("#CB0C0C")));
                showReInvest = true;
            } else {
                mLlReInvest.setVisibility(View.GONE);
                showReInvest = false;
            }
        }

        // The dialog can reappear every time info reloads, which happens on each resume.
        if (mModelInfo.canDisPlayContent) {
            showSuperviseDialog();
        }
    }

    /**
     * Sends the amount and encoded password, and on business success moves on to the result query
     * by order number.
     */
    private void requestWithDraw() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Any exception raised while encoding the password or building the request is caught
            // and printed, and no request goes out.
            try {
                WithDrawAPI.requestWithDraw(mContext,
                        mViewInputMoney.getText().toString(),
                        AppSafeHelper.encode(mViewInputPwd.getText().toString()))
                        .subscribeOn(Schedulers.io())//请求在新的线程中执行
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                        .subscribe(new Subscriber<WithDrawModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(WithDrawModel withDrawModel) {
                                mModelWithDraw = withDrawModel;
                                // mModelWithDraw is stored before this call because the result
                                // query reads its orderNo.
                                if (mModelWithDraw.bizSucc) {
                                    updateWithDraw();
                                } else {
                                    Toast.makeText(mContext, mModelWithDraw.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateWithDraw() {
        requestWithDrawResult();
    }

    private void requestWithDrawResult() {
        // Looks up the order number from the withdraw response; unlike the other requests, this
        // one does not check the network first.
        WithDrawResultAPI.requestResult(mContext, mModelWithDraw.orderNo)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new Subscriber<WithDrawResultModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WithDrawResultModel withDrawResultModel) {
                        mModelResult = withDrawResultModel;
                        if (mModelResult.bizSucc) {
                            updateWithDrawResult();
                        } else {
                            // Failures are handled as in the info request: forced logout opens the
                            // two-device dialog, and anything else shows errMsg.
                            if (mModelResult.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelResult.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateWithDrawResult() {
        // Passes the result icon, name and value under the withdraw result key, then finishes, so
        // going back skips this form.
        startActivity(OrderResultActivity.getIntent(mContext, OrderResultActivity.class, "order_result_with_draw", mModelResult.iconUrl, mModelResult.name, mModelResult.value, ""));
        finish();
    }

    private void bankCashResult() {
        // The amount is sent as typed; by this point it has passed the minimum checks in the
        // submit branch.
        BankCashAPI.bankCash(mContext, mViewInputMoney.getText().toString())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new Subscriber<BankCashModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the no-network toast, and the form stays as it is.
                        Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BankCashModel bankCashModel) {
                        if (bankCashModel.bizSucc) {
                            // The returned HTML goes to the web activity under the "html" extra;
                            // this screen stays open beneath it and refreshes its info when it
                            // resumes.
                            Intent intent = new Intent(WithDrawActivity.this, CommonIntentHtmlActivity.class);
                            intent.putExtra("html", bankCashModel.html);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, bankCashModel.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
