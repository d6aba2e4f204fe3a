/*
 * Shows the user's depository account screen: it fetches account info and fills in the real name
 * and bank card rows, and turns a reset-password tap into a second request whose returned HTML is
 * opened in another activity. Both requests check the network first, run on the io scheduler and
 * deliver results on the main thread, so onNext can touch views directly. A failed business result
 * either shows the server's message or, for a forced logout, a dialog whose button logs out and
 * returns home.
 */
package com.dz.financing.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.api.more.BankAccAPI;
import com.dz.financing.api.more.ResetPwdAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.BankAccInfoModel;
import com.dz.financing.model.more.ResetPwdModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view fields below stay null until findViewById runs, and setClickEvent and setText
 * dereference them.
 */
public class OpenTheDepositoryActivity extends BaseSwipeActivity {
    private TextView realName;
    private TextView myBankCard;
    private LinearLayout myBankCardLinearLayout;
    private LinearLayout resetPasswordLinearLayout;
    private Toolbar toolbar;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Reads no extras from the launching intent, and the saved state bundle is not used.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_open_the_depository);
    }

    @Override
    public void findViewById() {
        realName = (TextView) findViewById(R.id.realName);
        myBankCard = (TextView) findViewById(R.id.myBankCard);
        myBankCardLinearLayout = (LinearLayout) findViewById(R.id.myBankCardLinearLayout);
        resetPasswordLinearLayout = (LinearLayout) findViewById(R.id.resetPasswordLinearLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setViewData() {
        // onResume also calls requestAccountCenter, so if both run on first show two requests go
        // out and whichever response arrives last sets the text.
        requestAccountCenter();
    }

    @Override
    public void setClickEvent() {
        // The navigation arrow only finishes this activity, returning to whatever screen is below
        // it.
        toolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        myBankCardLinearLayout.setOnClickListener(noDoubleClickListener);
        resetPasswordLinearLayout.setOnClickListener(noDoubleClickListener);
    }

    /**
     * One listener serves both rows and dispatches on the clicked view's id; any other id falls
     * through the switch and does nothing.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.myBankCardLinearLayout:
                    // Opens the bank card screen without waiting for a result; the refetch in
                    // onResume shows any card change when the user comes back.
                    startActivity(OpenTheDepositoryActivity.this.getIntent(mContext, MyBankCardActivity.class));
                    break;
                case R.id.resetPasswordLinearLayout:
                    requestResetPwd();
                    break;
            }
        }
    };

    private void requestAccountCenter() {
        // With no network only a toast is shown and no request is made, so the rows keep whatever
        // text they already had.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            BankAccAPI.requestBankAccInfoService(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BankAccInfoModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" produce a toast;
                            // every other failure, such as a timeout, ends silently.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, OpenTheDepositoryActivity.this.getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(BankAccInfoModel bankAccInfoModel) {
                            // bizSucc separates a good response from a business-level failure
                            // carried in errCode and errMsg.
                            if (bankAccInfoModel.bizSucc) {
                                setText(bankAccInfoModel);
                            } else {
                                // Session taken over by another device: offer to log out
                                if (bankAccInfoModel.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            // Logs out first, then closes the dialog.
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    // Any other failure shows the server's errMsg unchanged.
                                    Toast.makeText(mContext, bankAccInfoModel.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void setText(BankAccInfoModel model) {
        // An empty or null account leaves realName untouched, so it keeps the layout's text or the
        // value from an earlier response.
        if (StringHelper.notEmptyAndNull(model.getBankAccount()))
            realName.setText(model.getBankAccount());
        // With no card info, the row falls back to the bound_bank_card string instead of staying
        // blank; for example an empty getMyBankCardInfo() shows that placeholder.
        if (StringHelper.notEmptyAndNull(model.getMyBankCardInfo())) {
            myBankCard.setText(model.getMyBankCardInfo());
        } else {
            myBankCard.setText(getString(R.string.bound_bank_card));
        }
    }

    /**
     * Runs on each tap of the reset-password row and has the same network check and error handling
     * as requestAccountCenter.
     */
    private void requestResetPwd() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            ResetPwdAPI.requestResetPwd(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResetPwdModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, OpenTheDepositoryActivity.this.getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ResetPwdModel resetPwdModel) {
                            if (resetPwdModel.bizSucc) {
                                Intent intent = new Intent(OpenTheDepositoryActivity.this, CommonIntentHtmlActivity.class);
                                // The server's HTML is passed under the key "html" for
                                // CommonIntentHtmlActivity to show.
                                intent.putExtra("html", resetPwdModel.html);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, resetPwdModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the rows current after the user returns from the bank
        // card or reset-password screens.
        requestAccountCenter();
    }
}
