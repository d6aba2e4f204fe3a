/*
 * Shows app information and contact details loaded from the server, and turns taps on them into
 * actions. setViewData writes the version text and calls requestContactUs, which stores the reply
 * in mModelContactUs and, on success, fills the four contact rows. One click listener serves five
 * views: the hotline opens a dial dialog, QQ and email copy their text to the clipboard, and the
 * website and support rows open a browser. The hotline, QQ and email taps do nothing until a
 * successful reply has arrived.
 */
package com.dz.financing.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.more.ContactUsAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppHelper;
import com.dz.financing.helper.DeviceHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.ContactUsModel;
import com.dz.financing.view.PreferenceView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关于
 */
public class AboutActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TextView mTvVersion;
    private PreferenceView mViewHotLine;
    private PreferenceView mViewQQ;
    private PreferenceView mViewEmail;
    private PreferenceView mViewWebsite;
    private TextView mTvSupport;

    /**
     * Null until the first reply arrives. A reply with bizSucc false is still stored here, so
     * every use also checks bizSucc.
     */
    private ContactUsModel mModelContactUs;

    /**
     * Shared by all five clickable views. The branches compare the clicked view by reference, so a
     * view not listed here does nothing.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mViewHotLine) {
                if (mModelContactUs != null && mModelContactUs.bizSucc) {
                    showCallDialog();
                }
            } else if (v == mViewQQ) {
                if (mModelContactUs != null && mModelContactUs.bizSucc) {
                    DeviceHelper.copyText(mContext, mModelContactUs.qqGroup);
                    Toast.makeText(AboutActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mViewEmail) {
                if (mModelContactUs != null && mModelContactUs.bizSucc) {
                    DeviceHelper.copyText(mContext, mModelContactUs.email);
                    Toast.makeText(AboutActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mViewWebsite) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url;
                // Without a successful reply, the website row still works and opens a fixed
                // fallback address instead.
                if (mModelContactUs != null && mModelContactUs.bizSucc) {
                    content_url = Uri.parse(mModelContactUs.webSite);
                } else {
                    content_url = Uri.parse("http://www.company.example");
                }
                intent.setData(content_url);
                startActivity(intent);
            } else if (v == mTvSupport) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://vendor.example/");
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    };

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_about_toolbar);
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
        mViewHotLine = (PreferenceView) findViewById(R.id.view_about_hot_line);
        mViewQQ = (PreferenceView) findViewById(R.id.view_about_qq);
        mViewEmail = (PreferenceView) findViewById(R.id.view_about_email);
        mViewWebsite = (PreferenceView) findViewById(R.id.view_about_website);
        mTvSupport = (TextView) findViewById(R.id.tv_about_support);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The label is a fixed app name followed by the version string from AppHelper.
        mTvVersion.setText("复兴号理财 " + AppHelper.getVersion(mContext));
        requestContactUs();
    }

    @Override
    public void setClickEvent() {
        mViewHotLine.setOnClickListener(noDoubleClickListener);
        mViewQQ.setOnClickListener(noDoubleClickListener);
        mViewEmail.setOnClickListener(noDoubleClickListener);
        mViewWebsite.setOnClickListener(noDoubleClickListener);
        mTvSupport.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 拨打电话Dialog
     */
    private void showCallDialog() {
        // Only reached once mModelContactUs is non-null and bizSucc is true; the hotline reads
        // below rely on that.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_call, null);
        final TextView mTvNum = (TextView) view.findViewById(R.id.tv_call_dialog_number);
        final ImageView mIvCall = (ImageView) view.findViewById(R.id.iv_call_dialog_call);
        final LinearLayout mLlCall = (LinearLayout) view.findViewById(R.id.ll_call_dialog);
        mLlCall.setGravity(Gravity.CENTER);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The inflated layout is put into the dialog's window after show(), which replaces the
        // dialog's default content.
        alertDialog.getWindow().setContentView(view);
        alertDialog.setCancelable(true);

        mTvNum.setText(mModelContactUs.hotline);
        mIvCall.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; no permission needed.
                // The dialog then closes.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mModelContactUs.hotline));
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Without a network connection only a toast appears and no request is made. The rows keep
     * their layout text, and the dial and copy taps stay inactive.
     */
    private void requestContactUs() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            ContactUsAPI.requestContactUs(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ContactUsModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains server_update show a toast; all
                            // other failures are silent.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(AboutActivity.this.mContext, AboutActivity.this.getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ContactUsModel modelContactUs) {
                            mModelContactUs = modelContactUs;
                            if (mModelContactUs.bizSucc) {
                                updateContactUs();
                            } else {
                                // A failed reply shows the server's message and leaves the rows
                                // unchanged.
                                Toast.makeText(AboutActivity.this, mModelContactUs.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateContactUs() {
        // The hotline and service time are joined with no separator, so the hours follow the
        // number directly.
        mViewHotLine.setLeftContentText(mModelContactUs.hotline + mModelContactUs.serviceTime);
        mViewQQ.setLeftContentText(mModelContactUs.qqGroup);
        mViewEmail.setLeftContentText(mModelContactUs.email);
        mViewWebsite.setLeftContentText(mModelContactUs.webSite);
    }
}
