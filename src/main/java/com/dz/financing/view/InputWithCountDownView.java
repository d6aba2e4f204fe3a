/*
 * Puts an InputView and a verification code button side by side in one horizontal row. The title
 * and hint attributes are read with InputView.ATTRS and passed to InputView's package constructor,
 * so this row takes the same XML attributes. CountDownView runs a 60-second timer that disables it
 * and shows the seconds left, and it cancels that timer when detached.
 */
package com.dz.financing.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带“获取验证码”倒计时按钮的输入框（标题、提示同 InputView）
 */
public class InputWithCountDownView extends LinearLayout {

    private InputView mInputView;
    private CountDownView mCountDownView;

    public InputWithCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, InputView.ATTRS);
        mInputView = new InputView(context, a.getText(0), a.getText(1));
        a.recycle();
        addView(mInputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCountDownView = new CountDownView(context);
        addView(mCountDownView);
    }

    public InputView getInputView() {
        return mInputView;
    }

    public CountDownView getCountDownView() {
        return mCountDownView;
    }

    public String getContentText() {
        return mInputView.getContentText();
    }

    public static class CountDownView extends TextView {

        private static final String TEXT = "获取验证码";

        private CountDownTimer mTimer;

        CountDownView(Context context) {
            super(context);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, 0, padding);
            setTextSize(14);
            setText(TEXT);
            // The disabled state gets the first colour and every other state gets the second,
            // because the empty state set matches anything. The order of entries matters.
            setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{Color.parseColor("#d1d1d1"), Color.parseColor("#1271ff")}));
        }

        /**
         * 60 秒倒计时，期间不可点击
         */
        public void handleCountDown() {
            setEnabled(false);
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 500 ms rounds to the nearest second, since ticks arrive slightly
                    // under whole seconds. For example, 59 980 ms shows 60s rather than 59s.
                    setText((millisUntilFinished + 500) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    setText(TEXT);
                    setEnabled(true);
                }
            }.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Stops ticks from reaching a detached view; otherwise the timer would keep changing
            // the text after the view is gone.
            if (mTimer != null) {
                mTimer.cancel();
            }
            super.onDetachedFromWindow();
        }
    }
}
