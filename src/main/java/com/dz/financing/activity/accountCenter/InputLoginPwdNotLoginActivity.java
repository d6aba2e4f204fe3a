/*
 * Password login screen for a phone number passed by the caller in the "tel" extra, which survives
 * recreation through the saved-instance Bundle. getIntent builds the launching Intent; handleExtra
 * reads the number before super.onCreate and again on restore. The login button is enabled only
 * for 6 to 18 characters; a click runs requestLogin, whose success handler saves the user id and
 * phone and opens HomeActivity. The forgot-password link runs requestGoToCode, whose verify flag
 * picks one of two recovery screens.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.api.accountCenter.GoToCodeAPI;
import com.dz.financing.api.accountCenter.LoginAPI;
import com.dz.financing.base.BaseSwipeActivity;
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

public class InputLoginPwdNotLoginActivity extends BaseSwipeActivity {

    /**
     * Its navigation click only finishes the screen.
     */
    private Toolbar mToolbar;

    // 手机号
    private String mTel;

    // 忘记密码
    private TextView mTvForget;

    // 输入密码
    private EditText mViewPwd;

    /**
     * Enabled by textWatcher only when the password length is 6 to 18.
     */
    private Button mViewLogin;

    // 登陆model
    private LoginModel mModelLogin;

    // 忘记密码model
    private GoToCodeModel mModelGoToCode;

    /**
     * Key shared by getIntent, handleExtra and onSaveInstanceState; all three must use the same
     * key for the number to reach mTel.
     */
    private static final String TEL = "tel";

    /**
     * Stores tel under TEL and targets cls. A null tel leaves mTel null, and recovery then shows
     * the account-error toast.
     */
    public static Intent getIntent(Context context,
                                   Class<?> cls, String tel) {
        Intent intent = new Intent();
        intent.putExtra(TEL, tel);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTel is read before super.onCreate, so it is already set for any code that
        // super.onCreate triggers.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The intent value is read first; when a saved Bundle exists, its value replaces it.
        mTel = getIntent().getStringExtra(TEL);
        if (savedInstanceState != null) {
            mTel = savedInstanceState.getString(TEL);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so it is in the Bundle that handleExtra reads after recreation.
        outState.putString(TEL, mTel);

        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the number again from the restored state before the base class restores views.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_login_pwd_not_login);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_input_login_pwd_not_login);
        mViewPwd = (EditText) findViewById(R.id.view_input_login_pwd_not_login_pwd);

        mTvForget = (TextView) findViewById(R.id.tv_input_login_pwd_not_login_forget);

        mViewLogin = (Button) findViewById(R.id.view_input_login_pwd_not_login_login);
    }

    @Override
    public void setViewData() {

        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Starts disabled because the empty field fails the length check.
        mViewLogin.setEnabled(false);
        mViewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setClickEvent() {

        // The watcher only starts checking after this call.
        mViewLogin.setOnClickListener(noDoubleClickListener);
        mTvForget.setOnClickListener(noDoubleClickListener);
        mViewPwd.addTextChangedListener(textWatcher);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Every edit re-reads the full text. For example, 5 characters disables the button, 6
            // or 18 enables it, and 19 disables it again.
            if (StringHelper.notEmptyAndNull(mViewPwd.getText().toString()) && mViewPwd.getText().toString().length() >= 6 && mViewPwd.getText().toString().length() <= 18) {
                mViewLogin.setEnabled(true);
            } else {
                mViewLogin.setEnabled(false);
            }

        }
    };

    /**
     * Only the forgot link and the login button are routed through this listener.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mTvForget) {
                requestGoToCode();
            } else if (view == mViewLogin) {
                requestLogin();
            }
        }
    };

    // 忘记密码的请求
    private void requestGoToCode() {

        // Offline: toast only, no request.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext,
                    getResources().getString(R.string.toast_no_net_work),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and its results arrive on the main thread,
            // where the toasts and navigation happen.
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
                            // A business failure shows the server's errMsg and leaves the screen
                            // open.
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

    // 更新忘记密码请求后的界面
    private void updateGoToCode() {
        // verify chooses between the real-name and non-real-name recovery screens; both need a
        // non-empty mTel.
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
                // Only the AppSafeHelper.encode result of the password is sent, with mTel, an
                // empty second argument and the Umeng channel.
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
                                // Errors whose text contains "server_update" show the server-error
                                // string; anything else shows the no-network string.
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
                // Exceptions thrown while building the request, for example by encode, are only
                // printed; the user sees nothing.
                e.printStackTrace();
            }
        }

    }

    // 更新执行登陆请求后的界面
    private void updateLogin() {
        // There is no tag branching here: it always saves the user data, opens HomeActivity and
        // finishes this screen.
        UserInfoHelper.saveUserId(mContext, mModelLogin.userId);
        UserInfoHelper.saveUserTel(mContext, mTel);

        startActivity(HomeActivity.getIntent(mContext, HomeActivity.class));
        finish();

    }

}
