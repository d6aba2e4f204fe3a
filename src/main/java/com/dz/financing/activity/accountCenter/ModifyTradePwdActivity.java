/*
 * This screen sets a new trade password that the user types twice. Both fields mask their input,
 * and one shared watcher enables Confirm only while both lengths are between 6 and 18. On a
 * Confirm tap, the two texts are compared; if they are equal, both are passed through
 * AppSafeHelper.encode and sent with "2" to TradePwdAPI. A successful reply closes the screen; a
 * business failure toasts errMsg and a request error toasts a fixed failure message.
 */
package com.dz.financing.activity.accountCenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.accountCenter.TradePwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.TradePwdModel;
import com.dz.financing.view.InputView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改交易密码
 */
public class ModifyTradePwdActivity extends BaseSwipeActivity{
    private Toolbar mToolbar;
    private InputView mViewPwdFirst;//交易密码
    private InputView mViewPwdSecond;//确认交易密码

    private Button mViewConfirm;//确定按钮

    /**
     * Holds the last reply so onNext can read bizSucc and errMsg from it.
     */
    private  TradePwdModel mModelTradePwd;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modify_trade_pwd);
    }

    @Override
    public void findViewById() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar_modify_trade_pwd);
        mViewPwdFirst=(InputView)findViewById(R.id.view_modify_trade_pwd_pwd_first);
        mViewPwdSecond=(InputView)findViewById(R.id.view_modify_trade_pwd_second);
        mViewConfirm=(Button)findViewById(R.id.view_modify_trade_pwd_confirm);
    }

    @Override
    public void setViewData() {
        // The password input type makes both fields mask their characters.
        mViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setClickEvent() {
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        // Both fields share one watcher, so an edit in either one re-checks the lengths of both.
        mViewPwdFirst.addContentTextChangedListener(textWatcher);
        mViewPwdSecond.addContentTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v==mViewConfirm){

                // Equality is checked only here, while the watcher checks only length. For
                // example, "123456" and "123457" enable Confirm, but tapping it shows the mismatch
                // toast and sends nothing.
                if (mViewPwdFirst.getContentText().equals(mViewPwdSecond.getContentText())){
                    requestModifyTradePwd();
                }else{
                    Toast.makeText(ModifyTradePwdActivity.this,"两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }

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
            // Both lengths must lie within 6 to 18 inclusive. For example, lengths 6 and 18 enable
            // Confirm, while a length of 5 or 19 in either field disables it.
            if((mViewPwdFirst.getContentText().length()>=6 && mViewPwdFirst.getContentText().length()<=18)
                    && (mViewPwdSecond.getContentText().length()>=6 && mViewPwdSecond.getContentText().length()<=18)){
                mViewConfirm.setEnabled(true);
            }else{
                mViewConfirm.setEnabled(false);
            }
        }
    };

    /**
     * 交易密码设置
     */
    private void requestModifyTradePwd(){
        if(NetWorkHelper.isNetworkAvailable(mContext)){
            // The try also covers the calls to AppSafeHelper.encode. If encoding or building the
            // request throws, the stack trace is printed, nothing is sent and the user sees no
            // message.
            try{
                TradePwdAPI.requestTradePwdSetting(mContext,
                        AppSafeHelper.encode(mViewPwdFirst.getContentText()),
                        AppSafeHelper.encode(mViewPwdSecond.getContentText()),"2")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A request error shows this fixed text rather than a server
                                // message, because no reply model exists on this path.
                                Toast.makeText(ModifyTradePwdActivity.this,"交易密码修改失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(TradePwdModel tradePwdModel) {
                                mModelTradePwd=tradePwdModel;
                                if(mModelTradePwd.bizSucc){
                                    updateModifyTradePwd();
                                }else{
                                    Toast.makeText(ModifyTradePwdActivity.this,mModelTradePwd.errMsg,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }

    }

    private void updateModifyTradePwd(){
        // Success only closes the screen; no result or extra is passed back.
        finish();
    }
}
