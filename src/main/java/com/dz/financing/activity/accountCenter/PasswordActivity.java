/*
 * Password settings hub with rows for login password, trade password and a gesture-lock checkbox.
 * Each onResume syncs the checkbox from the stored gesture flag and re-fetches the account-center
 * model, which sets the row labels and decides where a row tap leads. Until a successful model
 * arrives, taps fall into the "set password" branches. Tapping the trade row without a pay
 * password runs a security check of type "3", and its pageCode picks real-name entry, a bank
 * dialog or setting a trade password. The checkbox opens the gesture editor when it becomes
 * checked, or gesture verification tagged "cancel_gesture" when it becomes unchecked.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    private RelativeLayout mRlLogin;
    private TextView mTvLogin;
    private RelativeLayout mRlTrade;
    private TextView mTvTrade;
    private CheckBox mCbGesture;

    // 存放返回值
    private AccountCenterModel mModelAccountCenter;
    /**
     * Kept after a successful check so updateSecurityCheck can read pageCode.
     */
    private SecurityCheckModel mModelSecurityCheck;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No extras are read by this screen.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_password);
    }

    @Override
    public void findViewById() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar_password);
        mRlLogin=(RelativeLayout)findViewById(R.id.rl_login_password);
        mTvLogin=(TextView)findViewById(R.id.tv_login_password_msg);
        mRlTrade=(RelativeLayout)findViewById(R.id.rl_trade_password);
        mTvTrade=(TextView)findViewById(R.id.tv_trade_password_msg);
        mCbGesture=(CheckBox) findViewById(R.id.cb_gesture_password);

    }

    /**
     * Nothing is set here; labels come from the account-center response in onResume.
     */
    @Override
    public void setViewData() {

    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // All three clickable views share one listener, which tells them apart by reference.
        mRlLogin.setOnClickListener(noDoubleClickListener);
        mRlTrade.setOnClickListener(noDoubleClickListener);
        mCbGesture.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v==mRlLogin){
                // A missing model (not loaded yet or failed) or one with bizSucc false is treated
                // the same as having no login password.
                if(mModelAccountCenter!=null && mModelAccountCenter.bizSucc && mModelAccountCenter.loginPwdState){
                    // 用户有登录密码
                    if(mModelAccountCenter.realNameState){
                        // 用户有实名认证
                        startActivity(ModifyLoginPwdHasRealNameBeforeActivity.getIntent(mContext, ModifyLoginPwdHasRealNameBeforeActivity.class));
                    }else{
                        // 用户没有实名认证
                        startActivity(ModifyLoginPwdNotRealNameBeforeActivity.getIntent(mContext,ModifyLoginPwdNotRealNameBeforeActivity.class));
                    }
                }else{
                    // Opens the set-login-password screen with "1" and "" as its extra arguments.
                    startActivity(SetLoginPwdActivity.getIntent(mContext,SetLoginPwdActivity.class,"1",""));
                }
            }else if(v==mRlTrade){
                // Same guard as the login row: without a successful model the tap goes to the
                // security check, not the modify screen.
                if(mModelAccountCenter!=null && mModelAccountCenter.bizSucc && mModelAccountCenter.payPwdState){
                    // 用户有交易密码
                    startActivity(ModifyTradePwdBeforeActivity.getIntent(mContext,ModifyTradePwdBeforeActivity.class));
                }else{
                    // 用户没有交易密码,提示设置
                    requestSecurityCheck("3");
                }
            }else if(v==mCbGesture){
                // A CheckBox toggles before its click listener runs, so isChecked is the new
                // state; onResume resets it from the stored flag after either screen returns.
                if(mCbGesture.isChecked()){
                    Intent intent = new Intent(mContext,GestureEditActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext,GestureVerifyActivity.class);
                    // The "cancel_gesture" tag is passed to the verify screen under the key "tag".
                    intent.putExtra("tag","cancel_gesture");
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 切换回来刷新
     */
    @Override
    protected void onResume() {
        // 更新九宫格状态
        if(UserInfoHelper.getUserIsGesture(mContext).equals("is_gesture")){
            // Only the exact stored value "is_gesture" counts as enabled; any other value clears
            // the box.
            mCbGesture.setChecked(true);
        }else{
            mCbGesture.setChecked(false);
        }
        // 获取用户信息是否完善
        requestAccountCenter();
        super.onResume();
    }

    private void requestAccountCenter() {
        // Offline, the labels and model keep whatever the last successful fetch left.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            AccountCenterAPI.requestAccountCenter(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountCenterModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" show a toast; others
                            // are silent and leave the model unchanged.
                            if (e.toString().contains("server_update")){
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountCenterModel accountCenterModel) {
                            // The model is stored even when bizSucc is false, which is why the
                            // click guards also check bizSucc.
                            mModelAccountCenter = accountCenterModel;
                            if (mModelAccountCenter.bizSucc) {
                                updateAccountCenter();
                            } else {
                                if (mModelAccountCenter.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelAccountCenter.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    // 更新登录密码和交易密码的状态
    private void updateAccountCenter(){
        // Row labels switch between "modify" and "set" wording from the two state flags.
        if(mModelAccountCenter.loginPwdState){
            // 用户有登录密码
            mTvLogin.setText("修改登录密码");
        }else{
            // 用户没有登录密码
            mTvLogin.setText("设置登录密码");
        }
        if(mModelAccountCenter.payPwdState){
            // 用户有交易密码
            mTvTrade.setText("修改支付密码");
        }else{
            // 用户没有交易密码
            mTvTrade.setText("设置支付密码");
        }
    }

    /**
     * reqType is final so the callback can pass it to updateSecurityCheck; this class only ever
     * passes "3".
     */
    private void requestSecurityCheck(final String reqType){
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            SecutiryCheckAPI.requestSecutiryCheck(mContext,reqType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SecurityCheckModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.toString().contains("server_update")){
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(SecurityCheckModel securityCheckModel) {
                            mModelSecurityCheck=securityCheckModel;
                            if(mModelSecurityCheck.bizSucc){
                                updateSecurityCheck(reqType);
                            }else {
                                if (mModelSecurityCheck.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelSecurityCheck.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void updateSecurityCheck(String reqType){
        // Dispatches on reqType and then pageCode; e.g. reqType "3" with pageCode "3" shows the
        // bank dialog, while any pageCode other than "2" or "3" opens SetTradePwdActivity.
        switch (reqType){
            case "1":
                // Type "1" opens real-name entry without looking at pageCode.
                startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                break;
            case "2":
                // For type "2", pageCode "2" leads to real-name entry and anything else to adding
                // a bank card.
                if(mModelSecurityCheck.pageCode.equals("2")){
                    // 没有实名认证
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                }else{
                    // 有实名认证，没有银行卡
                    startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                }
                break;
            case "3":
                if(mModelSecurityCheck.pageCode.equals("2")){
                    // 没有实名认证
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                }else if(mModelSecurityCheck.pageCode.equals("3")){
                    // 有实名认证，没有任何银行卡
                    DialogHelper.showBankAuthDialog(mContext);
                }else{
                    // 有实名认证，有银行卡
                    startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                }
                break;
            // Unknown request types do nothing, so no screen opens.
            default:
                break;
        }
    }
}
