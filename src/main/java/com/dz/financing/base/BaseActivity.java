/*
 * Base activity: onCreate stores the activity as mContext, then calls four abstract hooks in a
 * fixed order: setContentView, findViewById, setViewData and setClickEvent. onResume and onPause
 * report the page to MobclickAgent analytics.
 */
package com.dz.financing.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 不带滑动返回的Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    /**
     * Builds an explicit Intent that names only the target class, with no extras or flags.
     */
    public static Intent getIntent(Context context, Class<?> targetClass) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before views are looked up, and views must exist before data and
        // listeners are attached.
        setContentView();
        findViewById();
        setViewData();
        setClickEvent();
    }

    /**
     * onCreate does not call this hook, so a subclass that needs it must invoke it itself.
     */
    public abstract boolean handleExtra(Bundle savedInstanceState);

    public abstract void setContentView();

    public abstract void findViewById();

    public abstract void setViewData();

    public abstract void setClickEvent();

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume must be paired with the onPause below so that analytics durations stay
        // balanced.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
