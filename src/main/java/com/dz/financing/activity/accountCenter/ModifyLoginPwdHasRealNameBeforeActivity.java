/*
 * Screen that checks a user's name, ID number and SMS code before the login password can be
 * changed. On setup it calls the go-to-code endpoint to learn the phone number, which it shows and
 * keeps in mTel. The send label requests a code and starts a 60-second countdown, and a shared
 * text watcher enables Next only when all three fields are filled. Next verifies the code and, on
 * success, opens ModifyLoginPwdActivity and closes this screen. Each request runs on the io
 * scheduler and reports on the main thread, and a FORCE_LOG_OUT reply shows a dialog that logs out
 * and goes home.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.accountCenter.CommonGetAuthCodeAPI;
import com.dz.financing.api.accountCenter.CommonVerifyAuthCodeAPI;
import com.dz.financing.api.accountCenter.GoToCodeAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.CommonGetAuthCodeModel;
import com.dz.financing.model.accountCenter.CommonVerifyAuthCodeModel;
import com.dz.financing.model.accountCenter.GoToCodeModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录密码修改
 */
public class ModifyLoginPwdHasRealNameBeforeActivity extends BaseSwipeActivity {
    /**
     * Key used both for the launch intent extra and for the saved-state bundle, so mTel travels
     * through either path under the same name.
     */
    public static final String TEL = "TEL";
    //初始数据
    private String mTel;

    //控件
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private EditText mViewName;
    private EditText mViewId;
    private Button mViewNext;
    private TextView mTvNotReceive;
    private TextView mTvSendCode;
    private EditText mEditAuthCode;
    private TextView mTvTel;

    //verify
    private GoToCodeModel mModelGoToCode;
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    //倒计时
    private CountDownTimer countDownTimer;
    /**
     * True from the moment a code request is sent until its onNext or onError runs, so taps on the
     * send label cannot start a second request while one is pending.
     */
    private boolean mSendingAuthCode;

    /**
     * Builds the launch intent for whichever class the caller passes, storing the phone number
     * under TEL so handleExtra can read it back.
     */
    public static Intent getIntent(Context context, Class<?> clazz, String tel) {
        Intent intent = new Intent();
        intent.putExtra(TEL, tel);
        intent.setClass(context, clazz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mTel already holds the launch or saved number when the
        // base class starts.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle mBundle) {
        // The intent extra is read first and a saved bundle, when present, overrides it, so a
        // recreated screen keeps a number that the server may have replaced.
        mTel = getIntent().getStringExtra(TEL);
        if (mBundle != null) {
            mTel = mBundle.getString(TEL);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // mTel may by now hold the number from the go-to-code response rather than the launch
        // extra, and that is the value saved.
        outState.putString(TEL, mTel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads mTel back from the restored bundle, the same way handleExtra does on creation.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_has_real_name_before);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_pwd_has_real_name_before_title);
        mTvTitle = (TextView) findViewById(R.id.tv_pwd_has_real_name_before_title);
        mViewName = (EditText) findViewById(R.id.view_pwd_has_real_name_before_title_name);
        mViewId = (EditText) findViewById(R.id.view_pwd_has_real_name_before_title_id);
        mTvNotReceive = (TextView) findViewById(R.id.tv_pwd_has_real_name_before_title_not_receive);
        mViewNext = (Button) findViewById(R.id.view_pwd_has_real_name_before_title_next);

        mTvSendCode = (TextView) findViewById(R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code);
        mEditAuthCode = (EditText) findViewById(R.id.edit_dongfang_forget_password_real_name_input_auth_code);
        mTvTel = (TextView) findViewById(R.id.tv_dongfang_forget_password_real_name_tel);
    }

    @Override
    public void setViewData() {
        mTvTitle.setText("修改登录密码");
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mTvSendCode.setText("立即获取");
        // Same blue as the countdown's finish state, marking the label as tappable.
        mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
        // Fetches the phone number as soon as the views are filled, so a code can be sent to it.
        requestGoToCode();
    }

    @Override
    public void setClickEvent() {
        // Next and the not-received label share one listener that branches on which view was
        // tapped.
        mViewNext.setOnClickListener(noDoubleClickListener);
        mTvNotReceive.setOnClickListener(noDoubleClickListener);
        mTvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the two idle labels trigger a request, and only while no send is pending.
                // During the countdown the label reads "N秒", so taps wait for onFinish's "重发".
                if (!mSendingAuthCode && (mTvSendCode.getText().toString().equals("重发") || mTvSendCode.getText().toString().equals("立即获取"))) {
                    requestGetAuthCode();
                }
            }
        });

        // All three fields share one watcher, so an edit to any of them rechecks every field.
        mViewName.addTextChangedListener(textWatcher);
        mViewId.addTextChangedListener(textWatcher);
        mEditAuthCode.addTextChangedListener(textWatcher);
    }

    public void handleCountDown() {
        // Runs 60000 ms with a tick every 1000 ms. Integer division drops the remainder, so 59999
        // ms left shows "59秒". Each tick greys the label, and onFinish restores the blue "重发" that
        // the click check accepts.
        this.countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText(millisUntilFinished / 1000 + "秒");
                mTvSendCode.setTextColor(Color.parseColor("#8b94a2"));
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText("重发");
                mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the label after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 限制双击
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Compares view references, so only these two views do anything through this listener.
            if (v == mViewNext) {
                // 下一步
                requestVerifyAuthCode();
            } else if (v == mTvNotReceive) {
                // 点击收不到验证码
                DialogHelper.showNotReceiceDialog(mContext);
            }
        }
    };

    /**
     * 校验输入信息是不是都有
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when name, ID and code are all non-empty; clearing any one of
            // them disables it again.
            if (StringHelper.notEmptyAndNull(mViewName.getText().toString()) && StringHelper.notEmptyAndNull(mViewId.getText().toString()) && StringHelper.notEmptyAndNull(mEditAuthCode.getText().toString())) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }
        }
    };

    /**
     * 获取go to code
     */
    private void requestGoToCode() {
        // With no network a toast is shown and no request is made.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on an io thread and its callbacks arrive on the main thread, which
            // lets onNext update views and show dialogs.
            GoToCodeAPI.requestGoToCode(mContext, "1", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoToCodeModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Every failure, whatever its cause, shows the same no-network toast.
                    Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(GoToCodeModel goToCodeModel) {
                    mModelGoToCode = goToCodeModel;
                    if (mModelGoToCode.bizSucc) {
                        updateGoToCode();
                    } else {
                        // A FORCE_LOG_OUT code opens the two-device dialog, whose button logs out,
                        // goes home and dismisses the dialog; any other code shows the server's
                        // errMsg.
                        if (mModelGoToCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelGoToCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateGoToCode() {
        // mTel is replaced even when the response holds no number, but the label changes only for
        // a non-empty one; an empty mTel makes the next send tap fetch again.
        mTel = mModelGoToCode.cell;
        if (StringHelper.notEmptyAndNull(mTel)) {
            mTvTel.setText(mTel);
        }
    }

    /**
     * 获取校验码
     */
    private void requestGetAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else if (!StringHelper.notEmptyAndNull(mTel)) {
            requestGoToCode();
        } else {
            // The name and ID are sent as typed, and may still be empty because only Next is gated
            // by the watcher. mTel is the last go-to-code response or launch extra; an empty one
            // is fetched again above instead.
            mSendingAuthCode = true;
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext, mViewName.getText().toString(), mViewId.getText().toString(), "1", mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Clearing the flag on error lets the next tap retry, because the label still
                    // shows its idle text.
                    mSendingAuthCode = false;
                    Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                    // Cleared before bizSucc is checked, so a refused request can also be retried
                    // at once.
                    mSendingAuthCode = false;
                    mModelCommonGetAuthCode = commonGetAuthCodeModel;
                    if (mModelCommonGetAuthCode.bizSucc) {
                        // The countdown starts only after the server accepts the request; on
                        // failure the label keeps its idle text.
                        handleCountDown();
                        updateGetAuthCode();
                    } else {
                        if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelCommonGetAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows only the success toast; the countdown is started separately in the caller.
     */
    private void updateGetAuthCode() {
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 校验验证码
     */
    private void requestVerifyAuthCode() {
        // With no network the code is not checked and a toast is shown instead.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the typed code together with the name, ID and the current mTel. Nothing here
            // blocks repeated calls; only the double-click listener on Next limits them.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mEditAuthCode.getText().toString(), mViewName.getText().toString(), mViewId.getText().toString(), "1", mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonVerifyAuthCodeModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // As with the other requests, any error is reported as a lost network.
                    Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                    mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
                    if (mModelCommonVerifyAuthCode.bizSucc) {
                        updateVerifyAuthCode();
                    } else {
                        // Handles the result like the other two requests: a FORCE_LOG_OUT code
                        // forces logout through the dialog, and other codes show errMsg.
                        if (mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelCommonVerifyAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateVerifyAuthCode() {
        // Opens the password form and finishes this screen, so going back from the form does not
        // return to the verification step.
        startActivity(ModifyLoginPwdActivity.getIntent(mContext, ModifyLoginPwdActivity.class));
        finish();
    }
}
