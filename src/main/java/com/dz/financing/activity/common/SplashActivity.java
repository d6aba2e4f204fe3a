/*
 * Shows the splash layout for one second, then opens either the ad screen or the guide screen and
 * closes itself. A jump value and a URL arrive as intent extras and survive recreation through
 * onSaveInstanceState; only the ad screen receives them. The delayed task is posted on mHandler,
 * and onDestroy clears it so no screen is started after the splash is gone.
 */
package com.dz.financing.activity.common;

import android.os.Bundle;
import android.os.Handler;

import com.dz.financing.R;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;

/**
 * 闪屏页面
 */

public class SplashActivity extends BaseActivity {

    private String mJump = "";
    private String mUrl = "";
    /**
     * Created while the activity is constructed on the main thread, so the delayed task also runs
     * on the main thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("jump", mJump);
        outState.putString("url", mUrl);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including the one-second
        // redirect if the user leaves early.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mJump = getIntent().getStringExtra("jump");
        mUrl = getIntent().getStringExtra("url");
        if (savedInstanceState != null) {
            mJump = savedInstanceState.getString("jump");
            mUrl = savedInstanceState.getString("url");
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void setViewData() {
        handleSplash();
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * 处理跳转
     */
    private void handleSplash() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断用户是否第一次登录app
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsFirst(SplashActivity.this))) {
                    startActivity(AdActivity.getIntent(SplashActivity.this, AdActivity.class , mJump , mUrl));
                    SplashActivity.this.finish();
                } else {
                    startActivity(GuideActivity.getIntent(SplashActivity.this, GuideActivity.class));
                    SplashActivity.this.finish();
                }
            }
        }, 1000);
    }
}
