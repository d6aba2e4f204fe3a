/*
 * Walks a user through the first step of resetting the login password: entering a name, an ID
 * number and an SMS code for a phone number passed in the intent. The phone number is read in
 * handleExtra from the intent or saved state, and setViewData shows it masked. Tapping send calls
 * CommonGetAuthCodeAPI; on business success a 60-second CountDownTimer rewrites the send label,
 * which also locks the button. The next button is enabled only while all three fields are
 * non-empty. It calls CommonVerifyAuthCodeAPI, and on success opens SetLoginPwdActivity with the
 * phone number and closes this screen.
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
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.CommonGetAuthCodeModel;
import com.dz.financing.model.accountCenter.CommonVerifyAuthCodeModel;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 找回登录密码(已实名之前)
 */

public class FindLoginPwdHasRealNameBeforeActivity extends BaseSwipeActivity {
    /**
     * Key for the phone number in both the launch intent and the saved instance state.
     */
    private static final String TEL = "tel";
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private TextView mTvTel;
    private TextView mTvSendCode;
    private TextView mTvNotReceive;
    private EditText mViewName;
    private EditText mViewId;
    private EditText mViewAuthCode;
    private Button mViewNext;
    private String mTel;
    /**
     * Only one timer is kept. handleCountDown cancels the old one before starting another, and
     * onDestroy cancels whichever is running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set while a get-code request is in flight and cleared in both onNext and onError. The send
     * click handler checks it to block duplicate requests.
     */
    private boolean mSendingAuthCode;
    /**
     * Held so onDestroy can unsubscribe and stop onNext or onError from running after the screen
     * is gone.
     */
    private Subscription mSubscriptionGetAuthCode;
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;
    //edit文本变化的监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The three fields share this watcher, so an edit to any of them rechecks all three
            // and enables next only when none is empty.
            if (StringHelper.notEmptyAndNull(mViewName.getText().toString())
                    && StringHelper.notEmptyAndNull(mViewId.getText().toString())
                    && StringHelper.notEmptyAndNull(mViewAuthCode.getText().toString())) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }
        }
    };

    /**
     * Static builder for the launch intent. The caller supplies the target class, and the phone
     * number goes under TEL.
     */
    public static Intent getIntent(Context context, Class<?> clazz, String tel) {
        Intent intent = new Intent();
        intent.putExtra(TEL, tel);
        intent.setClass(context, clazz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads mTel before super.onCreate, so the phone number is in place before the base class
        // goes on with its setup.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mTel = getIntent().getStringExtra(TEL);
        // A saved value takes priority over the intent extra. onSaveInstanceState always writes
        // TEL, so a restored bundle carries the last known number.
        if (savedInstanceState != null) {
            mTel = savedInstanceState.getString(TEL);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(TEL, mTel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads mTel again from the restored bundle, the same way onCreate did, before the
        // framework restores view state.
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
        mTvTel = (TextView) findViewById(R.id.tv_dongfang_forget_password_real_name_tel);
        mViewName = (EditText) findViewById(R.id.view_pwd_has_real_name_before_title_name);
        mViewId = (EditText) findViewById(R.id.view_pwd_has_real_name_before_title_id);
        mViewAuthCode = (EditText) findViewById(R.id.edit_dongfang_forget_password_real_name_input_auth_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code);
        mTvNotReceive = (TextView) findViewById(R.id.tv_pwd_has_real_name_before_title_not_receive);
        mViewNext = (Button) findViewById(R.id.view_pwd_has_real_name_before_title_next);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("忘记密码");
        if (StringHelper.notEmptyAndNull(mTel)) {
            // Keeps the first three characters and everything from index 7 onward, so
            // "12345678901" becomes "123****8901". A number shorter than 7 characters would make
            // substring throw.
            mTvTel.setText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }
        mTvSendCode.setText("发送");
        // The send label's color shows its state: this color means tappable. onFinish sets it
        // back, while onTick uses a different color during the countdown.
        mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
    }

    @Override
    public void setClickEvent() {
        // next and "not received" share one listener that tells them apart by view identity. The
        // field is set during construction, so it is non-null by the time this runs.
        mViewNext.setOnClickListener(noDoubleClickListener);
        mTvNotReceive.setOnClickListener(noDoubleClickListener);
        mTvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // While counting down the text is "N秒", so taps are ignored until it reads "发送" or
                // "重发" again; taps while a send is pending are ignored too.
                if (!mSendingAuthCode && (mTvSendCode.getText().toString().equals("重发") || mTvSendCode.getText().toString().equals("发送")))
                    requestGetAuthCode();
            }
        });
        // The send button is not gated by this watcher, so a code can be requested with empty name
        // or ID fields.
        mViewName.addTextChangedListener(textWatcher);
        mViewId.addTextChangedListener(textWatcher);
        mViewAuthCode.addTextChangedListener(textWatcher);
    }

    /**
     * 控件点击事件
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // next sends the entered code for verification.
            if (view == mViewNext) {
                requestVerifyAuthCode();
            } else if (view == mTvNotReceive) {
                // "Not received" only opens a help dialog and sends no request.
                DialogHelper.showNotReceiceDialog(mContext);
            }
        }
    };

    /**
     * 短信验证码倒计时
     */
    public void handleCountDown() {
        // Cancelling first stops an older timer from writing "N秒" or "重发" over the new countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60 seconds and ticks once per second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows "59秒". While this text is
                // shown the send click handler ignores taps.
                mTvSendCode.setText(millisUntilFinished / 1000 + "秒");
                mTvSendCode.setTextColor(Color.parseColor("#8b94a2"));
            }

            @Override
            public void onFinish() {
                // Changing the label to "重发" is what unlocks the send button again.
                mTvSendCode.setText("重发");
                mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
            }
        }.start();
    }

    /**
     * 接口请求：获取验证码
     */
    private void requestGetAuthCode() {
        // With no network only a toast is shown. mSendingAuthCode stays false, so the user can tap
        // again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Set before subscribing so a second tap during the request is ignored.
            mSendingAuthCode = true;
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the callbacks below may update views.
            mSubscriptionGetAuthCode = CommonGetAuthCodeAPI.requestGetAuthCode(mContext, mViewName.getText().toString(), mViewId.getText().toString(), "4", mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport failure shows the same no-network toast and leaves the
                            // label unchanged, so send stays tappable.
                            mSendingAuthCode = false;
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                            mSendingAuthCode = false;
                            mModelCommonGetAuthCode = commonGetAuthCodeModel;
                            // The countdown starts only on business success. On failure the label
                            // stays "发送" or "重发", so the user can retry right away.
                            if (mModelCommonGetAuthCode.bizSucc) {
                                handleCountDown();
                                updateGetAuthCode();
                            } else if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        // Logs out through the inherited helper, then closes the
                                        // two-device dialog.
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                // Other business failures show the server's errMsg as given.
                                Toast.makeText(mContext, mModelCommonGetAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新获取短信验证码数据
     */
    private void updateGetAuthCode() {
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 接口请求：验证验证码状态
     */
    private void requestVerifyAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the code, name and ID as currently typed, together with mTel. The subscription
            // is not stored, so onDestroy does not cancel it.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mViewAuthCode.getText().toString(), mViewName.getText().toString()
                    , mViewId.getText().toString(), "4", mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonVerifyAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                            mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
                            // Only a business success moves on; FORCE_LOG_OUT and other errors are
                            // handled as in requestGetAuthCode.
                            if (mModelCommonVerifyAuthCode.bizSucc) {
                                updateVerifyAuthCode();
                            } else if (mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelCommonVerifyAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新验证验证码状态
     */
    private void updateVerifyAuthCode() {
        // Passes "3" and the phone number to the next screen. finish removes this screen, so back
        // from SetLoginPwdActivity does not return here.
        startActivity(SetLoginPwdActivity.getIntent(mContext, SetLoginPwdActivity.class, "3", mTel));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so onTick or onFinish cannot update views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mSubscriptionGetAuthCode != null) {
            // Drops the pending get-code result. A verify request already in flight is not covered
            // here.
            mSubscriptionGetAuthCode.unsubscribe();
        }
        super.onDestroy();
    }
}
