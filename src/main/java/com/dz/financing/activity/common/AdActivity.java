/*
 * Shows a splash advertisement behind a five-second ring countdown, then sends the user onward.
 * setViewData starts MyCountDownTimer and the ad request together. If the network is up and the
 * server accepts the request, the ad image replaces the picture. Whichever comes first, the
 * countdown ending or a tap on the ring, runs the same routing. A stored first-use value sends the
 * user to gesture unlock or to the home screen with the jump and url extras; without that value
 * the screen just closes. The timer is shared state that both the tap handler and onDestroy
 * cancel.
 */
package com.dz.financing.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.api.common.SplashAdAPI;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.common.SplashAdModel;
import com.dz.financing.view.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdActivity extends BaseActivity {

    public static final String HOME_AD_URL = "home_ad_url";

    private ImageView mIvPic;
    private DonutProgress mViewCircle;

    private SplashAdModel mModelSplashAd;

    private MyCountDownTimer countDownTimer;

    /**
     * These extras are read in handleExtra and passed on to the home screen. getStringExtra
     * returns null for a missing extra, so a launch without them replaces these "" defaults with
     * null.
     */
    private String mJump = "";
    private String mUrl = "";
    //无网络或者加载广告失败使用启动页

    public static Intent getIntent(Context context, Class<?> targetCls, String jump, String url) {
        Intent intent = new Intent();
        intent.setClass(context, targetCls);
        intent.putExtra("jump", jump);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleExtra runs before super.onCreate, so mJump and mUrl are filled before the base
        // class starts its own setup.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mJump = getIntent().getStringExtra("jump");
        mUrl = getIntent().getStringExtra("url");
        // A saved-state bundle overrides the intent extras. A key missing from that bundle keeps
        // the intent value.
        if (savedInstanceState != null) {
            mJump = savedInstanceState.getString("jump", mJump);
            mUrl = savedInstanceState.getString("url", mUrl);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ad);
    }

    @Override
    public void findViewById() {
        mIvPic = (ImageView) findViewById(R.id.iv_ad_pic);
        mViewCircle = (DonutProgress) findViewById(R.id.view_ad_circle);
    }


    @Override
    public void setViewData() {
        // The ring's range is in milliseconds to match the 5000 ms timer, so onTick can write
        // elapsed time straight into the progress.
        mViewCircle.setMax(5000);
        handleCountDown();
        // The countdown starts first and does not wait for the ad, so the screen moves on after
        // five seconds even if the request is slow or fails.
        requestSplashAd();
    }

    @Override
    public void setClickEvent() {
        mViewCircle.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 按钮点击事件
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mViewCircle) {
                // The timer is cancelled before routing, so onFinish cannot start a second
                // activity after this tap has already navigated.
                countDownTimer.cancel();
                // This is the same routing as MyCountDownTimer.onFinish. A non-empty first-use
                // value opens gesture unlock when the gesture flag equals "is_gesture" and the
                // home screen otherwise. An empty or null value only closes this screen.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsFirst(AdActivity.this))){
                    if (UserInfoHelper.getUserIsGesture(AdActivity.this).equals("is_gesture")){
                        Intent intent = new Intent(AdActivity.this, GestureVerifyActivity.class);
                        intent.putExtra("tag", GestureVerifyActivity.HAS_GESTURE);
                        startActivity(intent);
                    }else {
                        startActivity(HomeActivity.getIntent(AdActivity.this, HomeActivity.class, mJump, mUrl));
                    }
                    finish();
                }else {
                    finish();
                }
            }
        }
    };

    /**
     * 开屏广告请求
     */
    private void requestSplashAd() {
        // Without a network, the bundled splash image is shown and no request is made; the
        // countdown keeps running.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(this, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mIvPic.setImageResource(R.mipmap.ic_splash);
            return;
        }
        // The request runs on the IO scheduler and delivers on the main thread, because onNext
        // touches views and shows toasts. An error reaches only the empty onError, so the current
        // picture stays.
        SplashAdAPI.requestSplashAd(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SplashAdModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SplashAdModel modelSplashAd) {
                mModelSplashAd = modelSplashAd;
                // bizSucc false means the server answered but refused. Its errMsg is shown and the
                // picture is left unchanged.
                if (mModelSplashAd.bizSucc) {
                    updateSplashAd();
                } else {
                    Toast.makeText(mContext, mModelSplashAd.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 开屏广告显示
     */
    private void updateSplashAd() {
        // An empty or null ad url is skipped. If Picasso cannot load a given url, it falls back to
        // the bundled splash image.
        if (StringHelper.notEmptyAndNull(mModelSplashAd.url)) {

            // 加载广告图
            Picasso.with(mContext).load(mModelSplashAd.url).error(R.mipmap.ic_splash).into(mIvPic);
        }
    }

    /**
     * 按钮倒计时
     */
    private void handleCountDown() {
        mViewCircle.setProgress(0);
        // Five seconds in total, ticking once per second.
        countDownTimer = new MyCountDownTimer(5 * 1000, 1000);
        countDownTimer.start();
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is elapsed milliseconds. With 3000 ms left, 5000 − 3000 = 2000, so the ring
            // shows 2000 of 5000, which is 40%.
            mViewCircle.setProgress((5 * 1000) - millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Forces the ring to full, since the last tick can arrive before the timer reaches
            // zero.
            mViewCircle.setProgress(5 * 1000);
            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsFirst(AdActivity.this))){
                if (UserInfoHelper.getUserIsGesture(AdActivity.this).equals("is_gesture")){
                    Intent intent = new Intent(AdActivity.this, GestureVerifyActivity.class);
                    intent.putExtra("tag", GestureVerifyActivity.HAS_GESTURE);
                    startActivity(intent);
                }else {
                    startActivity(HomeActivity.getIntent(AdActivity.this, HomeActivity.class, mJump, mUrl));
                }
                finish();
            }else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A CountDownTimer keeps running after its activity is gone. Cancelling it stops onFinish
        // from starting activities from a destroyed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
