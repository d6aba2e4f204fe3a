/*
 * Settings row laid out as a weighted left column (a title over an optional content line) and
 * right-side text, with a chevron painted directly on the row. The left content line stays hidden
 * until setLeftContentText is called. setRightIconVisibility controls both the right margin that
 * leaves room for the chevron and whether onDraw paints it, so the two stay in step.
 */
package com.dz.financing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：左标题（android:text）及其下方内容，右侧文字和箭头
 */
public class PreferenceView extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private TextView mTvLeftTitle;
    private TextView mTvLeftContent;
    private TextView mTvRightTitle;
    private boolean mRightIconVisible;

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // LinearLayout skips onDraw by default; without this line the chevron would never be
        // painted.
        setWillNotDraw(false);
        mDp = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f * mDp);
        mPaint.setColor(Color.parseColor("#c7c7c7"));
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvLeftTitle = addText(left, 15, "#333333");
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvLeftTitle.setText(a.getText(0));
        a.recycle();
        mTvLeftContent = addText(left, 12, "#999999");
        mTvLeftContent.setVisibility(GONE);
        mTvRightTitle = addText(this, 14, "#999999");
        // Must run after mTvRightTitle is added, since it casts and edits that view's layout
        // params.
        setRightIconVisibility(VISIBLE);
    }

    /**
     * Size is in sp through setTextSize(float). The colour string must parse, or parseColor
     * throws.
     */
    private TextView addText(LinearLayout parent, int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor(color));
        parent.addView(tv);
        return tv;
    }

    public void setLeftTitleText(String text) {
        mTvLeftTitle.setText(text);
    }

    public void setLeftContentText(String text) {
        mTvLeftContent.setText(text);
        mTvLeftContent.setVisibility(VISIBLE);
    }

    public void setRightTitleText(String text) {
        mTvRightTitle.setText(text);
    }

    public void setRightTitleColor(int color) {
        mTvRightTitle.setTextColor(color);
    }

    public void setRightTitleSize(int unit, float size) {
        mTvRightTitle.setTextSize(unit, size);
    }

    public void setRightIconVisibility(int visibility) {
        mRightIconVisible = visibility == VISIBLE;
        ((LayoutParams) mTvRightTitle.getLayoutParams()).rightMargin = mRightIconVisible ? (int) (16 * mDp) : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRightIconVisible) {
            // The chevron tip sits 1dp inside the right padding at mid height, with two 5dp
            // strokes going up-left and down-left. Width 300, padding 0 and density 2 put the tip
            // at x = 298.
            float x = getWidth() - getPaddingRight() - mDp, y = getHeight() / 2f, d = 5 * mDp;
            canvas.drawLine(x - d, y - d, x, y, mPaint);
            canvas.drawLine(x, y, x - d, y + d, mPaint);
        }
    }
}
