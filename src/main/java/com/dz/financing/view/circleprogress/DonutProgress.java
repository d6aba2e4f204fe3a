/*
 * Fixed-size ring showing progress with a centred label. By default it measures 48dp square and
 * draws in layers: a translucent dark disc, a translucent white track, a progress arc starting at
 * the top, then the text. setMax and setProgress only store values and redraw; the arc sweep is
 * their ratio.
 */
package com.dz.financing.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度（启动广告的“跳过”按钮）
 */
public class DonutProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDp;
    private int mMax = 100;
    private float mProgress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * mDp);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * mDp, cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by half the stroke width, so the stroke stays inside the view bounds.
        float r = Math.min(cx, cy) - stroke / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x66000000);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x66ffffff);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.parseColor("#1271ff"));
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        // Sweep is 360 × progress / max, so progress 25 of max 100 gives 90°, clockwise from 12
        // o'clock. With max 0, the float division yields Infinity or NaN.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // Subtracting half of descent plus ascent centres the glyphs vertically on cy, since
        // ascent is negative.
        canvas.drawText("跳过", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
