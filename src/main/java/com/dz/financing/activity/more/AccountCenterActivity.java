/*
 * Runs the account-center screen, which shows the user's phone, real-name, bank-card and password
 * state and routes each row's tap to the next screen. Every resume reads the stored gesture flag
 * into the switch and requests the account state, and a successful response fills the rows through
 * updateAccountCenter. Taps on the login and trade-password rows branch on the last stored account
 * model. Taps on the real-name and bank rows, and on an unset trade password, send a security
 * check with type "1", "2" or "3". updateSecurityCheck then picks the screen from that type and
 * the returned pageCode. Both requests toast on a missing network, toast on a "server_update"
 * error and show a forced-logout dialog on FORCE_LOG_OUT.
 */
package com.dz.financing.activity.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.AddBankActivity;
import com.dz.financing.activity.accountCenter.ModifyLoginPwdHasRealNameBeforeActivity;
import com.dz.financing.activity.accountCenter.ModifyLoginPwdNotRealNameBeforeActivity;
import com.dz.financing.activity.accountCenter.ModifyTradePwdBeforeActivity;
import com.dz.financing.activity.accountCenter.RealNameActivity;
import com.dz.financing.activity.accountCenter.SetLoginPwdActivity;
import com.dz.financing.activity.accountCenter.SetTradePwdActivity;
import com.dz.financing.activity.common.GestureEditActivity;
import com.dz.financing.activity.common.GestureVerifyActivity;
import com.dz.financing.api.more.AccountCenterAPI;
import com.dz.financing.api.more.SecutiryCheckAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.AccountCenterModel;
import com.dz.financing.model.more.SecurityCheckModel;
import com.dz.financing.view.PreferenceView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 账户中心界面
 */

public class AccountCenterActivity extends BaseSwipeActivity {

    //自定义标题栏
    private Toolbar mToolbar;
    //我的绑定手机号码控件
    private PreferenceView mViewTel;
    //实名认证控件
    private PreferenceView mViewAuth;
    //绑定银行卡控件
    private PreferenceView mViewBank;
    //修改登录密码控件
    private PreferenceView mViewLoginPwd;
    //修改交易密码控件
    private PreferenceView mViewTradePwd;
    //退出登录控件
    private TextView mTvLogout;
    //手势密码开关控件
    private CheckBox mCbGesture;

    //账户中心数据bean对象
    private AccountCenterModel mModelAccountCenter;
    //安全验证接口数据bean对象
    private SecurityCheckModel mModelSecurityCheck;
    //账户中心接口订阅
    private Subscription mAccountCenterSubscription;
    //安全验证接口订阅
    private Subscription mSecurityCheckSubscription;

    //无双击事件处理回调
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Views are matched by reference against the fields set in findViewById. The phone row
            // is also registered but matches no branch. mModelAccountCenter stays null until the
            // first account response, so until then the password branches take the "not set" path.
            if (v == mViewAuth) {
                //进入安全认证接口
                requestSecurityCheck("1");
            } else if (v == mViewBank) {
                //进入安全认证接口
                requestSecurityCheck("2");
            } else if (v == mViewLoginPwd) {
                //修改登录密码
                if (mModelAccountCenter != null
                        && mModelAccountCenter.bizSucc
                        && mModelAccountCenter.loginPwdState) {
                    //已设置
                    if (mModelAccountCenter.realNameState) {
                        //已实名
                        startActivity(
                                ModifyLoginPwdHasRealNameBeforeActivity
                                        .getIntent(mContext, ModifyLoginPwdHasRealNameBeforeActivity.class));
                    } else {
                        //未实名
                        startActivity(
                                ModifyLoginPwdNotRealNameBeforeActivity
                                        .getIntent(mContext, ModifyLoginPwdNotRealNameBeforeActivity.class));
                    }
                } else {
                    //未设置登录密码
                    startActivity(
                            SetLoginPwdActivity
                                    .getIntent(mContext,
                                            SetLoginPwdActivity.class, "1", ""));
                }
            } else if (v == mViewTradePwd) {
                //修改交易密码
                if (mModelAccountCenter != null
                        && mModelAccountCenter.bizSucc
                        && mModelAccountCenter.payPwdState) {
                    //已设置
                    startActivity(
                            ModifyTradePwdBeforeActivity
                                    .getIntent(mContext,
                                            ModifyTradePwdBeforeActivity.class));
                } else {
                    //未设置再走安全验证接口
                    requestSecurityCheck("3");
                }
            } else if (v == mTvLogout) {
                //退出登录
                DialogHelper.showLogoutDialog(mContext, new NoDoubleClickListener() {
                    // Confirm button of the logout dialog: it logs out and goes home first, then
                    // dismisses the dialog.
                    @Override
                    public void onNoDoubleClick(View v) {
                        //用户点击退出按钮
                        logoutAndToHome(mContext);
                        //移除对话框
                        DialogHelper.dismissLogoutDialog();
                    }
                });

            }else if(v == mCbGesture){
                // A CheckBox toggles before its click listener runs, so isChecked here is the new
                // state: true means the user is switching gesture on, false means switching it
                // off.
                if(mCbGesture.isChecked()){
                    //进入手势密码设置
                    Intent i = new Intent(AccountCenterActivity.this, GestureEditActivity.class);
                    // The switch value is not saved here; onResume re-reads the stored flag on
                    // return, so leaving the gesture screen without finishing puts the switch
                    // back.
                    startActivity(i);
                }else{
                    //关闭手势密码功能
                    Intent i = new Intent(AccountCenterActivity.this, GestureVerifyActivity.class);
                    // The verify screen is started with the extra "tag" set to "cancel_gesture",
                    // the only extra this screen passes it.
                    i.putExtra("tag", "cancel_gesture");
                    startActivity(i);
                }
            }
        }
    };

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No extras are read from the launching intent.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_center);
    }

    @Override
    public void findViewById() {
        // setViewData and setClickEvent dereference these fields, so they must run after this
        // lookup.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_account_center_toolbar);
        mViewTel = (PreferenceView) findViewById(R.id.view_account_center_tel);
        mViewAuth = (PreferenceView) findViewById(R.id.view_account_center_auth);
        mViewBank = (PreferenceView) findViewById(R.id.view_account_center_bank);
        mViewLoginPwd = (PreferenceView) findViewById(R.id.view_account_center_login_pwd);
        mViewTradePwd = (PreferenceView) findViewById(R.id.view_account_center_trade_pwd);
        mTvLogout = (TextView) findViewById(R.id.tv_account_center_logout);
        mCbGesture = (CheckBox) findViewById(R.id.cb_gesture);
    }

    @Override
    public void setViewData() {
        // The toolbar's navigation icon closes the screen.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //finish界面
                finish();
            }
        });
    }

    @Override
    public void setClickEvent() {
        // All seven views share one listener, which branches on the clicked view. The double-click
        // filtering therefore covers every row.
        mViewAuth.setOnClickListener(noDoubleClickListener);
        mViewBank.setOnClickListener(noDoubleClickListener);
        mViewLoginPwd.setOnClickListener(noDoubleClickListener);
        mViewTradePwd.setOnClickListener(noDoubleClickListener);
        mTvLogout.setOnClickListener(noDoubleClickListener);
        mCbGesture.setOnClickListener(noDoubleClickListener);
        mViewTel.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onResume(){
        //判断手势密码开关状态
        if(UserInfoHelper.getUserIsGesture(this).equals("is_gesture")){
            // The flag must equal "is_gesture" exactly to check the switch; any other stored value
            // unchecks it. setChecked does not fire the OnClickListener, so no gesture screen
            // opens here.
            mCbGesture.setChecked(true);
        }else{
            mCbGesture.setChecked(false);
        }
        //请求账户中心接口
        requestAccountCenter();
        // The account state is fetched on every resume, so rows changed on a sub-screen (real
        // name, bank card, passwords) are updated after returning.
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAccountCenterSubscription != null) {
            // The account request is cancelled whenever the screen leaves the foreground; onResume
            // issues a fresh one, so a paused screen gets no late row updates from it.
            mAccountCenterSubscription.unsubscribe();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mSecurityCheckSubscription != null) {
            // The security-check request is only cancelled here, so it can still complete while
            // the screen is paused.
            mSecurityCheckSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 请求账户中心界面入口接口
     */
    private void requestAccountCenter(){
        // Without a network only a toast is shown; mModelAccountCenter keeps its previous value,
        // which the password-row taps keep using.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            //弹出提示
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and results arrive on the main thread, which
            // onNext needs because it touches views and shows dialogs.
            mAccountCenterSubscription = AccountCenterAPI.requestAccountCenter(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountCenterModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            //服务器更新时弹出提示
                            if (e.toString().contains("server_update")) {
                                // Only errors whose text contains "server_update" produce a toast;
                                // any other error is silent and the rows keep their previous
                                // content.
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountCenterModel accountCenterModel) {
                            // The model is stored even when bizSucc is false; the password-row
                            // taps then see bizSucc false and treat both passwords as not set.
                            mModelAccountCenter = accountCenterModel;
                            if (mModelAccountCenter.bizSucc) {
                                //业务逻辑-->请求成功，开始更新界面
                                updateAccountCenter();
                            } else {
                                // "FORCE_LOG_OUT" opens the two-device dialog, whose confirm logs
                                // out and goes home; every other failure just toasts errMsg.
                                if (mModelAccountCenter.errCode.equals("FORCE_LOG_OUT")) {
                                    //挤掉线，重新进入登录界面
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            //用户点击退出按钮
                                            logoutAndToHome(mContext);
                                            //移除对话框
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    //业务逻辑-->其他原因导致失败才弹提示
                                    Toast.makeText(AccountCenterActivity.this, mModelAccountCenter.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新账户中心界面
     */
    private void updateAccountCenter(){
        //更新我的号码
        mViewTel.setRightIconVisibility(View.GONE);
        // The phone row shows the number in grey 12dip text with no arrow; the number is also
        // stored through UserInfoHelper.
        mViewTel.setRightTitleText(mModelAccountCenter.cell);
        mViewTel.setRightTitleColor(Color.parseColor("#d1d1d1"));
        mViewTel.setRightTitleSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        UserInfoHelper.saveUserCell(this, mModelAccountCenter.cell);

        //更新实名认证
        if(mModelAccountCenter.realNameState){
            //已实名
            mViewAuth.setRightIconVisibility(View.GONE);
            mViewAuth.setRightTitleColor(Color.parseColor("#d1d1d1"));
            mViewAuth.setRightTitleSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mViewAuth.setRightTitleText(mModelAccountCenter.realName + " " + mModelAccountCenter.certNo);
            mViewAuth.setLeftTitleText("已认证");
            // Once verified, the row is disabled, so a disabled View no longer delivers its click
            // to the listener and the real-name check can't be started again.
            mViewAuth.setEnabled(false);
        }else{
            //未实名
            mViewAuth.setRightIconVisibility(View.VISIBLE);
            mViewAuth.setRightTitleText("立即认证");
            mViewAuth.setLeftTitleText("实名认证");
            mViewAuth.setRightTitleColor(Color.parseColor("#1271ff"));
            mViewAuth.setRightTitleSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Re-enabled because an earlier response may have disabled this same view.
            mViewAuth.setEnabled(true);
        }

        //更新绑定银行卡
        if(mModelAccountCenter.bindCardState){
            //已绑卡
            mViewBank.setRightTitleColor(Color.parseColor("#d1d1d1"));
            mViewBank.setRightTitleSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mViewBank.setLeftTitleText(mModelAccountCenter.bankName);
            mViewBank.setRightTitleText(mModelAccountCenter.bankNo);
            mViewBank.setRightIconVisibility(View.GONE);
            // A bound card disables the row, so no further bank security check can start from it.
            mViewBank.setEnabled(false);

        }else{
            //未绑卡
            mViewBank.setLeftTitleText("绑定银行卡");
            mViewBank.setRightIconVisibility(View.VISIBLE);
            // When no card is bound, only the left title, arrow and enabled state are set;
            // right-title text, colour and size keep whatever the layout or an earlier update gave
            // them.
            mViewBank.setEnabled(true);
        }

        //更新修改登录密码
        mViewLoginPwd.setRightTitleColor(Color.parseColor("#1271ff"));
        // Colour and size are set on both password rows whatever their state; only the texts below
        // depend on the flags.
        mViewTradePwd.setRightTitleColor(Color.parseColor("#1271ff"));
        mViewLoginPwd.setRightTitleSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mViewTradePwd.setRightTitleSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // loginPwdState picks between "modify" and "set" labels, mirroring the branch the click
        // listener takes for this row.
        if(mModelAccountCenter.loginPwdState){
            //已设置
            mViewLoginPwd.setLeftTitleText("修改登录密码");
            mViewLoginPwd.setRightTitleText("修改");
        }else{
            //未设置
            mViewLoginPwd.setLeftTitleText("设置登录密码");
            mViewLoginPwd.setRightTitleText("设置");
        }

        //更新修改支付密码
        if(mModelAccountCenter.payPwdState){
            //已设置
            mViewTradePwd.setLeftTitleText("修改支付密码");
            mViewTradePwd.setRightTitleText("修改");
        }else{
            //未设置
            mViewTradePwd.setLeftTitleText("设置支付密码");
            mViewTradePwd.setRightTitleText("设置");
        }
    }

    /**
     * 请求账户中心安全验证接口
     */
    private void requestSecurityCheck(final String reqType){
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            //弹出提示
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // reqType is final so the subscriber can pass the same type on to updateSecurityCheck.
            // Each new check overwrites mSecurityCheckSubscription without cancelling the previous
            // one.
            mSecurityCheckSubscription = SecutiryCheckAPI.requestSecutiryCheck(mContext, reqType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SecurityCheckModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            //服务器更新时弹出提示
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(SecurityCheckModel securityCheckModel) {
                            mModelSecurityCheck = securityCheckModel;
                            // On success the next screen is chosen from the requesting type
                            // together with this response's pageCode.
                            if (mModelSecurityCheck.bizSucc) {
                                //业务逻辑-->请求成功，开始更新界面
                                updateSecurityCheck(reqType);
                            } else {
                                // Same forced-logout handling as the account request: a dialog
                                // whose confirm logs out, otherwise a toast with errMsg.
                                if (mModelSecurityCheck.errCode.equals("FORCE_LOG_OUT")) {
                                    //挤掉线，重新进入登录界面
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            //用户点击退出按钮
                                            logoutAndToHome(mContext);
                                            //移除对话框
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    //业务逻辑-->其他原因导致失败才弹提示
                                    Toast.makeText(AccountCenterActivity.this, mModelSecurityCheck.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新安全验证
     */
    private void updateSecurityCheck(String type){
        // pageCode "2" means not real-name verified and "3" means no bank card. For example, a tap
        // on an unset trade password sends type "3"; a response with pageCode "3" shows the bank
        // dialog, while "1" opens SetTradePwdActivity. Any type other than "1", "2" or "3" does
        // nothing.
        switch (type){
            // Type "1" opens the real-name screen without checking pageCode.
            case "1":
                //实名认证
                startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                break;

            // For type "2", pageCode "2" sends the user to real-name verification first; any other
            // pageCode opens card binding.
            case "2":
                //已实名，跳转绑定银行卡
                if(mModelSecurityCheck.pageCode.equals("2")){
                    //未实名
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                }else{
                    startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                }
                break;

            // For type "3", pageCode "2" and "3" are tested in that order, so a user lacking both
            // real name and card is sent to real-name verification.
            case "3":
                //pageCode 取值 1 正常， 2未实名 、3未绑银行卡
                //未实名跳转实名认证，未绑卡弹出对话框，否则跳转设置交易密码
                if(mModelSecurityCheck.pageCode.equals("2")){
                    //未实名
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                }else if(mModelSecurityCheck.pageCode.equals("3")){
                    //未绑银行卡
                    DialogHelper.showBankAuthDialog(mContext);
                }else{
                    startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                }
                break;
        }
    }

}
