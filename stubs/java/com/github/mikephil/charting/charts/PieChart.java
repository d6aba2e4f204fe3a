// Stand-in for MPAndroidChart's PieChart, written for this project from the app's calls: a display-only ring with one arc a slice, sized by value, in the data set's colours.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    /** Description and legend: this chart draws neither. */
    public static class Part {
        public void setText(String text) {
        }

        public void setEnabled(boolean enabled) {
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Part mPart = new Part();
    private PieData mData;
    private float[] mOffsets = new float[4];
    private float mRotation = 270;
    private float mPhase = 1;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    /**
     * The library returns separate Description and Legend objects; here one Part ignores every
     * setter.
     */
    public Part getDescription() {
        return mPart;
    }

    public Part getLegend() {
        return mPart;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsets = new float[]{left, top, right, bottom};
    }

    public void setRotationAngle(float angle) {
        mRotation = angle;
    }

    /**
     * These setters and highlightValues ignore their arguments, so percent values, slice labels,
     * the transparent circle, rotation, touch and highlights, all drawn or handled by the library,
     * have no effect.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void highlightValues(Object[] highs) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * The easing option is ignored and an accelerate-decelerate curve is always used, while the
     * library applies the given easing.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        List<PieEntry> entries = mData.getDataSet().getEntries();
        List<Integer> colors = mData.getDataSet().getColors();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        float dp = getResources().getDisplayMetrics().density;
        float cx = (getWidth() + (mOffsets[0] - mOffsets[2]) * dp) / 2;
        float cy = (getHeight() + (mOffsets[1] - mOffsets[3]) * dp) / 2;
        float r = Math.min(getWidth() - (mOffsets[0] + mOffsets[2]) * dp, getHeight() - (mOffsets[1] + mOffsets[3]) * dp) / 2;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = mRotation;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = entries.get(i).getValue() / total * 360 * mPhase;
            mPaint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r / 2, mPaint);
    }
}
