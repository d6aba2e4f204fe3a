/*
 * Base class for swipe-back screens: onCreate drives a fixed sequence of abstract hooks that each
 * subclass fills in. It also offers an optional press-back-twice-to-exit mode, a logout routine
 * that wipes stored user data and returns to HomeActivity, and MobclickAgent session tracking
 * paired across onResume and onPause.
 */
package com.dz.financing.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dz.financing.activity.HomeActivity;
import com.dz.financing.helper.UserInfoHelper;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 滑动返回的Activity
 *
 */
public abstract class BaseSwipeActivity extends SwipeBackActivity {


    /**
     * 上下文
     */
     protected Context mContext;
     /**
      * Assigned in onCreate only after setContentView() runs, so these are still null inside a
      * subclass's setContentView().
      */
     protected Activity mActivity;
     protected Resources mResources;

    /**
     * 退出
     */
    private long mExitTime = 0;
    private boolean mIsExit = false;


    /**
     * Builds an explicit Intent that targets the given class from the given context.
     */
    public static Intent getIntent(Context context, Class<?> targetClass) {
        Intent intent = new Intent();
        intent.setClass(context,targetClass);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before findViewById() so the hooks that follow can find views.
        setContentView();
        mContext = this;
        mActivity = this;
        mResources = getResources();
        findViewById();
        setViewData();
        setClickEvent();
    }

    /**
     * Abstract but never called by onCreate here, so subclasses must invoke it themselves if they
     * need it.
     */
    public abstract boolean handleExtra(Bundle savedInstanceState);

    public abstract void setContentView();
    public abstract void findViewById();
    public abstract void setViewData();
    public abstract void setClickEvent();

    /**
     * @参数 控制是否按返回退出App
     */
    protected void keyBackExitApp(boolean isExit){
        mIsExit = isExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsExit) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // With mExitTime starting at 0, the first back press always shows the toast and is
                // consumed; a second press within 2000 ms falls through to finish(); a press after
                // 2500 ms shows the toast again and restarts the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(this,"再按一次退出程序！", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                    return true;
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void logoutAndToHome(Context context) {
        Unicorn.clearCache();
        Unicorn.logout();
        // Empty strings overwrite the stored id, token, phone number and gesture flag; the token
        // is saved through the passed context, the rest through mContext.
        UserInfoHelper.saveUserId(mContext, "");
        UserInfoHelper.saveUserToken(context, "");
        UserInfoHelper.saveUserCell(mContext, "");
        UserInfoHelper.saveUserIsGesture(mContext, "");
        startActivity(new Intent(context, HomeActivity.class));
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
