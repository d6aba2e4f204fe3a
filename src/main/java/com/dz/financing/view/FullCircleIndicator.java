/*
 * Dot indicator tied to a ViewPager: one dot per adapter page, spaced 14dp apart and centred, with
 * the current page drawn opaque. setViewPager must be called before any dots appear; until then
 * getCount returns 0. One shared DataSetObserver follows whichever adapter is current and
 * re-measures when the page count changes. A page listener redraws on selection.
 */
package com.dz.financing.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 圆点指示器：当前页实心白点，其余半透明
 */
public class FullCircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private ViewPager mViewPager;
    /**
     * A single observer instance, so it can be moved from the old adapter to the new one.
     * requestLayout is needed because the measured width depends on the page count.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public FullCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
    }

    /**
     * Each call adds new adapter and page listeners to the pager without removing earlier ones.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(mObserver);
        }
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (oldAdapter != null) {
                    oldAdapter.unregisterDataSetObserver(mObserver);
                }
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(mObserver);
                }
                mObserver.onChanged();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired width is count × 14dp; for example, 5 pages at density 2 give 140 px. Desired
        // height is 10dp.
        setMeasuredDimension(resolveSize((int) (getCount() * 14 * mDp), widthMeasureSpec),
                resolveSize((int) (10 * mDp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // The first dot sits at the centre minus half the total span. For 3 dots with a 28 px gap
        // on a 200 px view, x = 100 − 28 = 72, so the dots fall at 72, 100 and 128.
        float gap = 14 * mDp, x = getWidth() / 2f - gap * (count - 1) / 2, y = getHeight() / 2f;
        // count is non-zero only when a pager with an adapter is set, so the loop never reads a
        // null mViewPager.
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(x + i * gap, y, 3 * mDp, mPaint);
        }
    }
}
