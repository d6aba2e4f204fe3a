/*
 * Checks a drawn gesture against the one saved in preferences, either to unlock the app or to turn
 * gesture unlock off. The "tag" extra picks the mode: it sets the header and prompt in setUpViews
 * and decides what checkedSuccess does. Wrong drawings are counted. The fourth one, like the
 * forget link, triggers a server query on whether the account has a login password. The answer
 * opens either password login or a verification-code screen and closes this one. The user's phone
 * number, read from stored user info, is masked for display and sent unmasked in that query.
 */
package com.dz.financing.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.InputAuthCodeDongfangActivity;
import com.dz.financing.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.financing.api.accountCenter.RegisterUserExistAPI;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.PreferenceHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.model.accountCenter.RegisterUserExistModel;
import com.dz.financing.view.gesture.GestureContentView;
import com.dz.financing.view.gesture.GestureDrawline;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手势密码
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener{
    /**
     * 页面来源标记
     */
    public static final String TAG = "tag";
    /**
     * Mode values for the "tag" extra. HAS_GESTURE is the unlock flow; CANCEL_GESTURE removes the
     * saved gesture flag on success.
     */
    public static final String HAS_GESTURE = "has_gesture";
    public static final String CANCEL_GESTURE = "cancel_gesture";

    /**
     * 手势密码存储
     */
    public static final String USER_GESTURE_INFO = "user_gesture_info";
    /**
     * Key inside the USER_GESTURE_INFO preferences that holds the saved gesture code.
     */
    public static final String USER_GESTURE = "user_gesture";

    private String tag;
    private RelativeLayout mTopLayout;
    private ImageView mIvBack;
    private TextView mTextTitle;
    /** 取消 */
    private TextView mTextCancel;
    /** 手机号码 */
    private TextView mTextPhoneNumber;
    /** 提示 */
    private TextView mTextTip;
    /** 手势密码 */
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    private TextView mTextForget;

    private int mParamIntentCode;
    private String mParamPhoneNumber;
    /**
     * Failed attempts since the last reset. It reaches at most 4 before checkedFail sets it back
     * to 0.
     */
    private int number;
    private String mGestureCode;

    private RegisterUserExistModel mModelRegisterUserExist;
    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    /**
     * Raw phone number from stored user info. It is sent to the server as is and shown only
     * through getProtectedMobile.
     */
    private String userCell;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);

        // The "tag" extra must be present, because setUpViews calls tag.equals on it. A value
        // other than the two modes leaves the header and prompt as the layout defines them and
        // makes a correct drawing do nothing.
        tag = getIntent().getStringExtra(TAG);
        ObtainExtraData();
        setUpViews();
        setUpListeners();
    }

    private void ObtainExtraData()	{
        mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
        mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
    }

    private void setUpViews() {
        number = 0;
        mTopLayout=(RelativeLayout)findViewById(R.id.top_layout);
        mIvBack =(ImageView) findViewById(R.id.iv_cancel_gesture_back) ;
        mTextTitle =(TextView) findViewById(R.id.text_title) ;
        mTextCancel =(TextView) findViewById(R.id.text_cancel) ;
        mTextPhoneNumber =(TextView) findViewById(R.id.text_phone_number) ;
        mTextTip =(TextView) findViewById(R.id.text_tip) ;
        mGestureContainer =(FrameLayout) findViewById(R.id.gesture_container);
        mTextForget =(TextView) findViewById(R.id.text_forget_gesture);
        userCell = UserInfoHelper.getUserTel(this);
        // Overwrites any phone extra read in ObtainExtraData with the masked stored number.
        mParamPhoneNumber = getProtectedMobile(userCell);
        if (tag.equals(CANCEL_GESTURE)) {
            mTopLayout.setVisibility(View.VISIBLE);
            mTextTip.setText("请验证手势密码以便取消");
            mTextPhoneNumber.setText(getProtectedMobile(userCell));
        }else if (tag.equals(HAS_GESTURE)) {
            mTopLayout.setVisibility(View.GONE);
            mTextTip.setText("请输入手势密码解锁");
            mTextPhoneNumber.setText(getProtectedMobile(userCell)+" 欢迎回来!");
        }
        // Read once here and handed to GestureContentView, which compares each drawing with it and
        // reports through checkedSuccess or checkedFail.
        mGestureCode = PreferenceHelper.getData(this, USER_GESTURE_INFO, USER_GESTURE);
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, true,mGestureCode,	new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {

            }

            @Override
            public void checkedSuccess() {
                mGestureContentView.clearDrawlineState(0L);
                if (tag.equals(CANCEL_GESTURE)) {
                    Toast.makeText(GestureVerifyActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    // An empty flag no longer equals "is_gesture", so the launch routing in
                    // AdActivity goes straight to the home screen afterwards.
                    UserInfoHelper.saveUserIsGesture(GestureVerifyActivity.this,"");
                    finish();
                }else if (tag.equals(HAS_GESTURE)) {
                    Toast.makeText(GestureVerifyActivity.this, "密码正确", Toast.LENGTH_SHORT).show();
                    // Unlocking opens HomeActivity without the jump and url extras.
                    startActivity(HomeActivity.getIntent(GestureVerifyActivity.this,HomeActivity.class));
                    finish();
                }

            }

            @Override
            public void checkedFail() {
                // Traced case: the first failure makes number 1 and shows 3 chances left, and the
                // third shows 1. The fourth reaches 4, which shows the limit toast, starts the
                // server check and resets to 0. If the screen stays open, the next failure again
                // shows 3 left.
                number++;
                mGestureContentView.clearDrawlineState(1300L);
                mTextTip.setVisibility(View.VISIBLE);
                mTextTip.setTextColor(Color.parseColor("#ff2d08"));
                if (number<4) {
                    mTextTip.setText("密码错误，还有" + (4-number) + "次机会");
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this,R.anim.shake);
                    mTextTip.startAnimation(shakeAnimation);
                }else {
                    Toast.makeText(GestureVerifyActivity.this, "错误次数超过限制", Toast.LENGTH_SHORT).show();
                    requestRegisterUserExist();
                    number=0;
                }
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    /**
     * 所有的监听器
     */
    private void setUpListeners() {
        mTextCancel.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }


    /**
     * Masks a phone number for display. Null, empty or shorter than 11 characters gives "".
     * Otherwise it keeps the first three characters, adds four asterisks, then characters 7 to 10.
     * So "12345678901" becomes "123****8901", and anything past the eleventh character is dropped.
     */
    private String getProtectedMobile(String mobile) {
        String strResult;

        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            strResult = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(mobile.subSequence(0, 3));
            sb.append("****");
            sb.append(mobile.subSequence(7, 11));
            strResult = sb.toString();
        }
        return strResult;
    }


    @Override
    public void onClick(View view) {
        // Cancel text and back icon both just close the screen. The forget link runs the same
        // server check as too many failures.
        switch(view.getId()){
            case R.id.text_cancel :
                finish();
                break;
            case R.id.iv_cancel_gesture_back:
                finish();
                break;
            case R.id.text_forget_gesture:
                requestRegisterUserExist();
                break;
            default:break;
        }
    }

    private long mExitTime = 0;
    /**
     * 查询用户是否已设置登录密码
     */
    private void requestRegisterUserExist() {
        // Without a network only a toast appears and this screen stays open. After a fourth
        // failure, checkedFail still resets the counter on return.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(this,"网络连接不可用，请检查您的网络连接！",Toast.LENGTH_SHORT).show();
            return;
        }
        RegisterUserExistAPI.requestUserExist(this,userCell).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RegisterUserExistModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors whose text contains "server_update" show the server error toast. Any other
                // failure shows a general failure toast.
                if(e.toString().contains("server_update")){
                    Toast.makeText(GestureVerifyActivity.this,GestureVerifyActivity.this.getResources().getString(R.string.toast_server_error),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(GestureVerifyActivity.this,"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(RegisterUserExistModel modelRegisterUserExist) {
                mModelRegisterUserExist = modelRegisterUserExist;
                // bizSucc false shows the server's message and keeps this screen open.
                if(mModelRegisterUserExist.bizSucc){
                    updateRegisterUserExist();
                }else{
                    Toast.makeText(GestureVerifyActivity.this,mModelRegisterUserExist.errMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 忘记手势密码页面跳转
     */
    private void updateRegisterUserExist() {
        // existPasswd true opens password login with tag 1. False opens the verification-code
        // screen with the raw phone number and 4. Either way this screen finishes after starting
        // the next one.
        if (mModelRegisterUserExist.existPasswd) {
            Intent intent= new Intent(this, InputLoginPwdHasLoginActivity.class);
            intent.putExtra("tag", 1);
            startActivity(intent);

        } else {
            // 验证码登陆
            startActivity(InputAuthCodeDongfangActivity.getIntent(GestureVerifyActivity.this, InputAuthCodeDongfangActivity.class,userCell,4));
        }
        finish();
    }
}
