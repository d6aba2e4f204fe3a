package com.dz.financing.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dz.financing.R;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;

/**
 * 查看合同：显示服务器给出的合同页面
 */
public class ViewContractActivity extends BaseSwipeActivity {

    public static final String PDF_URL = "pdf_url";

    private Toolbar mToolbar;
    private WebView mWebView;

    public static Intent getIntent(Context context, Class<?> cls, String pdfUrl) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra(PDF_URL, pdfUrl);
        return intent;
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_next_bank_account);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void setViewData() {
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(PDF_URL));
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }
}
