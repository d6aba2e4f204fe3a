/*
 * Verifies the user's name, ID number, bound phone and an SMS code before opening
 * ModifyTradePwdActivity to change the trade password. setViewData first fetches the phone through
 * GoToCodeAPI and stores it in mTel. The send label then requests a code with the name, ID and
 * mTel, and starts a 60-second countdown on success. Next sends the typed code with the same
 * fields for checking, then moves on and closes this screen. State shared across these steps is
 * mTel, the mSendingCode flag, countDownTimer and the send label's own text. Each request checks
 * the network first, and an errCode of FORCE_LOG_OUT opens a dialog whose button logs out.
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
 * 说明：有姓名修改交易密码
 */
public class ModifyTradePwdBeforeActivity extends BaseSwipeActivity {
    /**
     * Views bound in findViewById; setViewData and setClickEvent dereference them, so findViewById
     * has to run before either of those.
     */
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private EditText mViewName;
    private EditText mViewId;
    private TextView mViewTel;
    private EditText mViewAuthCode;
    private TextView mTvSendCode;
    private TextView mTvNotReceive;
    private Button mViewNext;

    // 存放手机号
    private String mTel;
    // 定时器
    private CountDownTimer countDownTimer;
    // 验证码请求进行中
    private boolean mSendingCode;

    // 存放返回值
    private GoToCodeModel mModelGoToCode;
    /**
     * Last response of each request; only mModelGoToCode is read outside its own callback, by
     * updateGoToCode.
     */
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No extras are read; this screen needs nothing passed in.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_has_real_name_before);
    }

    @Override
    public void findViewById() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar_pwd_has_real_name_before_title);
        mTvTitle=(TextView)findViewById(R.id.tv_pwd_has_real_name_before_title);
        mViewName=(EditText)findViewById(R.id.view_pwd_has_real_name_before_title_name);
        mViewId=(EditText)findViewById(R.id.view_pwd_has_real_name_before_title_id);
        mViewTel=(TextView)findViewById(R.id.tv_dongfang_forget_password_real_name_tel);
        mViewAuthCode=(EditText)findViewById(R.id.edit_dongfang_forget_password_real_name_input_auth_code);
        mTvSendCode=(TextView)findViewById(R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code);
        mTvNotReceive =(TextView)findViewById(R.id.tv_pwd_has_real_name_before_title_not_receive);
        mViewNext=(Button) findViewById(R.id.view_pwd_has_real_name_before_title_next);
    }

    @Override
    public void setViewData() {
        mTvTitle.setText("修改交易密码");
        // "发送" is one of the two label texts the send handler accepts, so this initial text is
        // what allows the first send.
        mTvSendCode.setText("发送");
        mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // 获得手机号
        requestGoToCode();
    }

    @Override
    public void setClickEvent() {
        // Next and "not received" share one listener, which tells them apart by view identity.
        mViewNext.setOnClickListener(noDoubleClickListener);
        mTvNotReceive.setOnClickListener(noDoubleClickListener);
        mTvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // While the countdown shows "N秒", neither string matches, so taps are ignored
                // until onFinish sets "重发". The label and the pending-request flag guard against
                // repeat sends.
                if(!mSendingCode && (mTvSendCode.getText().toString().equals("重发") ||
                        mTvSendCode.getText().toString().equals("发送"))){
                    // 发送验证码
                    requestGetAuthCode();
                }
            }
        });
        // The phone TextView is watched too, so its setText re-runs the check, but the check
        // itself reads only name, ID and code; the phone is not required to enable Next.
        mViewName.addTextChangedListener(textWatcher);
        mViewId.addTextChangedListener(textWatcher);
        mViewTel.addTextChangedListener(textWatcher);
        mViewAuthCode.addTextChangedListener(textWatcher);
    }

    /**
     * 监听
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
            // Next is enabled only when all three fields are non-empty, e.g. name and ID filled
            // but code empty keeps it disabled, and typing one digit enables it; the send label is
            // not gated by this.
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
     * 限制重复点击
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Both registered views are compared by reference against the fields, so any other
            // view passed in does nothing.
            if(v==mViewNext){
                // 验证验证码
                requestVerifyAuthCode();
            }else if(v==mTvNotReceive){
                DialogHelper.showNotReceiceDialog(mContext);
            }
        }
    };

    // gotoCode
    private void requestGoToCode() {
        // When offline only a toast appears and mTel stays unset; a later tap on the send label
        // retries this request.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // "2" is the same literal passed to the send and verify requests below.
            GoToCodeAPI.requestGoToCode(mContext,"2","")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoToCodeModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every error, whatever its cause, is reported as the no-network
                            // toast.
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(GoToCodeModel goToCodeModel) {
                            mModelGoToCode = goToCodeModel;
                            if (mModelGoToCode.bizSucc) {
                                updateGoToCode();
                            } else {
                                if(mModelGoToCode.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            // Logout runs before the dialog is dismissed; the same
                                            // sequence is repeated in each request's FORCE_LOG_OUT
                                            // branch.
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
                                    Toast.makeText(mContext,mModelGoToCode.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void updateGoToCode(){
        // mTel stays null until this runs with a non-empty cell; the send label re-requests it while empty.
        mTel=mModelGoToCode.cell;
        // With an empty cell the phone view keeps its previous text, and requestGetAuthCode will
        // fetch the phone again instead of sending.
        if(StringHelper.notEmptyAndNull(mTel)){
            mViewTel.setText(mTel);
        }
    }

    /**
     * 倒计时
     */
    public void handleCountDown() {
        // Counts down 60000 ms in 1000 ms steps; a new timer object replaces the field, and the
        // label guard means a previous one has already finished by then.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms remaining shows "59秒"; any "N秒" text
                // blocks the send handler.
                mTvSendCode.setText(millisUntilFinished / 1000 + "秒");
                mTvSendCode.setTextColor(Color.parseColor("#8b94a2"));
            }

            @Override
            public void onFinish() {
                // Setting "重发" is what re-enables sending once the countdown ends.
                mTvSendCode.setText("重发");
                mTvSendCode.setTextColor(Color.parseColor("#2164fe"));
            }
        }.start();

    }

    // 获取短信验证码
    private void requestGetAuthCode(){
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else if (!StringHelper.notEmptyAndNull(mTel)) {
            requestGoToCode();
        } else {
            // Set before the request and cleared in both onNext and onError, so taps during the
            // round trip are ignored even though the label still reads "发送" or "重发".
            mSendingCode = true;
            // Name and ID are read at tap time and may be empty, since sending does not depend on
            // the Next-enabling check.
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext,
                    mViewName.getText().toString(),
                    mViewId.getText().toString(),
                    "2",
                    mTel
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mSendingCode = false;
                            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                            mSendingCode = false;
                            mModelCommonGetAuthCode=commonGetAuthCodeModel;
                            if(mModelCommonGetAuthCode.bizSucc){
                                // The countdown starts only on a successful send; on a business
                                // error the label stays tappable for an immediate retry.
                                handleCountDown();
                                updateGetAuthCode();
                            }else{
                                if(mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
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

    // 短信验证
    private void requestVerifyAuthCode(){
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the typed code with the current name, ID and whatever mTel holds from the
            // phone fetch.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext,
                    mViewAuthCode.getText().toString(),
                    mViewName.getText().toString(),
                    mViewId.getText().toString(),
                    "2",
                    mTel
            ).subscribeOn(Schedulers.io())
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
                                // A successful check is the only route to the next screen.
                                updateVerifyAuthCode();
                            }else{
                                if(mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
                                    Toast.makeText(mContext,mModelCommonVerifyAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void updateVerifyAuthCode(){
        // Finishing removes this verification step from the back stack, so back from the password
        // screen does not return here.
        startActivity(ModifyTradePwdActivity.getIntent(mContext,ModifyTradePwdActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to the label after destroy; the timer is null if no
        // code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
