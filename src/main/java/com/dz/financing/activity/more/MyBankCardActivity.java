/*
 * Shows the user's bound bank card and offers a button that fetches HTML from the server and opens
 * it in CommonIntentHtmlActivity. requestGetMyBankCard fetches the card and fills in the logo,
 * bank name, card type, account text prefixed with the bank_start string, and limit text. It runs
 * from setViewData and again in every onResume, so returning from the opened page redraws the
 * card. Both requests check the network first, run on the io scheduler and deliver results on the
 * main thread.
 */
package com.dz.financing.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.api.more.GetMyBankCardAPI;
import com.dz.financing.api.more.ResetCardAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.GetMyBankCardModel;
import com.dz.financing.model.more.ResetCardModel;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyBankCardActivity extends BaseSwipeActivity {
    private ImageView bankLogo;
    private TextView bankName;
    private TextView bankNameTable;
    private TextView toTieInBankCard;
    private TextView bankCardNum;
    private TextView hintTextView;
    private Toolbar toolbar;

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_bank_card);
    }

    @Override
    public void findViewById() {
        bankLogo = (ImageView) findViewById(R.id.bankLogo);
        bankName = (TextView) findViewById(R.id.bankName);
        bankNameTable = (TextView) findViewById(R.id.bankNameTable);
        // Besides the toolbar icon, this is the only view that reacts to clicks.
        toTieInBankCard = (TextView) findViewById(R.id.toTieInBankCard);
        bankCardNum = (TextView) findViewById(R.id.bankCardNum);
        hintTextView = (TextView) findViewById(R.id.hintTextView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setViewData() {
        // First load of the card; onResume repeats the same request each time the screen returns.
        requestGetMyBankCard();
    }

    @Override
    public void setClickEvent() {
        toolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        toTieInBankCard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Each click sends a fresh request; nothing from an earlier reply is reused.
                RequestResetCard();
            }
        });
    }


    /**
     * 请求我的银行卡信息
     */
    private void requestGetMyBankCard() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            GetMyBankCardAPI.requestHelperCenter(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetMyBankCardModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors other than server_update produce no message, and the views
                            // keep whatever they showed before.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onNext(GetMyBankCardModel getMyBankCardModel) {
                            if (getMyBankCardModel.bizSucc) {
                                // Picasso shows the default bank icon while the image loads and
                                // also when loading it fails.
                                Picasso.with(mContext)
                                        .load(getMyBankCardModel.getBankIconUrl())
                                        .placeholder(R.mipmap.ic_bank_default)
                                        .error(R.mipmap.ic_bank_default)
                                        .into(bankLogo);
                                bankName.setText(getMyBankCardModel.getBankName());
                                bankNameTable.setText(getMyBankCardModel.getCardType());
                                // The account text joins the bank_start string resource with
                                // bankAccount, which is read directly from the model.
                                bankCardNum.setText(getString(R.string.bank_start)+getMyBankCardModel.bankAccount);
                                hintTextView.setText(getMyBankCardModel.getBankLimitDesc());
                            } else {
                                // A rejected reply leaves the views untouched and only shows the
                                // server's errMsg.
                                Toast.makeText(mContext, getMyBankCardModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    private void RequestResetCard() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            ResetCardAPI.requestResetCard(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResetCardModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // As in the card request, only the server_update error is reported to
                            // the user.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ResetCardModel resetCardModel) {
                            if (resetCardModel.bizSucc) {
                                Intent htmlIntent = new Intent(MyBankCardActivity.this, CommonIntentHtmlActivity.class);
                                // The HTML travels as a string extra under the key "html", which
                                // the receiving screen must read with the same key.
                                htmlIntent.putExtra("html", resetCardModel.html);
                                startActivity(htmlIntent);
                            } else {
                                Toast.makeText(mContext, resetCardModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    @Override
    protected void onResume() {
        // super.onResume() runs first, then the card is fetched again, so details changed
        // elsewhere appear when the user comes back.
        super.onResume();
        requestGetMyBankCard();
    }

}
