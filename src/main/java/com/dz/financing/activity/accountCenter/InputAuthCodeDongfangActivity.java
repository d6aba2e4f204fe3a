/*
 * Requests a registration code for the phone number from the launching Intent on opening, shows
 * that number masked and limits resends with a 60-second countdown. The entered code, capped at
 * six characters, is sent with the number and the analytics channel to the login request. A
 * successful login stores the user id and number, opens SetLoginPwdActivity with "1" and closes
 * this screen. mTag, also taken from the Intent, decides the last argument and whether the stored
 * gesture value is cleared first. Refused replies show the server's errMsg, and transport errors
 * show a server or network message.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.accountCenter.LoginAPI;
import com.dz.financing.api.accountCenter.RegisterAuthCodeAPI;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.LoginModel;
import com.dz.financing.model.accountCenter.RegisterAuthCodeModel;
import com.umeng.analytics.AnalyticsConfig;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputAuthCodeDongfangActivity extends BaseActivity {
    /**
     * Public extras keys, shared by getIntent, handleExtra and onSaveInstanceState.
     */
    public static final String TEL = "tel";
    public static final String TAG = "tag";

    private Toolbar mToolbar;
    private TextView mTvTel,mTvSendCode,mTvCannotGetCode;
    private EditText mEditCode;
    private Button mBtnRegister;
    /**
     * Launch tag, 0 when the Intent has none. Only the value 4 changes behavior, in requestLogin.
     */
    private int mTag;

    private String mTel;
    private String mType = "1";

    private CountDownTimer countDownTimer;

    /**
     * Builds an explicit Intent to cls carrying the number and the tag.
     */
    public static Intent getIntent(Context context, Class<?> cls,String tel,int tag) {
        Intent intent = new Intent();
        intent.putExtra(TEL,tel);
        intent.putExtra(TAG,tag);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so mTel and mTag are set before anything the base class
        // triggers there.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick or finish callback touches mTvSendCode after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mTel = getIntent().getStringExtra(TEL);
        // getIntExtra gives 0 when no tag was passed.
        mTag = getIntent().getIntExtra(TAG,0);
        if (savedInstanceState != null) {
            // 保存的状态中没有时沿用Intent中的值
            mTel = savedInstanceState.getString(TEL, mTel);
            mTag = savedInstanceState.getInt(TAG, mTag);
        }
        return false;
    }

    //可以将一些必要的数据进行保存
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes both values under the same keys that handleExtra reads.
        outState.putString(TEL, mTel);
        outState.putInt(TAG, mTag);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    //获取保存的数据信息
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Applies the same Intent-then-Bundle rule as onCreate.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_auth_code_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_dongfang_input_auth_code);
        mTvTel = (TextView)findViewById(R.id.tv_dongfang_input_auth_code_tel);
        mEditCode = (EditText)findViewById(R.id.edit_dongfang_input_auth_code);
        mTvCannotGetCode = (TextView)findViewById(R.id.tv_dongfang_cannot_get_auth_code);
        mBtnRegister = (Button) findViewById(R.id.btn_dongfang_register);
        mTvSendCode = (TextView)findViewById(R.id.tv_dongfang_input_auth_code_send_code);
    }

    @Override
    public void setViewData() {
        if (StringHelper.notEmptyAndNull(mTel)){
            // Same mask as the forgot-password screen: 12345678901 shows as 123****8901. mTel
            // needs at least 7 characters.
            mTvTel.setText(mTel.substring(0,3)+"****"+mTel.substring(7));
        }

        // Caps typed or pasted input at six characters, so the login request never receives a
        // longer code.
        mEditCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Register stays disabled until textWatcher sees a non-empty code.
        mBtnRegister.setEnabled(false);

        requestRegisterAuthCode();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // All three views share one listener, which tells them apart by object identity.
        mTvSendCode.setOnClickListener(noDoubleClickListener);
        mBtnRegister.setOnClickListener(noDoubleClickListener);
        mTvCannotGetCode.setOnClickListener(noDoubleClickListener);

        mEditCode.addTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mTvSendCode){

                // Resend is only allowed while the label reads "重发", as the layout and onFinish set it. During the countdown the "N秒"
                // text makes taps no-ops.
                if (mTvSendCode.getText().toString().equals("重发")){
                    requestRegisterAuthCode();
                }

            } else if (v == mBtnRegister){

                // A tap here logs in with the code directly; no separate verify call is made
                // first.
                requestLogin();

            } else if (v == mTvCannotGetCode){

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
        public void afterTextChanged(Editable s) {
            // Checked after every edit, so any length from one to six characters enables the
            // button, and an empty field disables it.
            if (StringHelper.notEmptyAndNull(mEditCode.getText().toString())){
                mBtnRegister.setEnabled(true);
            }else {
                mBtnRegister.setEnabled(false);
            }
        }
    };


    /**
     * 验证码倒计时
     */
    public void handleCountDown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts 60 s in 1 s ticks, showing whole seconds left truncated (59400 ms gives 59秒). A
        // running timer is cancelled first, so repeated sends never leave two timers writing the
        // label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText((millisUntilFinished / 1000)+"秒");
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
     * 获取注册验证码
     */
    private RegisterAuthCodeModel mModelRegisterAuthCode;

    private void requestRegisterAuthCode() {

            // Sends mTel on the io scheduler and handles the reply on the main thread.
            RegisterAuthCodeAPI.requestRegisterAuthCode(mContext, mTel).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RegisterAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            // "server_update" errors show the server message; any other failure
                            // shows the network message.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(RegisterAuthCodeModel registerAuthCodeModel) {

                            mModelRegisterAuthCode = registerAuthCodeModel;

                            // The countdown starts only through updateRegisterAuthCode, so a
                            // refused send leaves the label as it was.
                            if (mModelRegisterAuthCode.bizSucc){

                                updateRegisterAuthCode();

                            }else {

                                Toast.makeText(InputAuthCodeDongfangActivity.this, mModelRegisterAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
    }

    private void updateRegisterAuthCode() {
        Toast.makeText(InputAuthCodeDongfangActivity.this,"验证码发送成功，请注意查收!",Toast.LENGTH_SHORT).show();

        // Runs after the success toast, so each confirmed send restarts a full 60 s.
        handleCountDown();
    }

    /**
     * 使用验证码登录
     */
    private LoginModel mModelLogin;

    private void requestLogin() {
        // Sends the number, the typed code, an empty string and the channel name from
        // AnalyticsConfig.
        LoginAPI.requestLogin(mContext, mTel, mEditCode.getText().toString(), "", AnalyticsConfig.getChannel(mContext)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e.toString().contains("server_update")) {
                            Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {

                        mModelLogin = loginModel;

                        if (mModelLogin.bizSucc){

                            // The id and number are saved before leaving, so they are stored
                            // whichever branch runs next.
                            UserInfoHelper.saveUserId(mContext, mModelLogin.userId);
                            UserInfoHelper.saveUserTel(mContext, mTel);
                            // Tag 4 clears the stored gesture value and passes an empty last
                            // argument. Every other tag, including the default 0, passes
                            // "FIRST_IN".
                            if (mTag == 4) {
                                UserInfoHelper.saveUserIsGesture(InputAuthCodeDongfangActivity.this, "");
                                startActivity(SetLoginPwdActivity.getIntent(mContext, SetLoginPwdActivity.class, "1", mTel, ""));

                            }else {
                                startActivity(SetLoginPwdActivity.getIntent(mContext, SetLoginPwdActivity.class, "1", mTel, "FIRST_IN"));
                            }
                            // finish runs in both branches, so back from the password screen does
                            // not return to code entry.
                            finish();

                        }else {

                            Toast.makeText(InputAuthCodeDongfangActivity.this, mModelLogin.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
