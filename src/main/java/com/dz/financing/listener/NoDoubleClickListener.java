/*
 * Calls onNoDoubleClick only if at least MIN_CLICK_DELAY_TIME ms have passed since the last
 * accepted click; clicks at 5000, 5600 and 6100 ms let the first and third through.
 */
package com.dz.financing.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：1 秒内的第二次点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at -1000 lets the first click through even when uptime is under one second.
     */
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
