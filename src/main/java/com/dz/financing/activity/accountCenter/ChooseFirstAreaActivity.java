/*
 * Shows the first level of the area picker. It fetches the top-level areas over HTTP, fills the
 * list, and on a tap opens ChooseSecondAreaActivity with the chosen area's id and full name, then
 * closes itself. setViewData creates the adapter before starting the request, so the response only
 * has to refill mListData and notify the adapter. A LoadingDialog covers the screen while the
 * request runs.
 */
package com.dz.financing.activity.accountCenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.more.ChooseAreaAdapter;
import com.dz.financing.api.accountCenter.AddressFirstAPI;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.constant.AppInterfaceAddress;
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
 * 第一层说添加地址地区
 */

public class ChooseFirstAreaActivity extends BaseActivity {
    private LoadingDialog mLoadingDialog;
    private RecyclerView mRv;
    private ChooseAreaAdapter mAdapterChooseArea;
    /**
     * ChooseAreaAdapter holds this list by reference, so it is cleared and refilled, never
     * replaced.
     */
    private List<QQAddressModel.ResultBean> mListData = new ArrayList<>();
    private QQAddressModel mModelFirstAddress;
    private Toolbar mToolbar;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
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
                /*更具第一层地址请求第二层*/
                startActivity(ChooseSecondAreaActivity.getIntent(mContext, ChooseSecondAreaActivity.class
                        , mListData.get(position).id, mListData.get(position).fullname));
                // Finishing here keeps only one level of the picker open. The second level reopens
                // this screen itself when the user goes back.
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRv.setAdapter(mAdapterChooseArea);
        /*第一次请求*/
        showLoadingDialog();
    }

    /**
     * 加载动画
     */
    private void showLoadingDialog() {
        // The dialog is shown before the request starts and is dismissed when it ends.
        mLoadingDialog = new LoadingDialog(mContext, R.style.CustomDialog);
        mLoadingDialog.show();
        /*请求第一层地址*/
        requestFirstArea();
    }

    /**
     * 第一次请求
     */
    private void requestFirstArea() {
        // A new Retrofit client is built for each request. The base URL comes from the system
        // property financing.addressUrl when it is set, and from AppInterfaceAddress.ADDRESS_URL
        // otherwise.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("financing.addressUrl", AppInterfaceAddress.ADDRESS_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build();
        AddressFirstAPI mAddressFirstAPI = retrofit.create(AddressFirstAPI.class);
        Call<QQAddressModel> mCall = mAddressFirstAPI.getFirstAddress("YOUR_QQ_MAP_KEY");
        // Retrofit delivers these callbacks on the Android main thread, so the dialog and adapter
        // can be touched directly. Both paths dismiss the loading dialog.
        mCall.enqueue(new Callback<QQAddressModel>() {
            @Override
            public void onResponse(Call<QQAddressModel> call, Response<QQAddressModel> response) {
                mLoadingDialog.dismiss();
                mModelFirstAddress = response.body();
                // result holds lists of areas, and only the first one is shown. A missing body, a
                // null or empty result, or a null first entry shows a failure toast and keeps the
                // current rows.
                if (mModelFirstAddress == null || mModelFirstAddress.result == null
                        || mModelFirstAddress.result.isEmpty() || mModelFirstAddress.result.get(0) == null) {
                    Toast.makeText(ChooseFirstAreaActivity.this, "请求地址失败!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mListData.clear();
                mListData.addAll(mModelFirstAddress.result.get(0));
                mAdapterChooseArea.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<QQAddressModel> call, Throwable t) {
                mLoadingDialog.dismiss();
                Toast.makeText(ChooseFirstAreaActivity.this, "请求地址失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The toolbar's back arrow just closes the picker without returning an address.
                finish();
            }
        });
    }
}
