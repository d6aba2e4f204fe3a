/*
 * Before the login password can be changed, this screen confirms the user with an auth code tied
 * to their phone number. Setup fetches the number through requestGoToCode, and updateGoToCode
 * stores it in mTel. Tapping the send label calls requestGetAuthCode for mTel, which on success
 * starts a 60-second countdown on that label. Next sends the typed code with mTel to
 * requestVerifyAuthCode, and on success the screen opens ModifyLoginPwdActivity and closes itself.
 * Each request first checks the network, runs on the IO scheduler and handles its reply on the
 * main thread. The send label's text and mSendingAuthCode are the state shared between the
 * countdown and the tap handler.
 */
package com.dz.financing.activity.accountCenter;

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
 * 修改登录密码前验证界面
 */
public class ModifyLoginPwdNotRealNameBeforeActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    private TextView mTvTitle;//标题
    private TextView mTvTel;//手机号
    private EditText mViewAuthCode;//验证码
    private TextView mTvSendCode;//发送验证码
    private TextView mTvCannotGetCode;//收不到验证码
    private Button mViewNext;//下一步

    /**
     * Kept in a field so handleCountDown can cancel a running timer before starting another, and
     * so onDestroy can stop it and no tick writes to the label after the screen is destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set to true just before an auth-code request is subscribed and cleared in both onError and
     * onNext, so a second tap during a pending request sends nothing.
     */
    private boolean mSendingAuthCode;
    /**
     * Stays null until requestGoToCode succeeds; a code is requested only once it holds a
     * value.
     */
    private String mTel;//手机号
    /**
     * The last reply of each request is stored here and read right away by the matching onNext
     * branch and the update method that follows it.
     */
    private GoToCodeModel mModelGoToCode;//验证码入口
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;//获取验证码
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;//验证验证码

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_not_real_name_before);
    }

    @Override
    public void findViewById() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar_pwd_not_real_name_before);
        mTvTitle = (TextView) findViewById(R.id.tv_pwd_not_real_name_before_title);
        mTvTel = (TextView) findViewById(R.id.tv_dongfang_forget_password_no_real_name_tel);
        mViewAuthCode = (EditText) findViewById(R.id.edit_dongfang_forget_password_no_real_name_input_auth_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_dongfang_forget_password_no_real_name_input_auth_code_send_code);
        mTvCannotGetCode = (TextView) findViewById(R.id.tv_dongfang_forget_password_no_real_name_cannot_get_auth_code);
        mViewNext = (Button) findViewById(R.id.view_pwd_not_real_name_before_next);
    }

    @Override
    public void setViewData() {
        mTvTitle.setText("修改登录密码");//标题
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // This label text must match a string checked in setClickEvent, or tapping the label will
        // never request a code.
        mTvSendCode.setText("立即获取");
        // onFinish restores this same blue after a countdown, and onTick paints the label grey
        // while counting.
        mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
        // The phone number is fetched on entry; if this fails, tapping the send label asks for it
        // again.
        requestGoToCode();//获取手机号
    }

    @Override
    public void setClickEvent() {
        // Next and the can't-get-code label share one listener, which picks its action by
        // comparing the view it was given with each field.
        mViewNext.setOnClickListener(noDoubleClickListener);
        mTvCannotGetCode.setOnClickListener(noDoubleClickListener);
        mTvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A code is requested only while no send is pending and the label reads "重发" or
                // "立即获取"; during the countdown it reads "N秒", so repeat taps send nothing.
                if(!mSendingAuthCode && (mTvSendCode.getText().toString().equals("重发") || mTvSendCode.getText().toString().equals("立即获取"))){
                    requestGetAuthCode();
                }
            }
        });
        // The watcher re-checks the field after every edit, so Next's enabled state follows the
        // field's content.
        mViewAuthCode.addTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v==mViewNext){
                requestVerifyAuthCode();//验证验证码
            }else if(v==mTvCannotGetCode){
                // The dialog gets only the context; this handler reads nothing from the screen's
                // state.
                DialogHelper.showNotReceiceDialog(mContext);
            }
        }
    };

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables Next only when StringHelper.notEmptyAndNull accepts the typed text. For
            // example, typing "1" enables it and deleting back to "" disables it again.
            if (StringHelper.notEmptyAndNull(mViewAuthCode.getText().toString())) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }
        }
    };

    /**
     * Counts down 60000 ms in 1000 ms steps, showing whole seconds left. For example,
     * millisUntilFinished 42300 gives 42300/1000 = 42 and the label "42秒". While counting, the
     * text matches neither "重发" nor "立即获取", so the send tap is ignored until onFinish sets "重发".
     * Cancelling any earlier timer first stops two timers from writing to the same label.
     */
    public void handleCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText((millisUntilFinished / 1000) + "秒");
                mTvSendCode.setTextColor(Color.parseColor("#8b94a2"));
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText("重发");
                mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
            }
        }.start();
    }

    /**
     *获取当前手机号
     */
    private void requestGoToCode(){
        // Without a network, only a toast is shown and mTel stays unset, so a later send tap
        // triggers this fetch again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            GoToCodeAPI.requestGoToCode(mContext,"1","")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoToCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(GoToCodeModel goToCodeModel) {
                            // bizSucc decides the branch: on success the number is taken from the
                            // reply, and on failure errCode decides between the forced-logout
                            // dialog and a toast of errMsg.
                            mModelGoToCode=goToCodeModel;
                            if(mModelGoToCode.bizSucc){
                                updateGoToCode();
                            }else{
                                if (mModelGoToCode.errCode.equals("FORCE_LOG_OUT")) {
                                    // The dialog button calls logoutAndToHome and then dismisses
                                    // the dialog. The same handling is repeated in the two other
                                    // request callbacks.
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

    private void updateGoToCode(){
        mTel=mModelGoToCode.cell;
        // Only an 11-character number is shown, but mTel keeps the value either way; a non-empty one
        // is sent with the code requests.
        if(mTel.length()==11){
           mTvTel.setText(mTel);
        }
    }

    /**
     * 重新获取验证码
     */
    private void requestGetAuthCode(){
        // The checks run in order: network first, then the phone number. If mTel is empty, only
        // the number is fetched and nothing is sent, so the user has to tap again once it arrives.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else if (!StringHelper.notEmptyAndNull(mTel)) {
            requestGoToCode();
        } else {
            mSendingAuthCode = true;
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext,"","","5",mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The flag is cleared on failure as well, so the label reads "立即获取" or
                            // "重发" again and can be retried.
                            mSendingAuthCode = false;
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                            // The flag is cleared before the reply is examined, so both business
                            // success and business failure unlock the label.
                            mSendingAuthCode = false;
                            mModelCommonGetAuthCode=commonGetAuthCodeModel;
                            if(mModelCommonGetAuthCode.bizSucc){
                                // The countdown starts only after the server confirms the send. A
                                // failed reply leaves the label unchanged and still tappable.
                                handleCountDown();
                                updateGetAuthCode();
                            }else{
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

    private void updateGetAuthCode(){
        Toast.makeText(mContext,getString(R.string.toast_succ_send_auth_code),Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求验证验证码
     */
    private void requestVerifyAuthCode(){
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The typed code is sent exactly as entered, along with mTel and the same "5" argument
            // used when the code was requested.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext,mViewAuthCode.getText().toString(),"","","5",mTel)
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
                            mModelCommonVerifyAuthCode=commonVerifyAuthCodeModel;
                            if(mModelCommonVerifyAuthCode.bizSucc){
                                updateVerifyAuthCode();
                            }else{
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

    private void updateVerifyAuthCode(){
        // The next screen is opened first and this one is then finished, so going back from the
        // password screen does not return here.
        startActivity(ModifyLoginPwdActivity.getIntent(mContext,ModifyLoginPwdActivity.class));//跳转到登录密码界面
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy so no onTick or onFinish runs against
        // views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
