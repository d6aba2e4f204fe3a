/*
 * Button that paints its own rounded fill. While loading, it replaces its text with a spinning arc
 * and ignores clicks. clickOpen and clickClose flip the shared mLoading flag and redraw; onDraw
 * reads that flag to choose between text and arc, and performClick reads it to block clicks. The
 * spin drives itself: each loading frame advances mStartAngle and schedules the next frame.
 */
package com.dz.financing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 提交按钮：clickOpen() 后文字换成转动的圆形进度并不再响应点击，clickClose() 恢复。
 * 画圆角底色（可用蓝色、不可用灰色）。
 */
public class CircleProgressButton extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mLoading;
    private int mStartAngle;

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void clickOpen() {
        mLoading = true;
        invalidate();
    }

    public void clickClose() {
        mLoading = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The short-circuit skips super.performClick, and so any click listener, while loading,
        // and returns false.
        return !mLoading && super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float corner = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isEnabled() ? Color.parseColor("#1271ff") : Color.parseColor("#d1d1d1"));
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, corner, corner, mPaint);
        if (!mLoading) {
            super.onDraw(canvas);
            return;
        }
        float r = getHeight() / 4f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getCurrentTextColor());
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mRect, mStartAngle, 270, false, mPaint);
        // The arc advances 12 degrees about every 16 ms, and the modulo keeps the angle within
        // 0-359. Frames stop once mLoading is false, because that branch returns before posting
        // again.
        mStartAngle = (mStartAngle + 12) % 360;
        postInvalidateDelayed(16);
    }
}
