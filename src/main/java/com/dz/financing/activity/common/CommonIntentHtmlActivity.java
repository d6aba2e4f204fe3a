/*
 * Renders an HTML string passed in the "html" extra inside a WebView and closes the screen when
 * the page navigates to certain callback addresses. setViewData reads the extras and wires the
 * toolbar. setWebView then configures the WebView, installs a progress handler and a URL watcher,
 * and loads the markup with no base URL. onPageStarted tests each starting URL against fixed
 * fragments in order; a match finishes the screen, and some matches also open another screen. The
 * "type" extra decides where a finished account opening leads, and "cord" is passed on to the
 * product detail screen.
 */
package com.dz.financing.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.activity.product.ProductDetailActivityDongfang;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.event.GoToMineEvent;
import com.dz.financing.listener.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面跳转 传递html类型 .
 */
public class CommonIntentHtmlActivity extends BaseSwipeActivity {

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Returns false without reading anything. The extras are read from the launch intent in
        // setViewData instead.
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private String htmlUrl;
    private String cord;
    private WebView webView;
    private Toolbar toolbar;
    private ProgressBar mProgress;
    /**
     * Origin code taken from the "type" extra, 0 when absent. Only 1 and 4 change what happens
     * after the account-opening callback.
     */
    private int type = 0;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_next_bank_account);
    }

    @Override
    public void findViewById() {
        webView = (WebView) findViewById(R.id.webView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    public void setViewData() {
        htmlUrl = getIntent().getStringExtra("html");
        cord = getIntent().getStringExtra("cord");
        type = getIntent().getIntExtra("type", 0);
        toolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Back first steps through pages visited inside the WebView and closes the screen
                // only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        setWebView();
    }

    @Override
    public void setClickEvent() {

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void setWebView() {
        WebSettings webSettings = webView.getSettings();;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置此属性，可任意比例缩放
        webSettings.setSupportZoom(true);
        // Together with the wide viewport set above, this opens the page zoomed out so its full
        // width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        //图片自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so each new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setProgress(newProgress);
                    mProgress.setVisibility(View.VISIBLE);

                }
                super.onProgressChanged(view, newProgress);
            }

        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                Log.d("--onPageStarted---->", "------" + url);

                // 根据回调地址结束页面
                if (url.contains("undefined")) {
                    // Checks are contains() tests taken in order, so a URL holding several
                    // fragments takes the first matching branch. A URL containing "undefined"
                    // closes the screen without calling stopLoading, unlike the branches below.
                    finish();
                } else if (url.contains("bankend/deposit/account")) {
                    view.stopLoading();
                    finish();
                } else if (url.contains("bankend/invest")) {
                    view.stopLoading();
                    finish();
                    // Only the invest callback goes on to another screen, the trade record list,
                    // after closing this one.
                    startActivity(TradeRecordActivity.getIntent(mContext, TradeRecordActivity.class));
                } else if (url.contains("bankend/deposit/invest")) {
                    view.stopLoading();
                    finish();
                } else if (url.contains("bankend/cash")) {
                    view.stopLoading();
                    finish();
                } else if (url.contains("bankend/resetpwd")) {
                    view.stopLoading();
                    finish();
                } else if (url.contains("bankend/resetcard")) {
                    view.stopLoading();
                    finish();
                } else if (url.contains("bankend/openaccount")) {
                    // type 1 leads to the home screen plus a GoToMineEvent, and type 4 leads to
                    // product detail for the "cord" extra. Any other type, including the default
                    // 0, just closes the screen.
                    if (type == 1) {
                        //开户完成跳转到系统主界面
                        view.stopLoading();
                        finish();
                        startActivity(new Intent(CommonIntentHtmlActivity.this,HomeActivity.class));
                        // Posted on the default EventBus for its registered subscribers.
                        EventBus.getDefault().post(new GoToMineEvent());
                    } else if (type == 4) {
                        finish();
                        view.stopLoading();
                        startActivity(ProductDetailActivityDongfang.getIntent(mContext, ProductDetailActivityDongfang.class, cord));
                    } else {
                        finish();
                        view.stopLoading();
                    }

                }
                super.onPageStarted(view, url, favicon);
            }

        });
        // The "html" extra is markup, not an address. It is rendered directly as UTF-8 text/html
        // with no base URL, so WebView treats it as about:blank.
        webView.loadDataWithBaseURL(null, htmlUrl, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also deletes the disk-cached files, not just the in-memory cache.
        webView.clearCache(true);

    }

}
