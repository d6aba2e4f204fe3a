/*
 * Lets the user set a new login password by typing it twice. One text watcher on both fields
 * enables Confirm only while each field holds 6 to 18 characters, and the Confirm tap then checks
 * that the two match before it sends a request. The request passes both values through
 * AppSafeHelper.encode to LoginPwdAPI, with the literals "" and "2" as they stand. Success shows a
 * toast and closes the screen, and a business failure shows the server's errMsg.
 */
package com.dz.financing.activity.accountCenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.accountCenter.LoginPwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.LoginPwdModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*修改登录密码*/
public class ModifyLoginPwdActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private EditText mViewPwdFirst, mViewPwdSecond;
    private Button mViewConfirm;

    private LoginPwdModel mModelLoginPwd;

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modify_login_pwd);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_modify_login_pwd);
        mViewPwdFirst = (EditText) findViewById(R.id.view_modify_login_pwd_pwd_first);
        mViewPwdSecond = (EditText) findViewById(R.id.view_modify_login_pwd_second);
        mViewConfirm = (Button) findViewById(R.id.view_modify_login_pwd_confirm);
    }

    @Override
    public void setViewData() {

        // The password variation masks both fields; only the text watcher enforces the length
        // limits, since no input filter is set.
        mViewPwdFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 输入类型为密码
        mViewPwdSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setClickEvent() {
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        mViewPwdFirst.addTextChangedListener(textWatcher);
        mViewPwdSecond.addTextChangedListener(textWatcher);
    }

    private void requestModifyLoginPwd() {
        // With no network the user is told so and nothing is sent; Confirm stays enabled.
        if (NetWorkHelper.isNetworkAvailable(mContext) == false) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // An exception thrown while encoding the passwords or building the call is caught and
            // printed, so no request is sent and no message is shown.
            try {
                // Both fields are encoded and sent separately; the empty string and "2" are fixed
                // arguments of this call.
                LoginPwdAPI.requestLoginPwdHandle(
                        mContext,
                        "",
                        AppSafeHelper.encode(mViewPwdFirst.getText().toString()),
                        AppSafeHelper.encode(mViewPwdSecond.getText().toString()),
                        "2")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginPwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Network and parse failures show a toast. The screen stays open and
                            // Confirm stays enabled for a retry.
                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(ModifyLoginPwdActivity.this, "密码修改失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(LoginPwdModel loginPwdModel) {

                                mModelLoginPwd = loginPwdModel;

                                // bizSucc decides between closing the screen and showing errMsg;
                                // on errMsg the typed passwords stay in place for another attempt.
                                if (mModelLoginPwd.bizSucc == true) {
                                    updateModifyLoginPwd();
                                } else {
                                    Toast.makeText(ModifyLoginPwdActivity.this, mModelLoginPwd.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateModifyLoginPwd() {
        // The toast is shown before finish and stays visible after the screen closes.
        Toast.makeText(this, "密码修改成功!", Toast.LENGTH_SHORT).show();
        finish();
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
            // Both bounds are inclusive and both fields must pass: 6 or 18 characters are
            // accepted, while 5 or 19 in either field disable Confirm. This check does not compare
            // the fields, so two different passwords of valid length still enable the button.
            if (mViewPwdFirst.getText().toString().length() >= 6 &&
                    mViewPwdFirst.getText().toString().length() <= 18 &&
                    mViewPwdSecond.getText().toString().length() >= 6 &&
                    mViewPwdSecond.getText().toString().length() <= 18) {
                mViewConfirm.setEnabled(true);
            } else {
                mViewConfirm.setEnabled(false);
            }
        }
    };

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mViewConfirm) {
                // Equality is checked only on tap: "abc123" and "abc124" both pass the length
                // rule, but the tap shows the mismatch toast and sends no request.
                if (mViewPwdFirst.getText().toString().equals(mViewPwdSecond.getText().toString())) {
                    requestModifyLoginPwd();
                } else {
                    Toast.makeText(ModifyLoginPwdActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
