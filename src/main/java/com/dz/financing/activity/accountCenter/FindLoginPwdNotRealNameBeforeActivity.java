/*
 * Sends a verification code to the phone number from the launching Intent as soon as the screen is
 * filled in, and shows that number masked. A successful send starts a 60-second countdown that
 * blocks resends until it ends. Typing into the code field enables the next button, which sends
 * the typed code with the same number for verification. A successful check opens
 * SetLoginPwdActivity with "FORGET" and closes this screen. mTel is read in handleExtra before
 * super.onCreate and kept across state saves, and both requests use it. Both requests check
 * connectivity first and handle failed replies the same way, including the forced-logout case.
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindLoginPwdNotRealNameBeforeActivity extends BaseSwipeActivity {
    /**
     * Extras key under which both the launching Intent and the saved-state Bundle carry the phone
     * number.
     */
    private static final String TEL = "tel";

    private Toolbar mToolbar;
    private TextView mTvTitle,mTvTel,mTvSendCode,mTvCannotGetCode;
    private EditText mEditCode;
    private Button mViewNext;

    /**
     * Phone number used for display and for both requests. It is null when the Intent carried
     * none, and setViewData then skips the masking.
     */
    private String mTel;

    /**
     * Holds the running resend countdown, so that a new send can cancel it and onDestroy can stop
     * it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Builds an explicit Intent to cls with the number under TEL. This static overload is separate
     * from Activity.getIntent(), which handleExtra calls to read the launching Intent back.
     */
    public static Intent getIntent(Context context, Class<?> cls,String tel) {
        Intent intent = new Intent();
        intent.putExtra(TEL,tel);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so mTel is already set when anything the base class triggers
        // there reads it.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The Intent value comes first, and a non-null saved Bundle then replaces it.
        // Bundle.getString returns null for an absent key, so a Bundle without TEL leaves mTel
        // null.
        mTel = getIntent().getStringExtra(TEL);
        if (savedInstanceState != null) {
            mTel = savedInstanceState.getString(TEL);
        }
        return false;
    }

    //可以将一些必要的数据进行保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores mTel so that a recreated activity keeps sending codes to the same number.
        outState.putString(TEL, mTel);
        super.onSaveInstanceState(outState);
    }

    //获取保存的数据信息
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-reads mTel from the restored Bundle using the same rule as in onCreate.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_not_real_name_before);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_pwd_not_real_name_before);
        mTvTitle = (TextView)findViewById(R.id.tv_pwd_not_real_name_before_title);

        mTvTel = (TextView)findViewById(R.id.tv_dongfang_forget_password_no_real_name_tel);
        mEditCode = (EditText)findViewById(R.id.edit_dongfang_forget_password_no_real_name_input_auth_code);
        mTvSendCode = (TextView)findViewById(R.id.tv_dongfang_forget_password_no_real_name_input_auth_code_send_code);

        mViewNext = (Button)findViewById(R.id.view_pwd_not_real_name_before_next);
        mTvCannotGetCode = (TextView)findViewById(R.id.tv_dongfang_forget_password_no_real_name_cannot_get_auth_code);
    }

    @Override
    public void setViewData() {
        // Needs findViewById to have run first, since it writes to mTvTel and mViewNext. The mask
        // keeps the first three characters and everything from index 7 on, so 12345678901 shows as
        // 123****8901. mTel needs at least 7 characters for these substring calls.
        if (StringHelper.notEmptyAndNull(mTel)){
            mTvTel.setText(mTel.substring(0,3)+"****"+mTel.substring(7));
        }

        // Next stays disabled until textWatcher sees a non-empty code.
        mViewNext.setEnabled(false);

        // The first code is requested on opening without any tap.
        requestGetAuthCode();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // One shared listener serves both views and tells them apart by object identity in
        // onNoDoubleClick.
        mViewNext.setOnClickListener(noDoubleClickListener);
        mTvCannotGetCode.setOnClickListener(noDoubleClickListener);

        mTvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the "重发" text, set by the layout and by onFinish, allows a resend. While the countdown shows
                // "N秒", taps do nothing, which limits requests to one per 60-second window.
                if (mTvSendCode.getText().toString().equals("重发")){
                    requestGetAuthCode();
                }
            }
        });

        mEditCode.addTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mViewNext){

                // Sends whatever the field holds now. The button can only be tapped after
                // textWatcher has seen text that StringHelper.notEmptyAndNull accepts.
                requestVerifyAuthCode();

            } else if (v == mTvCannotGetCode){

                // Only shows a dialog; no request is made.
                DialogHelper.showNotReceiceDialog(mContext);
            }
        }
    };

    /**
     * 监听输入框内容变化进行设置按钮是否可点击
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
            // Checked after every edit, so clearing the field disables next again.
            if (StringHelper.notEmptyAndNull(mEditCode.getText().toString())){
                mViewNext.setEnabled(true);
            }else {
                mViewNext.setEnabled(false);
            }
        }
    };


    /**
     * 验证码倒计时
     */
    public void handleCountDown() {

        // Runs for 60 s with 1 s ticks. The label is millisUntilFinished / 1000 truncated, so
        // 59400 ms shows "59秒". Each call cancels a running timer, then starts a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText((millisUntilFinished / 1000)+"秒");
                // The label uses one color while counting and another once resend is allowed.
                mTvSendCode.setTextColor(Color.parseColor("#8b94a2"));
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText("重发");
                mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
            }
        }.start();
    }

    //网络请求数据
    /**
     * 获取验证码
     */
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;

    private void requestGetAuthCode() {
        // With no connection the request is skipped and nothing else changes. The label keeps its
        // current text, so a tap can retry if it reads 重发.
        if (!NetWorkHelper.isNetworkAvailable(mContext)){
            Toast.makeText(mContext,getResources().getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }else {
            // Runs the call on the io scheduler and delivers the reply on the main thread, where
            // views and Toasts may be touched. The empty strings and "6" are passed as given, with
            // mTel as the number.
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext,"","","6",mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every transport error shows the no-network text whatever its cause,
                            // and the countdown is not started.
                            Toast.makeText(mContext,getResources().getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                            mModelCommonGetAuthCode = commonGetAuthCodeModel;

                            if (mModelCommonGetAuthCode.bizSucc){

                                // The countdown starts only after the server confirms the send, so
                                // a refused send leaves the resend label untouched.
                                handleCountDown();
                                updateGetAuthCode();

                            }else {

                                // FORCE_LOG_OUT gets a dialog whose button logs out, goes home and
                                // then dismisses the dialog. Any other error code shows the
                                // server's errMsg.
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

    private void updateGetAuthCode() {
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证验证码
     */
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    private void requestVerifyAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)){
            Toast.makeText(mContext,getResources().getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }else {
            // Sends the typed code together with the same "6" and mTel that the send request used.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext,mEditCode.getText().toString(),"","","6",mTel)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonVerifyAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext,getResources().getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                            mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;

                            if (mModelCommonVerifyAuthCode.bizSucc){

                                // Only a confirmed code moves on to setting the password.
                                updateVerifyAuthCode();

                            }else {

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
        // Passes "3", the number and "FORGET" on. finish then removes this screen, so back from
        // the password screen does not return here.
        startActivity(SetLoginPwdActivity.getIntent(mContext, SetLoginPwdActivity.class,"3",mTel,"FORGET"));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that no tick or finish callback writes to mTvSendCode after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
