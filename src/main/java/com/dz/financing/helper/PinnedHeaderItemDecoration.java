/*
 * Draws a copy of the nearest section header over the top of a RecyclerView, and optionally a
 * divider under each row. On every frame, onDrawOver finds the nearest header row at or above the
 * first visible row, binds it into one reused ViewHolder, sizes it to the list width and draws it.
 * It pushes the copy up when the next header scrolls into its space. The copy's visible bottom is
 * kept in mHeaderBottom, which the touch listener installed on the first pinned frame uses to send
 * taps in that strip to the click listener. Instances are built through Builder.
 */
package com.dz.financing.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表分组标题吸顶（headerType 类型的行），可画分隔线，吸顶标题可点击
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private int mHeaderType;
    private int mDividerId;
    private boolean mEnableDivider;
    private OnHeaderClickListener mHeaderClickListener;
    private Drawable mDivider;
    /**
     * A single holder, created with the header type and rebound for whichever header is pinned.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    /**
     * Adapter position of the pinned header, or -1 when there is none; reset at the start of each
     * onDrawOver and read by the touch handlers.
     */
    private int mHeaderPosition = -1;
    /**
     * Bottom edge of the pinned copy after the push-up offset; touches with y at or above it are
     * candidates for interception.
     */
    private int mHeaderBottom;
    private GestureDetector mDetector;

    private PinnedHeaderItemDecoration(Builder builder) {
        mHeaderType = builder.headerType;
        mDividerId = builder.dividerId;
        mEnableDivider = builder.enableDivider;
        mHeaderClickListener = builder.headerClickListener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the divider's intrinsic height below every item only when the divider is
        // enabled and a resource id was set; the drawable is loaded once here.
        if (mEnableDivider && mDividerId != 0) {
            if (mDivider == null) {
                mDivider = ContextCompat.getDrawable(parent.getContext(), mDividerId);
            }
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // mDivider is only loaded in getItemOffsets, so no divider is drawn unless it was enabled
        // there.
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin and spans the width inside the
            // list's horizontal padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(Canvas c, final RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        mHeaderPosition = -1;
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Walks back from the first visible position to the nearest header. If the first child has
        // no adapter position (-1), the loop does not run and nothing is pinned.
        for (int i = first; i >= 0 && mHeaderPosition < 0; i--) {
            if (adapter.getItemViewType(i) == mHeaderType) {
                mHeaderPosition = i;
            }
        }
        if (mHeaderPosition < 0) {
            return;
        }
        if (mDetector == null) {
            // Touch handling is installed once, on the first frame that has a header.
            addTouch(parent);
        }
        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.onCreateViewHolder(parent, mHeaderType);
        }
        // Rebinding every frame keeps the copy's content in step with the current section.
        adapter.onBindViewHolder(mHeaderHolder, mHeaderPosition);
        View header = mHeaderHolder.itemView;
        // Exact list width and unspecified height, so the header takes its natural height.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        int offset = 0;
        // Starts at index 1 because the first visible child is the one being covered; the next
        // visible header below it decides the push-up.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == mHeaderType) {
                // Example: header height 40 and next header top 25 give offset -15, so the copy is
                // drawn 15 px above the top; a top of 40 or more gives 0.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        // With that example mHeaderBottom is 25, so only the still-visible part of the header
        // takes taps.
        mHeaderBottom = header.getHeight() + offset;
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    private void addTouch(RecyclerView parent) {
        mDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mHeaderClickListener.onHeaderClick(mHeaderHolder.itemView, mHeaderPosition, mHeaderType);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mHeaderClickListener.onHeaderDoubleClick(mHeaderHolder.itemView, mHeaderPosition, mHeaderType);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mHeaderClickListener.onHeaderLongClick(mHeaderHolder.itemView, mHeaderPosition, mHeaderType);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Intercepts only when there is a listener, a pinned header and a touch inside its
                // strip. On a down event the detector returns true, so the list passes the rest of
                // that gesture to onTouchEvent instead of to its rows.
                return mHeaderClickListener != null && mHeaderPosition >= 0 && e.getY() <= mHeaderBottom && mDetector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                mDetector.onTouchEvent(e);
            }
        });
    }

    public static class Builder {
        private int headerType;
        private int dividerId;
        private boolean enableDivider;
        private OnHeaderClickListener headerClickListener;

        /**
         * headerType is the adapter view type whose rows are pinned; the divider and the click
         * listener are optional.
         */
        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public Builder enableDivider(boolean enableDivider) {
            this.enableDivider = enableDivider;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            this.headerClickListener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
