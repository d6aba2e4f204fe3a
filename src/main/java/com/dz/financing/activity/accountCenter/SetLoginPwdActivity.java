/*
 * Lets the user enter a login password twice and sends both entries, each passed through
 * AppSafeHelper.encode, together with the phone number and the type ("1" set, "3" reset) to the
 * server. Type, phone and an optional tag arrive as intent extras. They are written out in
 * onSaveInstanceState and read back through handleExtra, both at creation and on restore. The
 * confirm button is enabled only while both entries are 6 to 18 characters long. A click sends the
 * request only if the two entries match. Success, the toolbar arrow and the Back key all end in
 * backEvent. When the tag is "FIRST_IN", backEvent opens HomeActivity asking it to hand out a red
 * packet; in every case it then finishes.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.api.accountCenter.LoginPwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.LoginPwdModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置登录密码界面
 */
public class SetLoginPwdActivity extends BaseSwipeActivity
{
    /**
     * Intent and bundle key for the entry tag that backEvent checks for "FIRST_IN".
     */
    private static final String TAG = "tag";
    //页面进行跳转的标签
    private static final String TYPE = "type";
    /**
     * Key for the phone number that is sent with the password request.
     */
    private static final String TEL = "tel";
    //标签类型，1设置密码，3重置密码
    private String mType = "1";
    private String mTel;
    private String mTag;
    private LoginPwdModel mModelLoginPwd;
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private EditText mViewPwdFirst;
    private EditText mViewPwdSecond;
    private Button mViewConfirm;

    public static Intent getIntent(Context context,Class<?> className,String type,String tel){
        Intent intent = new Intent();
        intent.putExtra(TYPE,type);
        intent.putExtra(TEL,tel);
        intent.setClass(context,className);
        return intent;
    }

    /**
     * Same as the overload above but also carries the tag; intents from the first overload leave
     * mTag null, so backEvent just finishes.
     */
    public static Intent getIntent(Context context,Class<?> className,String type,String tel,String tag){
        Intent intent = new Intent();
        intent.putExtra(TYPE,type);
        intent.putExtra(TEL,tel);
        intent.putExtra(TAG,tag);
        intent.setClass(context,className);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //获取到Intent传递过来的标签
        handleExtra(savedInstanceState);
        // The extras are read before super.onCreate, so mType, mTel and mTag already hold the
        // intent values during any setup the base class runs in onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Callers must pass a non-null type, because setViewData calls mType.equals on it.
        mType = getIntent().getStringExtra(TYPE);
        mTel = getIntent().getStringExtra(TEL);
        mTag = getIntent().getStringExtra(TAG);
        if(savedInstanceState != null){
            // Saved values replace all three intent values; a key missing from the bundle yields
            // null.
            mType = savedInstanceState.getString(TYPE);
            mTel = savedInstanceState.getString(TEL);
            mTag = savedInstanceState.getString(TAG);
        }
        return false;
    }

    //保存页面参数
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(TYPE,mType);
        outState.putString(TEL,mTel);
        outState.putString(TAG,mTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same three keys that onSaveInstanceState wrote, keeping the fields consistent
        // after the activity is recreated.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_login_pwd);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar_set_login_pwd);
        mTvTitle = (TextView)findViewById(R.id.tv_set_login_pwd_title);
        mViewPwdFirst = (EditText)findViewById(R.id.view_set_login_pwd_pwd_first);
        mViewPwdSecond = (EditText)findViewById(R.id.view_set_login_pwd_second);
        mViewConfirm = (Button)findViewById(R.id.view_set_login_pwd_confirm);
    }

    @Override
    public void setViewData() {
        // Starts disabled; only the text watcher enables it, once both entries have valid lengths.
        mViewConfirm.setEnabled(false);
        //标签为1时
        if(mType.equals("1")){
            // Types other than "1" and "3" keep whatever title the layout defines.
            mTvTitle.setText("设置密码");
        }else if(mType.equals("3")){//重置密码时

            mTvTitle.setText("重置密码");
        }
        //设置该段密码类型为不可见
        mViewPwdFirst.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mViewPwdSecond.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //点击标题返回按钮
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                backEvent();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes through backEvent, which keeps the FIRST_IN redirect. Other
        // keys reach the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回事件
     */
    private void backEvent(){
        //标签为FIRST_IN时跳转到首页,并通知首页领取红包
        if(!TextUtils.isEmpty(mTag)&&mTag.equals("FIRST_IN")) {
            Intent intent = new Intent(mContext,HomeActivity.class);
            intent.putExtra("red","get_red_packet");
            startActivity(intent);
        }
        // Runs on every path, so this page never stays open after a back action or a success.
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


                // Only lengths are checked here; equality is checked on click. Lengths 5 and 8
                // keep the button disabled, 6 and 18 enable it, and 19 in either field disables it
                // again.
                if(mViewPwdFirst.getText().toString().length()>=6
                        &&(mViewPwdFirst.getText().toString().length()<=18)
                        &&mViewPwdSecond.getText().toString().length()>=6
                        &&(mViewPwdSecond.getText().toString().length()<=18)){
                    mViewConfirm.setEnabled(true);
                }else{
                    mViewConfirm.setEnabled(false);
                }



        }

    };

    @Override
    public void setClickEvent() {
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        mViewPwdFirst.addTextChangedListener(textWatcher);
        mViewPwdSecond.addTextChangedListener(textWatcher);
    }

    //点击事件监听方法
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v == mViewConfirm){
                // Exact string comparison; a mismatch shows a toast and sends nothing.
                if(mViewPwdFirst.getText().toString().equals(mViewPwdSecond.getText().toString())) {
                    //向服务器发送修改密码请求
                    requestSetLoginPwd();
                }else{
                    Toast.makeText(SetLoginPwdActivity.this,"两次密码不一致，请重新输入！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 请求服务器设置登录密码
     */
    private void requestSetLoginPwd(){

        if(NetWorkHelper.isNetworkAvailable(mContext)){
            //向服务器发出请求
            //调用Rxjava的方式请求
            try {
                // Both entries are encoded separately and sent along with mTel and mType, so the
                // server receives the password and its confirmation.
                LoginPwdAPI.requestLoginPwdHandle(mContext,
                        mTel,
                        AppSafeHelper.encode(mViewPwdFirst.getText().toString()),
                        AppSafeHelper.encode(mViewPwdSecond.getText().toString()),
                        mType).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginPwdModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, gets the same retry message. There is
                        // no progress state on this button to close.
                        Toast.makeText(SetLoginPwdActivity.this,"请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(LoginPwdModel loginPwdModel) {
                        mModelLoginPwd = loginPwdModel;
                        if(mModelLoginPwd.bizSucc){
                            updateSetLoginPwd();
                        }else{
                            Toast.makeText(SetLoginPwdActivity.this,mModelLoginPwd.errMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while building or subscribing to the request is only printed,
                // without a message to the user.
                e.printStackTrace();
            }

        }else{
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新页面处理业务逻辑
     */
    private void updateSetLoginPwd(){
        Toast.makeText(this,"注册成功!",Toast.LENGTH_SHORT).show();
        // Shares the back path, so a "FIRST_IN" entry still leads to the home page after success.
        backEvent();
    }
}
