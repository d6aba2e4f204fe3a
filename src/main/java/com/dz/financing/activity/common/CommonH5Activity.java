/*
 * Shows a web page from the url extra in a WebView, with the toolbar title and a progress bar
 * following the page. When the share extra is "1", it asks the server for share content by the id
 * extra. Only a successful reply adds a share item to the toolbar menu. Tapping that item opens a
 * dialog that shares to WeChat or WeChat Moments through the Umeng share library. mModelShare is
 * the state that links the request to the dialog and share steps, and mShareSubscription lets
 * onDestroy stop a pending request.
 */
package com.dz.financing.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.home.BannerShareAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.home.HomeBannerShareModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * H5页面，share为"1"时可分享（分享内容按id请求）
 */
public class CommonH5Activity extends BaseSwipeActivity {

    /**
     * Extra keys used by both getIntent overloads and by handleExtra; subclasses such as
     * RankH5Activity and ViewContractActivity inherit them.
     */
    public static final String URL = "url";
    public static final String SHARE = "share";
    public static final String ID = "id";

    private Toolbar mToolbar;
    private WebView mWebView;
    private ProgressBar mProgress;
    private String mUrl;
    private String mShare;
    private String mId;
    private HomeBannerShareModel mModelShare;
    private Subscription mShareSubscription;

    public static Intent getIntent(Context context, Class<?> cls, String url) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(URL, url);
        return intent;
    }

    /**
     * Builds on the three-argument form and adds share and id. The plain form leaves both null,
     * which keeps sharing off.
     */
    public static Intent getIntent(Context context, Class<?> cls, String url, String share, String id) {
        Intent intent = getIntent(context, cls, url);
        intent.putExtra(SHARE, share);
        intent.putExtra(ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super.onCreate so mUrl, mShare and mId are already set when the
        // base class's creation runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null when no share request was made, for example when share is not "1".
        if (mShareSubscription != null) {
            // Stops a share reply from reaching onNext after the activity is gone, where it would
            // touch the toolbar and show toasts.
            mShareSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra(URL);
        mShare = getIntent().getStringExtra(SHARE);
        mId = getIntent().getStringExtra(ID);
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_next_bank_account);
    }

    @Override
    public void findViewById() {
        mWebView = (WebView) findViewById(R.id.webView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    public void setViewData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mToolbar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar stays visible while loading and hides once progress reaches 100. For
                // example, 60 shows the bar at 60 percent, and 100 hides it.
                mProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(mUrl);
        // "1".equals keeps a null share extra from throwing. Any other value, including null,
        // skips the request, so no share item is added.
        if ("1".equals(mShare)) {
            requestShare();
        }
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The back arrow steps back through the page history first and closes the activity
                // only when there is nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showShareDialog();
                return true;
            }
        });
    }

    /**
     * 请求分享内容，成功后标题栏出现分享
     */
    private void requestShare() {
        // The request runs on the io scheduler, and its reply is handled on the main thread, where
        // the toolbar can be touched.
        mShareSubscription = BannerShareAPI.requestBannerShare(mContext, mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeBannerShareModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HomeBannerShareModel homeBannerShareModel) {
                        // The model is set before the menu item is added, so a tap cannot reach
                        // showShareDialog while mModelShare is still null.
                        if (homeBannerShareModel.bizSucc) {
                            mModelShare = homeBannerShareModel;
                            mToolbar.getMenu().add("分享");
                        } else {
                            Toast.makeText(mContext, homeBannerShareModel.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showShareDialog() {
        // Each tap builds a new dialog, and each button closes it after its action.
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        dialog.setContentView(R.layout.popwindow_invite);
        dialog.show();
        dialog.findViewById(R.id.ll_invite_dialog_wechat).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_invite_dialog_wxcircle).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_invite_dialog_text)).setText(mModelShare.appShareDesc);
        dialog.findViewById(R.id.tv_invite_dialog_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void share(SHARE_MEDIA platform) {
        // The shared link carries the server's url, not the page loaded in the WebView. The title,
        // description and thumbnail image also come from mModelShare.
        UMWeb umWeb = new UMWeb(mModelShare.url);
        umWeb.setTitle(mModelShare.title);
        umWeb.setDescription(mModelShare.shareDesc);
        umWeb.setThumb(new UMImage(this, mModelShare.picUrl));
        // Only a successful result gets feedback, a short toast; start, error and cancel are
        // silent.
        new ShareAction(this).setPlatform(platform).withMedia(umWeb).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(mContext, " 分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }
}
