/*
 * Collects a name and an ID-card number, sends them to the server for real-name verification, and
 * on success shows a toast and closes the page. Before that, it opens AddBankActivity with type 11
 * if the page was entered with type 10. The submit button is enabled only while both fields are
 * non-empty, through one text watcher attached to both fields. The ID field is bound to a custom
 * keyboard, which is hidden whenever the name field is touched. The request runs on an IO thread,
 * and its callbacks arrive on the main thread, where they close the button's progress state.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dilusense.customkeyboard.KeyboardIdentity;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dilusense.customkeyboard.MyKeyBoardView;
import com.dz.financing.R;
import com.dz.financing.api.accountCenter.RealNameAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.RealNameModel;
import com.dz.financing.view.CircleProgressButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证的类
 */
public class RealNameActivity extends BaseSwipeActivity
{
    //标题页
    private Toolbar mToolbar;
    //姓名输入框
    private EditText mEditName;
    //身份证号码输入框
    private EditText mEditId;
    private MyKeyBoardView mViewBoard;
    //提交按钮
    private CircleProgressButton mViewNext;
    //请求数据实体
    private RealNameModel mModelRealName;
    private KeyboardIdentity keyboardIdentity;
    //标识进入此页面的标志
    private int mType;


    /**
     * 获取Intent
     *
     * @param context 当前context
     * @param className 跳到的页面activity名称
     * @param type 标签
     */
    public static Intent getIntent(Context context,Class<?> className,int type){
        Intent intent = new Intent();
        // Key "TYPE" is read back in handleExtra; the value 10 is what sends the user on to the
        // bank-card page after success.
        intent.putExtra("TYPE",type);
        intent.setClass(context,className);
        return intent;
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {

        // Defaults to 0 when the extra is missing, so only an explicit 10 triggers the follow-up
        // page.
        mType = getIntent().getIntExtra("TYPE", 0);
        if(savedInstanceState != null){
            // A "TYPE" entry in the saved state replaces the intent value; when the key is absent
            // the intent value is kept as the default.
            mType = savedInstanceState.getInt("TYPE", mType);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_real_name);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar_real_name);
        mViewNext = (CircleProgressButton)findViewById(R.id.view_real_name_next);
        mEditId = (EditText)findViewById(R.id.et_real_name_id_card_input_content);
        mViewBoard = (MyKeyBoardView) findViewById(R.id.keyboard_view);
        mEditName = (EditText)findViewById(R.id.et_real_name_name_input_content);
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

        keyboardIdentity = new KeyboardIdentity(this);
        // Only the ID field uses the custom keyboard; the name field keeps the system keyboard.
        KeyboardUtils.bindEditTextEvent(keyboardIdentity, mEditId);

    }

    /**
     * 输入监听，姓名和身份证号都不为空时提交按钮可用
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
            // Both fields are checked on every change, whichever one fired, because the same
            // watcher is attached to both.
            if(StringHelper.notEmptyAndNull(mEditName.getText().toString()) && StringHelper.notEmptyAndNull(mEditId.getText().toString())){
                mViewNext.setEnabled(true);
            }else{
                mViewNext.setEnabled(false);
            }
        }
    };

    @Override
    public void setClickEvent() {
        mEditName.addTextChangedListener(textWatcher);
        mEditId.addTextChangedListener(textWatcher);
        mViewNext.setOnClickListener(noDoubleClickListener);

        mEditName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the normal touch handling continue, so the name field still
                // takes focus after the custom keyboard is hidden.
                keyboardIdentity.hideKeyboard();
                return false;
            }
        });
    }

    //设置单击事件监听器
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v == mViewNext){
                //向服务器请求实名认证
                requestRealName();
                // requestRealName checks the network itself and only toasts when offline, so the
                // progress state is opened only when a request was actually sent. The callbacks
                // are posted through the main-thread scheduler, so they run after this handler
                // returns and clickClose follows clickOpen.
                if(NetWorkHelper.isNetworkAvailable(mContext)){
                    mViewNext.clickOpen();
                }
            }
        }
    };

    private void requestRealName(){
        if(NetWorkHelper.isNetworkAvailable(mContext)){

            //调用Rxjava的方式请求
            try {
                // Only the name is URL-encoded as UTF-8, for example each Chinese character
                // becomes three %XX escapes. The ID number is sent as typed.
                String encodeName = URLEncoder.encode(mEditName.getText().toString(), "UTF-8");

                RealNameAPI.requestRealName(mContext,encodeName,mEditId.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RealNameModel>() {
                    @Override
                    public void onCompleted() {
                        mViewNext.clickClose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //关闭开启的进度条
                        mViewNext.clickClose();
                        // Timeouts are recognised by the exception class name in the error's
                        // string form; any other error only closes the progress state, without a
                        // message.
                        if(e.toString().contains("SocketTimeoutException")){
                            Toast.makeText(mContext,getString(R.string.toast_net_timeout),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(RealNameModel realNameModel) {
                        mModelRealName = realNameModel;
                        // When bizSucc is false, the server's errMsg is shown and the page stays
                        // open for another try.
                        if(mModelRealName.bizSucc){
                            updateRealName();
                        }else{
                            Toast.makeText(RealNameActivity.this,mModelRealName.errMsg,Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                e.printStackTrace();
            }

        }else{
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新页面处理业务逻辑
     */
    private void updateRealName(){
        Toast.makeText(mContext,"实名认证成功!",Toast.LENGTH_SHORT).show();
        // Type 10 chains on to adding a bank card with type 11. finish runs in both cases, so this
        // page leaves the back stack.
        if(mType == 10){
            startActivity(AddBankActivity.getIntent(this,AddBankActivity.class,11));
        }
        finish();
    }
}
