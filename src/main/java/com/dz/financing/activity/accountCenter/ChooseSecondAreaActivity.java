/*
 * Shows the second level of the area picker for the area id passed in by ChooseFirstAreaActivity.
 * The id and the first-level name are read from the intent before super.onCreate, and setViewData
 * then creates the adapter and starts the request that fills the list. For two specific ids,
 * tapping a row ends the picker by broadcasting the combined address. For any other id, a tap
 * opens ChooseThirdAreaActivity with both levels' ids and names. Going back, by the toolbar or the
 * back key, reopens the first level instead of returning to an earlier screen.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.more.ChooseAreaAdapter;
import com.dz.financing.api.accountCenter.AddressSecondAPI;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.QQAddressModel;
import com.dz.financing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 第二层地址
 */

public class ChooseSecondAreaActivity extends BaseActivity {
    private LoadingDialog mLoadingDialog;
    private RecyclerView mRv;
    private ChooseAreaAdapter mAdapterChooseArea;
    private Toolbar mToolbar;
    private List<QQAddressModel.ResultBean> mListData = new ArrayList<>();
    private QQAddressModel mModelSecondAddress;
    /**
     * Id of the area chosen at the first level. It is both the query for this level and the switch
     * for the two-level case.
     */
    private String secondId;
    public static final String SECOND_ID = "second_id";
    public static final String FIRST_ADDRESS_NAME = "first_address_name";
    private String firstAddress;

    /**
     * Builds the launch intent. handleExtra reads the two strings back under SECOND_ID and
     * FIRST_ADDRESS_NAME.
     */
    public static Intent getIntent(Context context, Class<?> className, String secondId, String firstAddress) {
        Intent intent = new Intent();
        intent.setClass(context, className);
        intent.putExtra(SECOND_ID, secondId);
        intent.putExtra(FIRST_ADDRESS_NAME, firstAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleExtra is called before super.onCreate, so secondId and firstAddress are already
        // set when the superclass's onCreate runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        secondId = getIntent().getStringExtra(SECOND_ID);
        firstAddress = getIntent().getStringExtra(FIRST_ADDRESS_NAME);
        // A saved value, when present, overrides the intent extra.
        if (savedInstanceState != null) {
            secondId = savedInstanceState.getString(SECOND_ID, secondId);
            firstAddress = savedInstanceState.getString(FIRST_ADDRESS_NAME, firstAddress);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_choose_area);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_choose_area);
        mRv = (RecyclerView) findViewById(R.id.rv_choose_area);
    }

    @Override
    public void setViewData() {
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterChooseArea = new ChooseAreaAdapter(mContext, mListData);
        mAdapterChooseArea.setOnItemClickListener(new ChooseAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /*这两个地区没有第三层,直接返回地址*/
                if (secondId.equals("820000") || secondId.equals("810000")) {
                    String wholeAdd = firstAddress + " " + mListData.get(position).fullname;
                    Intent intent = new Intent("com.youmi.action");
                    intent.putExtra("address", wholeAdd);
                    sendBroadcast(intent);
                    finish();
                } else {
                    /*跳转第三层地址选择*/
                    startActivity(ChooseThirdAreaActivity.getIntent(mContext, ChooseThirdAreaActivity.class
                            , secondId, mListData.get(position).id
                            , firstAddress, mListData.get(position).fullname));
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRv.setAdapter(mAdapterChooseArea);
        /*开始请求*/
        showLoadingDialog();
    }

    /**
     * 加载动画
     */
    private void showLoadingDialog() {
        mLoadingDialog = new LoadingDialog(mContext, R.style.CustomDialog);
        mLoadingDialog.show();
        /*请求第二层次*/
        requestSecondArea();
    }

    /**
     * 根据第一层地址请求第二层地址
     */
    private void requestSecondArea() {
        if (StringHelper.notEmptyAndNull(secondId)) {
            // The client is built the same way as in ChooseFirstAreaActivity: the base URL comes
            // from the financing.addressUrl property and falls back to
            // AppInterfaceAddress.ADDRESS_URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("financing.addressUrl", AppInterfaceAddress.ADDRESS_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient())
                    .build();
            AddressSecondAPI secondAPI = retrofit.create(AddressSecondAPI.class);
            Call<QQAddressModel> mCall = secondAPI.getSecondAddress(secondId, "YOUR_QQ_MAP_KEY");
            mCall.enqueue(new Callback<QQAddressModel>() {
                @Override
                public void onResponse(Call<QQAddressModel> call, Response<QQAddressModel> response) {
                    mLoadingDialog.dismiss();
                    mModelSecondAddress = response.body();
                    // The list is cleared before the body is checked, and the adapter is notified
                    // in both cases, so a bad response leaves an empty list and a failure toast.
                    // Only the first entry of result is shown.
                    mListData.clear();
                    if (mModelSecondAddress != null && mModelSecondAddress.result != null
                            && !mModelSecondAddress.result.isEmpty()) {
                        mListData.addAll(mModelSecondAddress.result.get(0));
                    } else {
                        Toast.makeText(ChooseSecondAreaActivity.this, "请求地址失败!", Toast.LENGTH_SHORT).show();
                    }
                    mAdapterChooseArea.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<QQAddressModel> call, Throwable t) {
                    mLoadingDialog.dismiss();
                    // A network failure keeps whatever rows were already shown and only closes the
                    // dialog.
                    Toast.makeText(ChooseSecondAreaActivity.this, "请求地址失败!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without an id there is nothing to query, so the loading dialog is closed and an
            // error toast is shown instead.
            mLoadingDialog.dismiss();
            Toast.makeText(this, "数据错误,请重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Back goes to a new first-level screen, because that screen finished itself when
                // it opened this one.
                startActivity(ChooseFirstAreaActivity.getIntent(mContext, ChooseFirstAreaActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Works like the toolbar: the back key reopens the first level and finishes, then the
        // event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(ChooseFirstAreaActivity.getIntent(mContext, ChooseFirstAreaActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
