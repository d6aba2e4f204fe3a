/*
 * Collects an 11-digit phone number and acceptance of a registration agreement, then asks the
 * server whether that number already has a password and opens the matching next screen.
 * findViewById fills the view fields that setViewData and setClickEvent then use. setViewData
 * starts the agreement request, and onResume starts the background-image request each time the
 * screen comes back. Results from the three Rx requests are stored in model fields on the main
 * thread, and the agreement model is read again when its label is tapped. Two listeners enable the
 * Next button by the same length-and-checkbox rule, so the two must stay in sync.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.api.accountCenter.RegisterProtocolAPI;
import com.dz.financing.api.accountCenter.RegisterUserExistAPI;
import com.dz.financing.api.common.InputPhoneImageAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.RegisterProtocolModel;
import com.dz.financing.model.accountCenter.RegisterUserExistModel;
import com.dz.financing.model.common.InputPhoneImageModel;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputPhoneActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private EditText mViewTel;
    private CheckBox mCbProtocol;
    private TextView mTvProtocol;
    private Button mViewNext;
    private ImageView mIvBg;

    private RegisterUserExistModel mModelRegisterUserExist;
    private InputPhoneImageModel mModelInputPhoneImage;
    private RegisterProtocolModel mModelRegisterProtocol;

    private String mUrl, registerActiveImgUrl;
    /**
     * Held so onPause can cancel the image request; a new request replaces it on every onResume.
     */
    private Subscription mImageSubscription;
    /**
     * Cancelled only in onDestroy, so these two requests can still deliver results while the
     * screen is paused.
     */
    private Subscription mUserExistSubscription, mProtocolSubscription;
    /**
     * Read from the launching intent's "tag" extra and passed unchanged to the auth-code screen;
     * it stays 0 when the intent carries no extras.
     */
    private int tag;

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_phone);
        // Both checks are needed because getExtras() returns null when nothing was put in the
        // intent; Bundle.getInt then yields 0 for a missing "tag" key.
        if (getIntent() != null && getIntent().getExtras() != null) {
            tag = getIntent().getExtras().getInt("tag");
        }
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_input_phone);
        mViewTel = (EditText) findViewById(R.id.view_input_phone_tel);
        mCbProtocol = (CheckBox) findViewById((R.id.cb_input_phone_protocol));
        mTvProtocol = (TextView) findViewById(R.id.tv_input_phone_protocol);
        mViewNext = (Button) findViewById(R.id.view_input_phone_next);
        mIvBg = (ImageView) findViewById(R.id.iv_input_phone_bg);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        /*两个地方需要判断按钮状态*/
        mViewNext.setEnabled(false);
        // Ticked by default, so the phone length alone gates Next until the user unticks the box.
        mCbProtocol.setChecked(true);
        mViewTel.setInputType(InputType.TYPE_CLASS_NUMBER);// 输入类型为数字
        // Caps input at 11 characters, so the "length > 10" checks below mean exactly 11 digits.
        mViewTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Requested once per creation; if it fails or there is no network, the agreement label
        // keeps its layout text and tapping it does nothing.
        requestRegisterProtocol();
    }

    @Override
    public void setClickEvent() {
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewNext.setOnClickListener(noDoubleClickListener);
        mViewTel.addTextChangedListener(textWatcher);
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Mirrors the text watcher's rule: Next is enabled only when this box is ticked
                // and the field holds 11 characters, so unticking with 11 digits typed disables
                // it.
                if (isChecked == true &&
                        StringHelper.notEmptyAndNull(mViewTel.getText().toString()) == true &&
                        mViewTel.getText().toString().length() > 10) {
                    mViewNext.setEnabled(true);
                } else {
                    mViewNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and pairs with the cancel in onPause, so the image is fetched again
        // after the screen returns.
        requestImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops an in-flight image request so its onNext cannot touch the views while paused.
        if (mImageSubscription != null && !mImageSubscription.isUnsubscribed()) {
            mImageSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        if (mProtocolSubscription != null) {
            mProtocolSubscription.unsubscribe();
        }
        if (mUserExistSubscription != null) {
            mUserExistSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void requestImage() {

        // There is no network check here and onError is empty, so a failed image load leaves the
        // background as it was and shows no message.
        mImageSubscription = InputPhoneImageAPI.requestImage(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InputPhoneImageModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(InputPhoneImageModel inputPhoneImageModel) {
                        mModelInputPhoneImage = inputPhoneImageModel;
                        if (mModelInputPhoneImage.bizSucc == true) {
                            updateImage();
                        } else {
                            Toast.makeText(InputPhoneActivity.this, mModelInputPhoneImage.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void updateImage() {
        registerActiveImgUrl = mModelInputPhoneImage.registerActiveImgUrl;
        // A null or empty URL skips loading; otherwise the bundled register background is shown
        // while loading and again if loading fails.
        if (StringHelper.notEmptyAndNull(registerActiveImgUrl)) {
            Picasso.with(mContext)
                    .load(registerActiveImgUrl)
                    .placeholder(R.mipmap.icon_bg_register)
                    .error(R.mipmap.icon_bg_register)
                    .into(mIvBg);
        }
        mUrl = mModelInputPhoneImage.registerActiveUrl;
    }

    private void requestRegisterProtocol() {

        // Without a network the user gets a toast, and this screen never retries the request.
        if (NetWorkHelper.isNetworkAvailable(mContext) == false) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {

            mProtocolSubscription = RegisterProtocolAPI.requestRegisterProtocol(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RegisterProtocolModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" produce a toast; any
                            // other failure is silent here.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast
                                        .LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(RegisterProtocolModel registerProtocolModel) {
                            mModelRegisterProtocol = registerProtocolModel;
                            if (mModelRegisterProtocol.bizSucc == true) {
                                updateRegisterProtocol();
                            } else {
                                Toast.makeText(InputPhoneActivity.this, mModelRegisterProtocol.errMsg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    private void updateRegisterProtocol() {
        // Shows the first agreement's name in book-title brackets, so name "A" becomes "《A》"; only
        // the first entry of obj is used.
        mTvProtocol.setText("《" + mModelRegisterProtocol.obj.get(0).name + "》");
    }


    /**
     * 请求判断
     */
    private void requestRegisterUserExist() {

        if (NetWorkHelper.isNetworkAvailable(mContext) == false) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {

            // Sends the field's current text; Next is only enabled while that text is 11
            // characters.
            mUserExistSubscription = RegisterUserExistAPI.requestUserExist(mContext, mViewTel.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RegisterUserExistModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unlike the agreement request, every failure here produces a toast: a
                            // server-error text for "server_update" errors and a generic retry
                            // text otherwise.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast
                                        .LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(RegisterUserExistModel registerUserExistModel) {
                            mModelRegisterUserExist = registerUserExistModel;
                            if (mModelRegisterUserExist.bizSucc == true) {
                                updateRegisterUserExist();
                            } else {
                                Toast.makeText(InputPhoneActivity.this, mModelRegisterUserExist.errMsg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    private void updateRegisterUserExist() {
        // existPasswd picks the route: a password screen given only the number, or the auth-code
        // screen given the number and the incoming tag.
        if (mModelRegisterUserExist.existPasswd) {
            // 已设置密码，跳转至输入登录密码页
            startActivity(InputLoginPwdNotLoginActivity.getIntent(mContext, InputLoginPwdNotLoginActivity.class
                    , mViewTel.getText().toString()));
        } else {
            // 未设置密码，跳转到输入验证码，设置密码页
            startActivity(InputAuthCodeDongfangActivity.getIntent(
                    mContext,
                    InputAuthCodeDongfangActivity.class,
                    mViewTel.getText().toString(), tag));
        }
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
            // Re-evaluated on every edit: ten digits keep Next disabled, and typing the eleventh
            // enables it if the box is ticked.
            if (StringHelper.notEmptyAndNull(mViewTel.getText().toString()) == true &&

                    mViewTel.getText().toString().length() > 10 &&
                    mCbProtocol.isChecked()) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }

            // Hides the keyboard once the field reaches the filter's 11-character cap, since it
            // accepts no more input.
            if (mViewTel.getText().toString().length() == 11) {
                hintKbTwo();
            }
        }
    };

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View view) {
            // One listener serves both views, and it tells them apart by identity.
            if (view == mTvProtocol) {
                // The link opens only after a successful agreement response; before that, or after
                // a failure, the tap is ignored.
                if (null != mModelRegisterProtocol && mModelRegisterProtocol.bizSucc) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class,
                            mModelRegisterProtocol.obj.get(0).url));
                }
            } else if (view == mViewNext) {
                requestRegisterUserExist();
            }
        }
    };

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs an active input method and a focused view with a window token, otherwise
        // the call is skipped; HIDE_NOT_ALWAYS leaves open a keyboard that was shown with
        // SHOW_FORCED.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
