/*
 * Shows a password screen for the phone number already stored in user info, with the number
 * masked, and logs in with the typed password. Extras read in setContentView set tag and code,
 * which later decide what happens after a login and on Back. The login button stays disabled until
 * the password field has text; a click runs requestLogin, whose success handler updateLogin saves
 * the user id and phone, then either closes or opens HomeActivity. The forgot-password link runs
 * requestGoToCode, whose verify flag picks one of two recovery screens. The switch icon and the
 * switch text both open InputPhoneActivity.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.common.GestureVerifyActivity;
import com.dz.financing.api.accountCenter.GoToCodeAPI;
import com.dz.financing.api.accountCenter.LoginAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.constant.CommonMethod;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.GoToCodeModel;
import com.dz.financing.model.accountCenter.LoginModel;
import com.umeng.analytics.AnalyticsConfig;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputLoginPwdHasLoginActivity extends BaseSwipeActivity {

    // 登陆手机号切换
    private ImageView mIvSwitch;

    /**
     * Holds the stored phone number with its middle digits masked; filled in setViewData.
     */
    private TextView mTvTel;

    // 输入密码
    private EditText mViewPwd;

    // 忘记密码
    private TextView mTvForget;

    /**
     * Enabled only while the password field is non-empty, as set by textWatcher.
     */
    private Button mViewLogin;

    /**
     * Does the same as mIvSwitch: both open InputPhoneActivity.
     */
    private TextView mTvSwitch;

    // 手机号
    private String mTel;

    /**
     * Latest login response; updateLogin reads its userId, so onNext sets it before calling
     * updateLogin.
     */
    private LoginModel mModelLogin;

    /**
     * Latest recovery response; updateGoToCode reads its verify flag.
     */
    private GoToCodeModel mModelGoToCode;

    private Toolbar mToolbar;

    // 启动来源标记，1 时清除手势密码，3 时登录后直接关闭
    private int tag;

    /**
     * Read from the "PRODUCTCODE" extra; when it is non-null, Back only finishes, whatever tag is.
     */
    private String code;

    private String phoneNumber;	//手机号码

    /**
     * Only afterTextChanged acts. It rechecks the whole field on every edit, so deleting the last
     * character disables the button again. Unlike the not-logged-in screen, no length range is
     * checked.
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
            if (StringHelper.notEmptyAndNull(mViewPwd.getText().toString())) {
                mViewLogin.setEnabled(true);
            } else {
                mViewLogin.setEnabled(false);
            }
        }
    };

    /**
     * Dispatches by view identity, so each control must be registered with this same instance in
     * setClickEvent.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mIvSwitch) {
                // 切换电话号码
                startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
            } else if (view == mTvForget) {

                requestGoToCode();
            } else if (view == mViewLogin) {
                requestLogin();
            } else if (view == mTvSwitch) {
                startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
            }
        }
    };

    /**
     * Reads nothing and returns false; this screen reads its extras in setContentView instead.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {

        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_login_pwd_has_login);
        // Without extras, tag stays 0 and code stays null, so backEvent goes to HomeActivity when
        // a "phoneno" value is stored.
        if(getIntent()!=null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            phoneNumber = bundle.getString("phoneNumber", null);
            code = bundle.getString("PRODUCTCODE", null);
            // getInt returns 0 when "tag" is absent.
            tag = bundle.getInt("tag");
        }
    }

    @Override
    public void findViewById() {
        // Runs after the layout is inflated; setViewData and setClickEvent dereference these
        // fields, so they must be assigned first.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_input_login_pwd_has_login);

        mIvSwitch = (ImageView) findViewById(R.id.iv_input_login_pwd_has_login_switch);

        mTvTel = (TextView) findViewById(R.id.tv_input_login_pwd_has_login_tel);

        mViewPwd = (EditText) findViewById(R.id.view_input_login_pwd_has_login_pwd);

        mTvForget = (TextView) findViewById(R.id.tv_input_login_pwd_has_login_forget);

        mViewLogin = (Button) findViewById(R.id.view_input_login_pwd_has_login_login);

        mTvSwitch = (TextView) findViewById(R.id.tv_input_login_pwd_has_login_switch);
    }

    @Override
    public void setViewData() {

        // The toolbar arrow only finishes, while the hardware Back key goes through backEvent.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The number comes from stored user info, not from the launch extras.
        mTel = UserInfoHelper.getUserTel(mContext);

        if (StringHelper.notEmptyAndNull(mTel)) {
            // Keeps the first three characters and everything from index 7 on, for example
            // 12345678901 becomes 123****8901.
            mTvTel.setText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }

        // Password variation hides the typed characters.
        mViewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Starts disabled because the field starts empty; textWatcher enables it once text is
        // typed.
        mViewLogin.setEnabled(false);

    }

    @Override
    public void setClickEvent() {
        // All clicks share noDoubleClickListener; the text watcher only starts checking after this
        // call.
        mIvSwitch.setOnClickListener(noDoubleClickListener);
        mTvForget.setOnClickListener(noDoubleClickListener);
        mViewLogin.setOnClickListener(noDoubleClickListener);
        mViewPwd.addTextChangedListener(textWatcher);
        mTvSwitch.setOnClickListener(noDoubleClickListener);
    }

    // 找回登陆密码的请求
    private void requestGoToCode() {

        // When offline, a toast is shown and no request is sent.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext,
                    getResources().getString(R.string.toast_no_net_work),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and its callbacks run on the main thread, so
            // the toasts and activity starts below happen on the UI thread.
            GoToCodeAPI.requestGoToCode(mContext, "3", mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoToCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // "server_update" errors show the server message; any other failure
                            // shows the network message.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext,
                                        getResources().getString(R.string.toast_server_error),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext,
                                        getResources().getString(R.string.toast_no_net_work),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(GoToCodeModel goToCodeModel) {
                            mModelGoToCode = goToCodeModel;
                            // On a business failure the server's errMsg is shown and the screen
                            // stays put.
                            if (mModelGoToCode.bizSucc) {
                                updateGoToCode();
                            } else {
                                Toast.makeText(mContext, mModelGoToCode.errMsg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    // 更新找回密码请求后的界面
    private void updateGoToCode() {
        // verify picks the recovery screen; either way the stored phone must be non-empty,
        // otherwise an account-error toast is shown.
        if (mModelGoToCode.verify) {
            if (StringHelper.notEmptyAndNull(mTel)) {
                startActivity(FindLoginPwdHasRealNameBeforeActivity.getIntent(
                        mContext, FindLoginPwdHasRealNameBeforeActivity.class,
                        mTel));
            } else {
                Toast.makeText(this, "账号错误!", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (StringHelper.notEmptyAndNull(mTel)) {
                startActivity(FindLoginPwdNotRealNameBeforeActivity
                        .getIntent(
                                mContext,
                                FindLoginPwdNotRealNameBeforeActivity.class,
                                mTel));
            } else {
                Toast.makeText(this, "账号错误!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // 登陆请求
    private void requestLogin() {

        // Offline: toast only, no login attempt.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext,
                    mContext.getString(R.string.toast_no_net_work),
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The raw password is passed through AppSafeHelper.encode and only its result goes
                // to LoginAPI, along with the stored phone, an empty second argument and the
                // channel from AnalyticsConfig.getChannel.
                LoginAPI.requestLogin(mContext, mTel, "",
                        AppSafeHelper.encode(mViewPwd.getText().toString()),
                        AnalyticsConfig.getChannel(mContext))
                        .subscribeOn(
                                Schedulers.io())
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // "server_update" errors show the server message; any other
                                // failure shows the network message.
                                if (e.toString().contains("server_update")) {
                                    Toast.makeText(mContext,
                                            getResources().getString(R.string.toast_server_error),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext,
                                            getResources().getString(R.string.toast_no_net_work),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNext(LoginModel loginModel) {
                                mModelLogin = loginModel;
                                if (mModelLogin.bizSucc) {
                                    updateLogin();
                                } else {
                                    Toast.makeText(mContext,
                                            mModelLogin.errMsg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building the request, such as from encode, are only
                // printed; no toast appears and the button stays enabled.
                e.printStackTrace();
            }
        }

    }

    // 更新执行登陆请求后的界面
    private void updateLogin() {
        // With tag 1, the stored gesture value is overwritten with an empty string before the user
        // data is saved.
        if (tag == 1) {
            UserInfoHelper.saveUserIsGesture(this, "");
        }

        // User id and phone are saved before navigating, so the next screen can read them from
        // UserInfoHelper.
        UserInfoHelper.saveUserId(mContext, mModelLogin.userId);
        UserInfoHelper.saveUserTel(mContext, mTel);
        // Tag 3 returns to the caller; any other tag opens HomeActivity and finishes this screen
        // so Back from Home does not come back here.
        if (tag == 3) {
            finish();
        } else {
            startActivity(HomeActivity.getIntent(mContext, HomeActivity.class));
            finish();
        }
    }

    /**
     * Decision order: a non-null code finishes at once; otherwise a stored "phoneno" value leads
     * to HomeActivity for tag 0 or GestureVerifyActivity for tag 1; with no stored value the
     * screen finishes. For example, code null, phoneno stored and tag 1 opens gesture
     * verification.
     */
    private void backEvent(){
        if(null != code){
            finish();
        } else if(null != CommonMethod.getData("phoneno",null,this)){
            if(0 == tag){
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
            }else if (1 == tag){
                Intent intent = new Intent(this, GestureVerifyActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and routed through backEvent; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
