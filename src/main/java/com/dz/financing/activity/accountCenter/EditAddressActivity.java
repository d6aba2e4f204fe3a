/*
 * Lets the user add a new delivery address, or edit or delete an existing one, and then sends the
 * change to the server. The launch intent from getIntent carries a mode tag ("0" for add, "1" for
 * edit) and the existing values. handleExtra reads these, or restores them from saved state,
 * before the view hooks fill the form. The area picker sends the chosen area back as a broadcast,
 * and both that receiver and a shared TextWatcher enable the save button only when every field is
 * filled. Save, delete and back navigation branch on the tag, and each request closes the screen
 * when the server reports business success.
 */
package com.dz.financing.activity.accountCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.accountCenter.AddAddressAPI;
import com.dz.financing.api.accountCenter.DeleteAddressAPI;
import com.dz.financing.api.accountCenter.EditAddressAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditAddressActivity extends BaseSwipeActivity {
    /**
     * These keys name both the intent extras and the saved-state entries, so getIntent,
     * handleExtra and onSaveInstanceState always read and write the same names.
     */
    public static final String TAG = "tag";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TEL = "tel";
    public static final String AREA = "area";
    public static final String DETAIL = "detail";
    public static final String DEFAULT = "default";
    //Toolbar
    private Toolbar mToolbar;
    //标题
    private TextView mTvTitle;
    //收货人姓名
    private EditText mEditName;
    //手机号码
    private EditText mEditTel;
    //所在地区
    private RelativeLayout mRlArea;
    private TextView mTvArea;
    //所在街道
    private RelativeLayout mRlStreet;
    private TextView mTvStreet;
    //详细地址
    private EditText mEditDetailAddress;
    //设为默认地址
    private CheckBox mCbDefault;
    //删除地址
    private RelativeLayout mRlDelete;
    //保存按钮
    private Button mBtnKeep;
    /**
     * Each field holds the latest response of its request and is assigned in onNext just before
     * its bizSucc check.
     */
    private BaseModel mModelAddAddress, mModelEditAddress, mModelDeleteAddress;
    //增删改标志
    private String mTag;
    /**
     * Record id sent to the edit and delete requests; it is 0 when the intent has no id, which is
     * the add case.
     */
    private int mId;
    /**
     * Values at launch; in edit mode, back navigation compares the widgets against them to decide
     * whether to ask before leaving.
     */
    private String mName, mTel, mArea, mDetail;
    private boolean mDefaultOr;
    /**
     * The "YES"/"NO" form of the checkbox, set in the save click just before the add or edit
     * request reads it.
     */
    private String defaultOr;
    //刷新地址
    private String mNewArea;

    /**
     * The target is set from cls, so callers pass this class. For a new address callers pass tag
     * "0"; for editing they pass tag "1" with the record's id and current values.
     */
    public static Intent getIntent(Context context, Class<?> cls, String tag,
                                   int id, String name, String tel, String area, String detail, boolean defaultOr) {
        Intent i = new Intent();
        i.setClass(context, cls);
        i.putExtra(TAG, tag);
        i.putExtra(ID, id);
        i.putExtra(NAME, name);
        i.putExtra(TEL, tel);
        i.putExtra(AREA, area);
        i.putExtra(DETAIL, detail);
        i.putExtra(DEFAULT, defaultOr);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleExtra runs before super.onCreate so the mode and original values are already in
        // fields when the base class starts creating the screen; its return value is ignored here.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mTag = getIntent().getStringExtra(TAG);
        mId = getIntent().getIntExtra(ID, 0);
        mName = getIntent().getStringExtra(NAME);
        mTel = getIntent().getStringExtra(TEL);
        mArea = getIntent().getStringExtra(AREA);
        mDetail = getIntent().getStringExtra(DETAIL);
        mDefaultOr = getIntent().getBooleanExtra(DEFAULT, false);
        //恢复保存的状态
        if (savedInstanceState != null) {
            // A saved state replaces every intent value; for a missing key getInt gives 0,
            // getString gives null and getBoolean gives false.
            mTag = savedInstanceState.getString(TAG);
            mId = savedInstanceState.getInt(ID);
            mName = savedInstanceState.getString(NAME);
            mTel = savedInstanceState.getString(TEL);
            mArea = savedInstanceState.getString(AREA);
            mDetail = savedInstanceState.getString(DETAIL);
            mDefaultOr = savedInstanceState.getBoolean(DEFAULT);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_address);
    }

    @Override
    public void findViewById() {
        //Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_edit_address);
        //标题
        mTvTitle = (TextView) findViewById(R.id.tv_edit_address);
        //收货人姓名
        mEditName = (EditText) findViewById(R.id.edit_address_name);
        //手机号码
        mEditTel = (EditText) findViewById(R.id.edit_address_tel);
        //所在地区
        mRlArea = (RelativeLayout) findViewById(R.id.rl_address_area);
        mTvArea = (TextView) findViewById(R.id.tv_address_area);
        //所在街道
        mRlStreet = (RelativeLayout) findViewById(R.id.rl_address_street);
        mTvStreet = (TextView) findViewById(R.id.tv_address_street);
        //详细地址
        mEditDetailAddress = (EditText) findViewById(R.id.edit_address_detail);
        //设为默认地址
        mCbDefault = (CheckBox) findViewById(R.id.cb_edit_address_default);
        //删除地址
        mRlDelete = (RelativeLayout) findViewById(R.id.rl_edit_address_delete);
        //保存按钮
        mBtnKeep = (Button) findViewById(R.id.btn_edit_address_keep);
    }

    @Override
    public void setViewData() {
        //默认checkBox
        mCbDefault.setChecked(false);
        //刷新地址数据
        IntentFilter filter = new IntentFilter();
        // Area picker results arrive as broadcasts with this action; onDestroy unregisters the
        // receiver, so each registration has a matching removal.
        filter.addAction("com.youmi.action");
        registerReceiver(broadcastReceiver, filter);
        //初始化键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //只能输入数字
        mEditTel.setInputType(InputType.TYPE_CLASS_NUMBER);
        //限制最多11位输入
        mEditTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //判断是新增还是编辑地址
        if (StringHelper.notEmptyAndNull(mTag)) {
            // Tag "0" is add mode: an empty form, no delete row, and save disabled until the
            // watcher sees every field filled. Tag "1" is edit mode. With any other tag, title and
            // delete row keep their layout defaults.
            if (mTag.equals("0")) {
                //标题
                mTvTitle.setText("新增地址");
                //删除地址布局
                mRlDelete.setVisibility(View.GONE);
                //初始化保存按钮为不可点击
                mBtnKeep.setEnabled(false);
            } else if (mTag.equals("1")) {
                //标题
                mTvTitle.setText("编辑地址");
                //删除地址布局
                mRlDelete.setVisibility(View.VISIBLE);
                // In edit mode save starts enabled because the form is about to be filled from the
                // intent.
                mBtnKeep.setEnabled(true);
                // The form is filled only when all four original values are non-empty; otherwise
                // it stays blank and a toast reports a data error.
                if (StringHelper.notEmptyAndNull(mName) && StringHelper.notEmptyAndNull(mTel)
                        && StringHelper.notEmptyAndNull(mArea) && StringHelper.notEmptyAndNull(mDetail)) {
                    //显示数据
                    mEditName.setText(mName);
                    mEditTel.setText(mTel);
                    mEditDetailAddress.setText(mDetail);
                    mTvArea.setText(mArea);
                    mCbDefault.setChecked(mDefaultOr);
                } else {
                    Toast.makeText(this, "数据错误!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void setClickEvent() {
        //返回点击
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Add mode leaves at once. Edit mode leaves directly only when name, phone, area,
                // detail and checkbox all match the launch values; otherwise it asks first.
                // onKeyDown applies the same rule to the back key.
                if (StringHelper.notEmptyAndNull(mTag)) {
                    if (mTag.equals("0")) {
                        finish();
                    } else if (mTag.equals("1")) {
                        if (mName.equals(mEditName.getText().toString()) && mTel.equals(mEditTel.getText().toString()) &&
                                mArea.equals(mTvArea.getText().toString()) && mDetail.equals(mEditDetailAddress.getText().toString())
                                && mDefaultOr == mCbDefault.isChecked()) {
                            finish();
                        } else {
                            showBackDialog();
                        }
                    }
                }
            }
        });
        //区域选择点击
        mRlArea.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The keyboard is hidden before the area picker opens; the chosen area comes back
                // through broadcastReceiver, not through an activity result.
                hintKbTwo();
                startActivity(ChooseFirstAreaActivity.getIntent(mContext, ChooseFirstAreaActivity.class));
            }
        });
        //删除点击
        mRlDelete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDeleteDialog();
            }
        });
        //输入框监听
        mEditDetailAddress.addTextChangedListener(textWatcher);
        mEditName.addTextChangedListener(textWatcher);
        mEditTel.addTextChangedListener(textWatcher);
        //保存按钮
        mBtnKeep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Length is the only phone check: a 10-digit entry shows the error toast and sends
                // nothing. With 11 digits, the checkbox becomes "YES" or "NO" before the tag
                // chooses the add or edit request.
                if (mEditTel.getText().toString().length() == 11) {
                    if (mCbDefault.isChecked()) {
                        defaultOr = "YES";
                    } else {
                        defaultOr = "NO";
                    }
                    if (StringHelper.notEmptyAndNull(mTag)) {
                        if (mTag.equals("0")) {
                            //新增地址
                            requestAddAddress();
                        } else if (mTag.equals("1")) {
                            //编辑地址
                            requestEditAddress();
                        }
                    }
                } else {
                    Toast.makeText(EditAddressActivity.this, "手机号位数错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //输入框监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Save is enabled only when detail, name and phone are non-empty and the area has been
            // set to something other than the "请选择" placeholder, as in the receiver.
            if (StringHelper.notEmptyAndNull(mEditDetailAddress.getText().toString()) && StringHelper.notEmptyAndNull(mEditName.getText().toString())
                    && StringHelper.notEmptyAndNull(mEditTel.getText().toString()) && StringHelper.notEmptyAndNull(mTvArea.getText().toString()) && !mTvArea.getText().toString().equals("请选择")) {
                mBtnKeep.setEnabled(true);
            } else {
                mBtnKeep.setEnabled(false);
            }
        }
    };

    //物理键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same add/edit rule as the toolbar's navigation click. The event
        // is passed to super.onKeyDown afterwards for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringHelper.notEmptyAndNull(mTag)) {
                if (mTag.equals("0")) {
                    finish();
                } else if (mTag.equals("1")) {
                    if (mName.equals(mEditName.getText().toString()) && mTel.equals(mEditTel.getText().toString()) &&
                            mArea.equals(mTvArea.getText().toString()) && mDetail.equals(mEditDetailAddress.getText().toString())
                            && mDefaultOr == mCbDefault.isChecked()) {
                        finish();
                    } else {
                        showBackDialog();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //编辑地址数据更新
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry an "address" string extra. It replaces the shown area, and
            // then the save-button check runs because the area TextView has no watcher.
            Bundle bundle2 = intent.getExtras();
            mNewArea = bundle2.getString("address");
            mTvArea.setText(mNewArea);
            //判断输入框信息
            if (StringHelper.notEmptyAndNull(mEditDetailAddress.getText().toString()) && StringHelper.notEmptyAndNull(mEditName.getText().toString())
                    && StringHelper.notEmptyAndNull(mEditTel.getText().toString()) && StringHelper.notEmptyAndNull(mTvArea.getText().toString()) && !mTvArea.getText().toString().equals("请选择")) {
                mBtnKeep.setEnabled(true);
            } else {
                mBtnKeep.setEnabled(false);
            }
        }
    };

    private void showBackDialog() {
        // The dialog is shown first and then its window content is replaced, so the buttons are
        // looked up in the custom layout. Tapping outside dismisses it without leaving the screen.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_edit_address_back);
        //获取组件
        TextView mTvCancel, mTvConfirm;
        mTvCancel = (TextView) window.findViewById(R.id.tv_back_address_dialog_cancel);
        mTvConfirm = (TextView) window.findViewById(R.id.tv_back_address_dialog_confirm);
        //组件点击事件
        mTvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirming closes the screen without sending a request, so the edits are
                // dropped.
                alertDialog.dismiss();
                finish();
            }
        });
    }

    private void showDeleteDialog() {
        // The delete request starts only from this dialog's confirm button; cancelling or tapping
        // outside sends nothing.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_delete_address);
        //获取组件
        TextView mTvCancel, mTvConfirm;
        mTvCancel = (TextView) window.findViewById(R.id.tv_delete_address_dialog_cancel);
        mTvConfirm = (TextView) window.findViewById(R.id.tv_delete_address_dialog_confirm);
        //组件点击事件
        mTvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //删除地址
                requestDeleteAddress();
                // The dialog closes as soon as the request starts; the subscriber receives the
                // result later and closes the screen if the delete succeeds.
                alertDialog.dismiss();
            }
        });
    }


    //请求删除地址
    private void requestDeleteAddress() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // toasts and finish() run on the UI thread.
        DeleteAddressAPI.requestDeleteAddress(mContext, mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(EditAddressActivity.this, "删除地址失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        mModelDeleteAddress = baseModel;
                        // bizSucc false means the server replied but refused the change; its
                        // errMsg is shown and the screen stays open. Transport failures reach
                        // onError instead.
                        if (mModelDeleteAddress.bizSucc) {
                            Toast.makeText(EditAddressActivity.this, "删除地址成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(EditAddressActivity.this, mModelDeleteAddress.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //请求编辑地址数据
    private void requestEditAddress() {
        try {
            // Detail, name and area are URL-encoded as UTF-8 before the call; the phone digits and
            // the "YES"/"NO" flag are sent unchanged. mId selects the record to update.
            EditAddressAPI.requestEditAddress(mContext, mId, mEditTel.getText().toString(), defaultOr,
                    URLEncoder.encode(mEditDetailAddress.getText().toString(), "UTF-8"),
                    URLEncoder.encode(mEditName.getText().toString(), "UTF-8"),
                    URLEncoder.encode(mTvArea.getText().toString(), "UTF-8"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(EditAddressActivity.this, "编辑地址失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            mModelEditAddress = baseModel;
                            if (mModelEditAddress.bizSucc) {
                                Toast.makeText(EditAddressActivity.this, "编辑地址成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(EditAddressActivity.this, mModelEditAddress.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not expected to run; if it did, no
            // request would be sent and no message shown.
            e.printStackTrace();
        }
    }

    //请求添加地址数据
    private void requestAddAddress() {
        try {
            // Same encoding and flow as requestEditAddress but with no id, because the server
            // creates the record.
            AddAddressAPI.requestAddAddress(mContext, mEditTel.getText().toString(), defaultOr,
                    URLEncoder.encode(mEditDetailAddress.getText().toString(), "UTF-8"),
                    URLEncoder.encode(mEditName.getText().toString(), "UTF-8"),
                    URLEncoder.encode(mTvArea.getText().toString(), "UTF-8"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(EditAddressActivity.this, "新增地址失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            mModelAddAddress = baseModel;
                            if (mModelAddAddress.bizSucc) {
                                Toast.makeText(EditAddressActivity.this, "新增地址成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(EditAddressActivity.this, mModelAddAddress.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active and a focused view has a
        // window token; HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the mode, id and launch values, not the current widget text, so after recreation
        // handleExtra restores the same baseline for the unsaved-changes check.
        super.onSaveInstanceState(outState);
        outState.putString(TAG, mTag);
        outState.putInt(ID, mId);
        outState.putString(NAME, mName);
        outState.putString(TEL, mTel);
        outState.putString(AREA, mArea);
        outState.putString(DETAIL, mDetail);
        outState.putBoolean(DEFAULT, mDefaultOr);
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in setViewData.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
