/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or choose a default
 * one. The list is fetched from the server in onResume and copied into mListData, which is the
 * same list the adapter draws, so every refresh clears and refills it in place. Marking a default
 * only changes the rows on screen and records the id in defaultId. The server call in
 * requestEditDefaultAddress waits until the user leaves the screen by back, the toolbar, add or
 * edit. Deleting goes through a confirm dialog and reloads the whole list when the server reports
 * success.
 */
package com.dz.financing.activity.accountCenter;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.adapter.more.AddressAdapter;
import com.dz.financing.api.accountCenter.AddressListAPI;
import com.dz.financing.api.accountCenter.DeleteAddressAPI;
import com.dz.financing.api.accountCenter.EditDefaultAddressAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.BaseModel;
import com.dz.financing.model.accountCenter.AddressListModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收货地址
 */

public class AddressActivity extends BaseSwipeActivity {

    private LinearLayout mLlNoData;
    private AddressListModel mModelAddressList;
    /**
     * The adapter holds this list by reference, so it must be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<AddressListModel.ListObjectBean> mListData = new ArrayList<>();
    private RecyclerView mRv;
    private AddressAdapter mAdapterAddress;
    private Button mBtnAddAddress;
    private BaseModel mModelDeleteAddress;
    private Toolbar mToolbar;
    private BaseModel mModelEditDefaultAddress;
    /**
     * Id of a default address chosen on screen but not yet sent to the server; -1 means nothing is
     * pending. It is reset to -1 as soon as the request starts.
     */
    private int defaultId = -1;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_address);
    }

    @Override
    public void findViewById() {
        mBtnAddAddress = (Button) findViewById(R.id.btn_address_add_address);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_address);
        mRv = (RecyclerView) findViewById(R.id.rv_address);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);

    }

    @Override
    public void setViewData() {
        mAdapterAddress = new AddressAdapter(mContext, mListData);
        // The adapter reports which control was tapped through the flag string: "default",
        // "delete" or "edit". Any other flag does nothing.
        mAdapterAddress.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String flag) {
                if (flag.equals("default")) {
                    // Only one row can be the default: every row except the tapped one becomes
                    // "NO". Example with three rows and position 1: rows 0 and 2 become "NO", row
                    // 1 becomes "YES" only if it was "NO", and defaultId takes its id. Tapping a
                    // row that is already "YES" clears the others but leaves defaultId as it was.
                    for (int i = 0; i < mListData.size(); i++) {
                        if (i == position) {
                            if (!mListData.get(i).defaultStatus.equals("YES")) {
                                if (mListData.get(i).defaultStatus.equals("NO")) {
                                    mListData.get(i).defaultStatus = "YES";
                                    defaultId = mListData.get(i).id;
                                }
                            }
                        } else {
                            mListData.get(i).defaultStatus = "NO";
                        }
                    }
                    mAdapterAddress.notifyDataSetChanged();
                } else if (flag.equals("delete")) {
                    showDeleteDialog(position);
                } else if (flag.equals("edit")) {
                    // The pending default is sent before opening the edit screen, because onResume
                    // reloads the list from the server on return and would replace the choice made
                    // on screen.
                    if (defaultId != -1) {
                        requestEditDefaultAddress(defaultId);
                    }
                    // Both branches pass the row's fields, and the last argument tells the edit
                    // screen whether this address is the default. A status other than "YES" or
                    // "NO" opens nothing.
                    if (mListData.get(position).defaultStatus.equals("YES")) {
                        /*是否默认*/
                        startActivity(EditAddressActivity.getIntent(mContext, EditAddressActivity.class, "1", mListData.get(position).id, mListData.get(position).userName, mListData.get(position).mobile, mListData.get(position).provinceName, mListData.get(position).detailAddress, true));
                    } else if (mListData.get(position).defaultStatus.equals("NO")) {
                        startActivity(EditAddressActivity.getIntent(mContext, EditAddressActivity.class, "1", mListData.get(position).id, mListData.get(position).userName, mListData.get(position).mobile, mListData.get(position).provinceName, mListData.get(position).detailAddress, false));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position, String flag) {

            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterAddress);
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each way of leaving the screen sends the pending default first.
                if (defaultId != -1) {
                    requestEditDefaultAddress(defaultId);
                }
                finish();
            }
        });
        mBtnAddAddress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (defaultId != -1) {
                    requestEditDefaultAddress(defaultId);
                }
                // Adding opens the same edit screen with "0", id 0 and empty fields instead of a
                // row's data.
                startActivity(EditAddressActivity.getIntent(mContext, EditAddressActivity.class, "0", 0, "", "", "", "", false));
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up addresses added or changed in the edit screen.
        requestAddressList();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the pending default and finishes, then still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (defaultId != -1) {
                requestEditDefaultAddress(defaultId);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 地址列表
     */
    private void requestAddressList() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views and mListData are touched. A response with bizSucc false shows the server's
        // errMsg. A network error shows a fixed message and leaves the list unchanged.
        AddressListAPI.requestAddressList(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddressListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AddressActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AddressListModel addressListModel) {
                        mModelAddressList = addressListModel;
                        if (mModelAddressList.bizSucc) {
                            updateAddressList();
                        } else {
                            Toast.makeText(AddressActivity.this, mModelAddressList.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 刷新列表
     */
    private void updateAddressList() {
        // A null or empty listObject shows the no-data view and hides the list, but leaves
        // mListData and the add button's visibility as they were.
        if (mModelAddressList.listObject != null && mModelAddressList.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            mListData.clear();
            mListData.addAll(mModelAddressList.listObject);
            mAdapterAddress.notifyDataSetChanged();
            /*最多只能添加10个*/
            if (mListData.size() == 10) {
                mBtnAddAddress.setVisibility(View.GONE);
            } else {
                mBtnAddAddress.setVisibility(View.VISIBLE);
            }
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        }
    }

    /**
     * 删除提示框
     */
    private void showDeleteDialog(final int position) {
        // The custom layout is put into the dialog's window after show(), and the cancel and
        // confirm views are then looked up in that window.
        final AlertDialog alertDialog =
                new AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        // Tapping outside the dialog closes it without deleting anything.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_delete_address);
        TextView mTvCancel = (TextView) window.findViewById(R.id.tv_delete_address_dialog_cancel);
        TextView mTvConfirm = (TextView) window.findViewById(R.id.tv_delete_address_dialog_confirm);
        mTvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /*调用删除*/
                requestDeleteAddress(position);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 删除地址
     */
    private void requestDeleteAddress(final int position) {
        // The id is read from mListData when the request is made, using the position captured when
        // the dialog opened. On success the whole list is fetched again instead of removing the
        // row locally.
        DeleteAddressAPI.requestDeleteAddress(mContext, mListData.get(position).id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        mModelDeleteAddress = baseModel;
                        if (mModelDeleteAddress.bizSucc) {
                            Toast.makeText(mContext, "删除地址成功", Toast.LENGTH_SHORT).show();
                            requestAddressList();
                        } else {
                            Toast.makeText(mContext, mModelDeleteAddress.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 修改默认地址
     */
    private void requestEditDefaultAddress(final int id) {
        // defaultId is cleared before the request, so a later exit does not send the same id
        // again, even if this call fails.
        defaultId = -1;
        EditDefaultAddressAPI.requestEditDefaultAddress(mContext, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AddressActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        mModelEditDefaultAddress = baseModel;
                        // Success shows nothing. Only a failed business result or a network error
                        // shows a toast, and the pending id is not restored.
                        if (!mModelEditDefaultAddress.bizSucc) {
                            Toast.makeText(AddressActivity.this, mModelEditDefaultAddress.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
