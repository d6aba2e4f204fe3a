/*
 * Takes a trade password twice through two InputView fields and submits both, each passed through
 * AppSafeHelper.encode, with the fixed type "1". The confirm button is enabled only while both
 * entries are 6 to 18 characters long. A click with matching entries opens the button's progress
 * state and sends the request on an IO thread, with results on the main thread. The completion,
 * error and no-network paths each close that progress state. Success shows a toast and finishes;
 * the page reads no intent extras.
 */
package com.dz.financing.activity.accountCenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.accountCenter.TradePwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.TradePwdModel;
import com.dz.financing.view.CircleProgressButton;
import com.dz.financing.view.InputView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置交易密码的界面
 */
public class SetTradePwdActivity extends BaseSwipeActivity
{
    //标题Toolbar
    private Toolbar mToolbar;
    //第一次密码输入框
    private InputView mViewPwdFirst;
    //第二次密码输入框
    private InputView mViewPwdSecond;
    //提交按钮
    private CircleProgressButton mViewConfirm;
    private TradePwdModel mModelTradePwd;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The page takes no intent extras or saved values.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_trade_pwd);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar_set_trade_pwd);
        mViewPwdFirst = (InputView)findViewById(R.id.view_set_trade_pwd_pwd_first);
        mViewPwdSecond = (InputView)findViewById(R.id.view_set_trade_pwd_second);
        mViewConfirm = (CircleProgressButton)findViewById(R.id.view_set_trade_pwd_confirm);
    }

    @Override
    public void setViewData() {
        //设置标题点击事件
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        //设置密码输入框类型为不可见
        mViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // InputView forwards the input type to its inner text field, so both entries are masked.
        mViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setClickEvent() {

        //点击事件监听器
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        //是否可点击状态判断
        mViewPwdFirst.addContentTextChangedListener(textWatcher);
        // One watcher is attached to both fields, so any edit re-checks both lengths.
        mViewPwdSecond.addContentTextChangedListener(textWatcher);

    }

    //是否可点击状态判断
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Same bounds as the login password: 6 and 18 characters are accepted, while 5 or 19
            // in either field disable the button.
            if(mViewPwdFirst.getContentText().length()>=6
                    &&(mViewPwdFirst.getContentText().length()<=18)
                    &&mViewPwdSecond.getContentText().length()>=6
                    &&(mViewPwdSecond.getContentText().length()<=18)){
                mViewConfirm.setEnabled(true);
            }else{
                mViewConfirm.setEnabled(false);
            }
        }
    };

    //获取点击事件的监听器
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v ==mViewConfirm){
                // A mismatch shows a toast without opening the progress state or sending anything.
                if(mViewPwdFirst.getContentText().equals(mViewPwdSecond.getContentText())) {
                    // The progress state started here ends in onCompleted, onError or when no network is available.
                    mViewConfirm.clickOpen();
                    //向服务器发送设置密码请求
                    requestSetTradePwd();
                }else{
                    Toast.makeText(SetTradePwdActivity.this,"两次密码不一致，请重新输入！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 请求服务器设置交易密码
     */
    private void requestSetTradePwd(){

        if(NetWorkHelper.isNetworkAvailable(mContext)){
            //向服务器发出请求
            //调用Rxjava的方式请求
            try {
                // The type is always "1" here; the encoded first and second entries are sent in
                // that order.
                TradePwdAPI.requestTradePwdSetting(mContext,
                        AppSafeHelper.encode(mViewPwdFirst.getContentText()),
                        AppSafeHelper.encode(mViewPwdSecond.getContentText()),
                        "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TradePwdModel>() {
                    @Override
                    public void onCompleted() {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the progress state before the toast, so the user can try again at
                        // once.
                        mViewConfirm.clickClose();
                        Toast.makeText(SetTradePwdActivity.this,"设置交易密码失败，请重试！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(TradePwdModel tradePwdModel) {
                        mModelTradePwd = tradePwdModel;
                        // When bizSucc is false, the server's errMsg is shown and the page stays
                        // open with the entries intact.
                        if(mModelTradePwd.bizSucc){

                            updateSetTradePwd();
                        }else{
                            Toast.makeText(SetTradePwdActivity.this,mModelTradePwd.errMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            // No request is made, so the progress opened by the click handler has to be closed
            // here.
            mViewConfirm.clickClose();
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新页面处理业务逻辑
     */
    private void updateSetTradePwd(){
        Toast.makeText(this,"设置交易密码成功!",Toast.LENGTH_SHORT).show();
        // Closes the page after a confirmed success; a failure never reaches this point.
        finish();
    }
}
