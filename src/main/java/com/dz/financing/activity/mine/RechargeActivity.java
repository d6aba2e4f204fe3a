/*
 * Drives a screen where the user tops up their account from a bound bank card, chaining several
 * network calls on RxJava with work on the io scheduler and results delivered on the main thread.
 * Setup loads the recharge info (bank, pay channel, protocol link, minimum amount), and that
 * response then triggers the limit query, because the limit query needs the channel. Pressing
 * submit puts the button into its progress state and calls submit-recharge to obtain an order
 * number, then the recharge request, whose returned HTML opens in another activity. A further
 * chain runs confirm, then the auth-code dialog, then withhold, then the result query, and ends on
 * the order result screen. Every step reads state left in fields by the step before it, chiefly
 * mPayChannel, mOrderNo and the last response models.
 */
package com.dz.financing.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.activity.common.OrderResultActivity;
import com.dz.financing.api.mine.ConfirmRechargeAPI;
import com.dz.financing.api.mine.ReChargeAPI;
import com.dz.financing.api.mine.RechargeInfoQueryAPI;
import com.dz.financing.api.mine.RechargeLimitQueryAPI;
import com.dz.financing.api.mine.RechargeResultAPI;
import com.dz.financing.api.mine.RequestWithholdAPI;
import com.dz.financing.api.mine.SubmitRechargeAPI;
import com.dz.financing.api.product.FuYouPayAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.ConfirmRechargeModel;
import com.dz.financing.model.mine.ReChargeModel;
import com.dz.financing.model.mine.RechargeInfoQueryModel;
import com.dz.financing.model.mine.RechargeLimitQueryModel;
import com.dz.financing.model.mine.RechargeResultModel;
import com.dz.financing.model.mine.RequestWithholdModel;
import com.dz.financing.model.mine.SubmitRechargeModel;
import com.dz.financing.model.product.FuYouPayModel;
import com.dz.financing.model.product.SubmitTradeModel;
import com.dz.financing.model.product.VerifyTradePwdModel;
import com.dz.financing.view.CircleProgressButton;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值
 */
public class RechargeActivity extends BaseSwipeActivity {

    /**
     * Each m-Model field holds the last response of its request, and later steps read it.
     */
    private RechargeInfoQueryModel mModelRechargeInfoQuery;
    private RechargeLimitQueryModel mModelRechargeLimitQuery;
    private SubmitRechargeModel mModelSubmitRecharge;
    private SubmitTradeModel mModelSubmitTrade;
    private VerifyTradePwdModel mModelVerifyTradePwd;
    private ConfirmRechargeModel mModelConfirmRecharge;
    private FuYouPayModel mModelFuYouPay;
    private RequestWithholdModel mModelRequestWithhold;
    private RechargeResultModel mModelRechargeResult;
    private RechargeResultModel mModelRechargeResultXinGe;
    private Toolbar mToolbar;
    private TextView mTvRechargeRecord;
    private ImageView mIvBankIcon;
    private TextView mTvBankInfo;
    private EditText mViewInputMoney;
    private TextView mTvBankLimit;
    private CheckBox mCbProtocol;
    private TextView mTvProtocol;
    private CircleProgressButton mViewSubmit;
    /**
     * Copied from the info response in updateRechargeInfo. It is then passed to the limit, submit,
     * recharge and withhold requests, so none of those should run before the info query succeeds.
     */
    private String mPayChannel;
    /**
     * Set only in updateSubmitRecharge, and only to a non-empty order number. The recharge,
     * confirm, withhold and result requests all send it.
     */
    private String mOrderNo;
    /**
     * URL of the first protocol entry in the info response. A tap on the protocol text opens it
     * only when it is non-empty.
     */
    private String mProtocol;
    /**
     * Copied from the info response's lowLimit. In this class it is used only to build the
     * condition label.
     */
    private int mMinMoney;
    private TextView mTvCondition;
    /**
     * Re-evaluates the submit button's enabled state after every edit to the amount field. The
     * checkbox listener in setClickEvent applies the same two-part rule.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Submit is enabled only when the amount text is non-empty and the protocol box is
            // checked. For example, "500" with the box unchecked leaves the button disabled. This
            // condition must stay identical to the one in the checkbox listener, or the button
            // state would depend on which control changed last.
            if (StringHelper.notEmptyAndNull(mViewInputMoney.getText().toString()) && mCbProtocol.isChecked()) {
                mViewSubmit.setEnabled(true);
            } else {
                mViewSubmit.setEnabled(false);
            }
        }
    };
    /**
     * A single listener serves three views and picks its branch by comparing view references.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mTvRechargeRecord) {
                startActivity(RechargeRecordActivity.getIntent(mContext, RechargeRecordActivity.class));
            } else if (view == mTvProtocol) {
                if (StringHelper.notEmptyAndNull(mProtocol)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mProtocol));
                }
            } else if (view == mViewSubmit) {
                // clickOpen puts the button into its progress state before the chain starts. Each
                // failure path in the submit and recharge requests calls clickClose to undo it,
                // and onResume also resets it.
                mViewSubmit.clickOpen();
                requestSubmitRecharge();
            }
        }
    };

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_recharge);
        mTvRechargeRecord = (TextView) findViewById(R.id.tv_recharge_record);
        mIvBankIcon = (ImageView) findViewById(R.id.iv_recharge_bank_icon);
        mTvBankInfo = (TextView) findViewById(R.id.tv_recharge_bank);
        mViewInputMoney = (EditText) findViewById(R.id.view_recharge_money);
        mTvBankLimit = (TextView) findViewById(R.id.tv_recharge_bank_limit);
        mCbProtocol = (CheckBox) findViewById(R.id.cb_recharge_protocol);
        mTvProtocol = (TextView) findViewById(R.id.tv_recharge_protocol);
        mViewSubmit = (CircleProgressButton) findViewById(R.id.view_recharge_submit);
        mTvCondition = (TextView) findViewById(R.id.tv_dongfang_recharge_condition);
    }

    /**
     * Wires the back arrow, sets the initial control state and starts the first network request.
     */
    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // The box starts checked, but the button starts disabled because the amount field is still
        // empty.
        mCbProtocol.setChecked(true);
        mViewSubmit.setEnabled(false);
        // TYPE_CLASS_NUMBER with no decimal or sign flag lets the user type only digits, so
        // amounts are whole numbers: "200" can be typed but "200.5" cannot.
        mViewInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts the info request, and its success handler chains the limit request.
        requestRechargeInfo();
    }

    @Override
    public void setClickEvent() {
        mTvRechargeRecord.setOnClickListener(noDoubleClickListener);
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewSubmit.setOnClickListener(noDoubleClickListener);
        mViewInputMoney.addTextChangedListener(textWatcher);
        // Mirrors the text watcher's rule so that toggling the box also updates the button.
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCbProtocol.isChecked() && StringHelper.notEmptyAndNull(mViewInputMoney.getText().toString())) {
                    mViewSubmit.setEnabled(true);
                } else {
                    mViewSubmit.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取充值基本信息
     */
    private void requestRechargeInfo() {
        // With no network the method shows a toast and sends nothing. There is no retry, so the
        // bank info and limit stay empty until the activity is opened again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            RechargeInfoQueryAPI.requestRechargeInfo(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeInfoQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RechargeInfoQueryModel rechargeInfoQueryModel) {
                            // The response is stored before it is checked, so updateRechargeInfo
                            // can read it from the field.
                            mModelRechargeInfoQuery = rechargeInfoQueryModel;
                            if (mModelRechargeInfoQuery.bizSucc) {
                                updateRechargeInfo();
                            } else {
                                // FORCE_LOG_OUT gets a dialog whose button logs the user out and
                                // returns home. Any other business error shows the server's errMsg
                                // as a toast. The other requests in this class handle this code
                                // the same way, except the submit and recharge requests, which
                                // only show errMsg.
                                if (mModelRechargeInfoQuery.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRechargeInfoQuery.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新充值基本信息
     */
    private void updateRechargeInfo() {
        // The channel must be assigned before requestRechargeLimit runs, because that request
        // reads mPayChannel.
        mPayChannel = mModelRechargeInfoQuery.payChannel;
        requestRechargeLimit();
        // Picasso shows the default bank icon while loading and also when the image fails to load.
        Picasso.with(mContext).load(mModelRechargeInfoQuery.bankImgUrl).placeholder(R.mipmap.ic_bank_default).error(R.mipmap.ic_bank_default).into(mIvBankIcon);
        mTvBankInfo.setText(mModelRechargeInfoQuery.bankName + " " + mModelRechargeInfoQuery.bankAccount);
        // This requires contractDatas to hold at least one entry: an empty list throws
        // IndexOutOfBoundsException here, and the lines after it do not run.
        mProtocol = mModelRechargeInfoQuery.contractDatas.get(0).url;
        mMinMoney = mModelRechargeInfoQuery.lowLimit;
        // For example, a lowLimit of 100 shows "充值金额需大于等于100元", which says the amount must be at
        // least 100 yuan.
        mTvCondition.setText("充值金额需大于等于" + mMinMoney + "元");
    }

    /**
     * 获取充值限额
     */
    private void requestRechargeLimit() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Runs only from updateRechargeInfo, so mPayChannel already holds the channel from the
            // info response.
            RechargeLimitQueryAPI.requestRechargeLimit(mContext, mPayChannel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeLimitQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed limit request shows nothing, and the limit label keeps whatever
                        // text the layout gave it.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(RechargeLimitQueryModel rechargeLimitQueryModel) {
                            mModelRechargeLimitQuery = rechargeLimitQueryModel;
                            if (mModelRechargeLimitQuery.bizSucc) {
                                updateRechargeLimit();
                            } else {
                                if (mModelRechargeLimitQuery.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRechargeLimitQuery.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新充值限额
     */
    private void updateRechargeLimit() {
        // The server's limit message is shown exactly as received, with no formatting.
        mTvBankLimit.setText(mModelRechargeLimitQuery.limitMsg);
    }

    /**
     * 提交充值
     */
    private void requestSubmitRecharge() {
        // clickClose undoes the clickOpen that the submit click performed, so the button leaves
        // its progress state.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The amount is sent exactly as typed, as a digits-only string.
            SubmitRechargeAPI.requestSubmitRecharge(mContext, mPayChannel, mViewInputMoney.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SubmitRechargeModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickClose();
                            // Any transport error, not only a missing connection, shows the
                            // no-network message and resets the button.
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(SubmitRechargeModel submitRechargeModel) {
                            mModelSubmitRecharge = submitRechargeModel;
                            // On success the chain continues. On a business failure the button is
                            // reset and errMsg is shown; unlike the other handlers, this one has
                            // no FORCE_LOG_OUT branch.
                            if (mModelSubmitRecharge.bizSucc) {
                                updateSubmitRecharge();
                            } else {
                                mViewSubmit.clickClose();
                                Toast.makeText(mContext, mModelSubmitRecharge.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新充值
     */
    private void updateSubmitRecharge() {
        // The chain continues only when the server returned a non-empty order number. Otherwise
        // nothing further happens and the button stays in its progress state until onResume resets
        // it.
        if (StringHelper.notEmptyAndNull(mModelSubmitRecharge.orderNo)) {
            mOrderNo = mModelSubmitRecharge.orderNo;
            requestReCharge();
        }
    }

    /**
     * 充值请求，成功后打开返回的页面
     */
    private void requestReCharge() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the channel and order number together with the fixed string "account".
            ReChargeAPI.reCharge(mContext, mPayChannel, mOrderNo, "account")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReChargeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickClose();
                            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ReChargeModel reChargeModel) {
                            // On success the server's HTML goes to CommonIntentHtmlActivity under
                            // the extra key "html". The button is not reset here; onResume resets
                            // it when the user comes back.
                            if (reChargeModel.bizSucc) {
                                Intent intent = new Intent(RechargeActivity.this, CommonIntentHtmlActivity.class);
                                intent.putExtra("html", reChargeModel.html);
                                startActivity(intent);
                            } else {
                                mViewSubmit.clickClose();
                                Toast.makeText(mContext, reChargeModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * 充值交易确认
     */
    private void requestConfirmRecharge() {
        // Unlike the submit path, a missing network here shows a toast without calling clickClose.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            ConfirmRechargeAPI.requestConfirmRecharge(mContext, mOrderNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ConfirmRechargeModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors are dropped with no message and no button reset.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ConfirmRechargeModel confirmRechargeModel) {
                            // On a business failure the button is reset before the logout dialog
                            // or toast is shown.
                            mModelConfirmRecharge = confirmRechargeModel;
                            if (mModelConfirmRecharge.bizSucc) {
                                updateConfirmRecharge();
                            } else {
                                mViewSubmit.clickClose();
                                if (mModelConfirmRecharge.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelConfirmRecharge.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新充值交易确认
     */
    private void updateConfirmRecharge() {
        // The auth-code payment step runs only when the server reports needVerifyPass. Otherwise
        // the chain stops here.
        if (mModelConfirmRecharge.needVerifyPass) {
            requestFuYouPay();
        }
    }

    /**
     * 富友鉴权支付
     */
    private void requestFuYouPay() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The order number is read from the submit response, which holds the same value as
            // mOrderNo because updateSubmitRecharge copied it. The fixed strings "deposit" and ""
            // are passed unchanged.
            FuYouPayAPI.requestFuYouPay(mContext, mModelSubmitRecharge.orderNo, "deposit", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FuYouPayModel>() {
                        // onCompleted and onError both call clickOpen, so the button goes back
                        // into its progress state. onCompleted is delivered after onNext, so it
                        // runs after any clickClose made in the failure branch below.
                        @Override
                        public void onCompleted() {
                            mViewSubmit.clickOpen();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickOpen();
                        }

                        @Override
                        public void onNext(FuYouPayModel fuYouPayModel) {
                            // The response is kept because requestRechargeWithhold later reads its
                            // token.
                            mModelFuYouPay = fuYouPayModel;
                            if (mModelFuYouPay.bizSucc) {
                                updateFuYouPay();
                            } else {
                                mViewSubmit.clickClose();
                                if (mModelFuYouPay.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelFuYouPay.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新富友鉴权支付
     */
    private void updateFuYouPay() {
        // Shows the server's desc text in a dialog with a confirm listener and a cancel listener.
        DialogHelper.showFuYouPayDialog(mContext, mModelFuYouPay.desc, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // An empty auth code shows a toast and leaves the dialog open, so the user can
                // type the code and try again. A non-empty code closes the dialog and is passed on
                // to the withhold request.
                if (StringHelper.notEmptyAndNull(DialogHelper.getAuthCode())) {
                    DialogHelper.dismissFuYouDialog();
                    requestRechargeWithhold(DialogHelper.getAuthCode());
                } else {
                    Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Cancel resets the button and closes the dialog without sending anything.
                mViewSubmit.clickClose();
                DialogHelper.dismissFuYouDialog();
            }
        });
    }

    /**
     * 请求充值代扣
     */
    private void requestRechargeWithhold(String authCode) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The amount is read from the input field again here, so it is the text present when
            // the code is confirmed. The token comes from the earlier payment response, which must
            // therefore have succeeded first.
            RequestWithholdAPI.requestWithhold(mContext, mPayChannel, mOrderNo, mViewInputMoney.getText().toString(), authCode, mModelFuYouPay.token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RequestWithholdModel>() {
                        @Override
                        public void onCompleted() {
                            // As in requestFuYouPay, both completion and error put the button back
                            // into its progress state.
                            mViewSubmit.clickOpen();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickOpen();
                        }

                        @Override
                        public void onNext(RequestWithholdModel requestWithholdModel) {
                            mModelRequestWithhold = requestWithholdModel;
                            if (mModelRequestWithhold.bizSucc) {
                                updateRechargeWithhold();
                            } else {
                                // A failed withhold goes no further: the logout dialog or the
                                // error toast is shown, and the result query is not made.
                                if (mModelRequestWithhold.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRequestWithhold.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新充值代扣
     */
    private void updateRechargeWithhold() {
        // Asks for the result with the fixed flag "1".
        requestRechargeResult("1");
    }

    /**
     * 请求充值结果
     */
    private void requestRechargeResult(String flag) {
        // Takes the flag and the current mOrderNo. With no network it shows a toast and the flow
        // stops without reaching the result screen.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            RechargeResultAPI.requestRechargeResult(mContext, mOrderNo, flag)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeResultModel>() {
                        @Override
                        public void onCompleted() {
                            mViewSubmit.clickOpen();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickOpen();
                        }

                        @Override
                        public void onNext(RechargeResultModel rechargeResultModel) {
                            // Only a successful response leads on to the result screen. A failure
                            // shows the logout dialog or errMsg and leaves this screen open.
                            mModelRechargeResult = rechargeResultModel;
                            if (mModelRechargeResult.bizSucc) {
                                updateRechargeResult();
                            } else {
                                if (mModelRechargeResult.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRechargeResult.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新充值结果
     */
    private void updateRechargeResult() {
        // Passes the type key "order_result_recharge", the icon, name and value from the result
        // response, and an empty final argument. finish() then removes this screen from the back
        // stack, so Back does not return to a finished recharge.
        startActivity(OrderResultActivity.getIntent(RechargeActivity.this, OrderResultActivity.class, "order_result_recharge", mModelRechargeResult.iconUrl, mModelRechargeResult.name, mModelRechargeResult.value, ""));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs each time the activity returns to the foreground, for example after the HTML page
        // opened by requestReCharge. It takes the button out of its progress state, and the null
        // check covers the case where the views have not been bound yet.
        super.onResume();
        if (mViewSubmit != null)
            mViewSubmit.clickClose();
    }
}
