/*
 * Lets the user pick the third level of an address from a list fetched over the network. Ids and
 * names come in as intent extras. setViewData wires a RecyclerView to the shared mListData, shows
 * a loading dialog and asks a Retrofit service for the child areas of thirdId. The response
 * callback fills mListData in place. Tapping an entry broadcasts the joined address and closes the
 * screen. Going back, by toolbar or back key, reopens the second-level screen with secondId and
 * firstAddressName.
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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChooseThirdAreaActivity extends BaseActivity {
	/**
	 * Extra keys used by getIntent and handleExtra, and as keys read from the restore bundle.
	 */
	public static final String SECOND_ID = "second_id";
	public static final String THIRD_ID = "third_id";
	public static final String FIRST_ADDRESS_NAME = "first_address_name";
	public static final String SECOND_ADDRESS_NAME = "second_address_name";

	private Toolbar mToolbar;
	private RecyclerView mRv;
	/**
	 * The adapter holds this same list object, so it must be changed in place (clear/addAll) and
	 * never reassigned.
	 */
	private List<QQAddressModel.ResultBean> mListData = new ArrayList<>();
	private ChooseAreaAdapter mAdapterChooseArea;
	private LoadingDialog mLoadingDialog;
	private QQAddressModel mModelThirdAddress;
	private String secondId, thirdId, firstAddressName, secondAddressName;  //获取上一页面传递过来的信息

	/**
	 * Overloads Activity.getIntent() with a static builder. Callers pass the target class, and
	 * each value lands under the matching key constant.
	 */
	public static Intent getIntent(Context context, Class<?> desClazz, String secondId, String thirdId, String firstAddressName, String secondAddressName) {
		Intent intent = new Intent();
		intent.setClass(context, desClazz);
		intent.putExtra(SECOND_ID, secondId);
		intent.putExtra(THIRD_ID, thirdId);
		intent.putExtra(FIRST_ADDRESS_NAME, firstAddressName);
		intent.putExtra(SECOND_ADDRESS_NAME, secondAddressName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields are already set before any code
		// BaseActivity runs during its onCreate.
		this.handleExtra(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean handleExtra(Bundle savedInstanceState) {
		secondId = getIntent().getStringExtra(SECOND_ID);
		thirdId = getIntent().getStringExtra(THIRD_ID);
		firstAddressName = getIntent().getStringExtra(FIRST_ADDRESS_NAME);
		secondAddressName = getIntent().getStringExtra(SECOND_ADDRESS_NAME);
		// On restore, saved values, when present, replace the intent's values, except thirdId, which
		// always comes from the intent.
		if (savedInstanceState != null) {
			secondId = savedInstanceState.getString(SECOND_ID, secondId);
			thirdId = getIntent().getStringExtra(THIRD_ID);
			firstAddressName = savedInstanceState.getString(FIRST_ADDRESS_NAME, firstAddressName);
			secondAddressName = savedInstanceState.getString(SECOND_ADDRESS_NAME, secondAddressName);
		}
		// Always returns false.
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
				// Joins the names with single spaces. For example, first "A", second "B" and a
				// tapped entry with fullname "C" give "A B C".
				String finalName = firstAddressName + " " + secondAddressName + " " + mListData.get(position).fullname;
				// The chosen address leaves this screen only as a broadcast with action
				// "com.youmi.action" and extra "address"; no activity result is set.
				Intent intent = new Intent("com.youmi.action");
				intent.putExtra("address",finalName);
				sendBroadcast(intent);
				finish();
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		mRv.setAdapter(mAdapterChooseArea);
		// Must come after setAdapter, because the request callback calls notifyDataSetChanged on
		// mAdapterChooseArea.
		showLoadingDialog();                     //显示对话框,并进行网络请求
	}

	//显示对话框,并进行网络请求
	private void showLoadingDialog() {
		// A new dialog is made on each call, and it is assigned before requestThirdArea because
		// every branch there dismisses it.
		mLoadingDialog = new LoadingDialog(mContext, R.style.CustomDialog);
		mLoadingDialog.show();
		requestThirdArea();
	}

	//网络请求三级地址
	private void requestThirdArea() {
		// A null or empty thirdId skips the network call entirely and shows an error toast
		// instead.
		if (StringHelper.notEmptyAndNull(thirdId)) {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(System.getProperty("financing.addressUrl", AppInterfaceAddress.ADDRESS_URL))
					.addConverterFactory(GsonConverterFactory.create())
					.client(new OkHttpClient())
					.build();
			// The child areas are asked for by passing thirdId to getSecondAddress.
			Call<QQAddressModel> call = retrofit.create(AddressSecondAPI.class)
					.getSecondAddress(thirdId, "YOUR_MAP_API_KEY");
			call.enqueue(new retrofit2.Callback<QQAddressModel>() {
				@Override
				public void onResponse(Call<QQAddressModel> call, Response<QQAddressModel> response) {
					// The dialog is dismissed first, so it closes whether the body turns out
					// usable or not.
					mLoadingDialog.dismiss();
					mModelThirdAddress = response.body();
					// A missing body, a missing result or an empty result all count as failure,
					// and the old list is left as it was.
					if (mModelThirdAddress == null || mModelThirdAddress.result == null || mModelThirdAddress.result.isEmpty()) {
						Toast.makeText(ChooseThirdAreaActivity.this, "请求地址失败!", Toast.LENGTH_SHORT).show();
						return;
					}
					// Replaces earlier entries rather than appending, so a repeat response does
					// not duplicate rows.
					mListData.clear();
					mListData.addAll(mModelThirdAddress.result.get(0));     //为啥是0?因为服务器那边 result又外套了层[]
					mAdapterChooseArea.notifyDataSetChanged();
				}

				@Override
				public void onFailure(Call<QQAddressModel> call, Throwable t) {
					mLoadingDialog.dismiss();
					Toast.makeText(ChooseThirdAreaActivity.this, "请求地址失败!", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mLoadingDialog.dismiss();
			Toast.makeText(this, "数据错误,请重试!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setClickEvent() {
		mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// Rebuilds the second-level screen from the ids kept here instead of returning to
				// a stacked instance.
				startActivity(ChooseSecondAreaActivity.getIntent(mContext, ChooseSecondAreaActivity.class, secondId, firstAddressName));
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(ChooseSecondAreaActivity.getIntent(mContext, ChooseSecondAreaActivity.class, secondId, firstAddressName));
			finish();
		}
		// The key event is still handed to the superclass after the second-level screen is
		// started.
		return super.onKeyDown(keyCode, event);
	}
}
