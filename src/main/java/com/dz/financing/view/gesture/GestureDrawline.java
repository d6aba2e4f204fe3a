/*
 * 3×3 pattern pad that records the points the finger passes over and reports the result on
 * release. Touch events update mPointStates and mCode together: each newly touched point is marked
 * selected and its index appended as a digit. On lift, non-verify mode passes the digit string to
 * the callback. Verify mode compares it with the stored code and, on a mismatch, turns selected
 * points to the wrong state. onDraw reads the same arrays, and mClearRunnable resets them either
 * at the next touch or after clearDrawlineState's delay.
 */
package com.dz.financing.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dz.financing.constant.AppConstant;

/**
 * 手势密码九宫格：画点、随手指连线，手势为经过的点序号（0-8，按行排列）组成的字符串
 */
public class GestureDrawline extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#d1d1d1");
    private static final int COLOR_SELECTED = Color.parseColor("#1271ff");
    private static final int COLOR_WRONG = Color.parseColor("#ff2d08");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Point centres, filled in onSizeChanged; until the first size change they are all 0.
     */
    private final float[] mCenterX = new float[9];
    private final float[] mCenterY = new float[9];
    private final int[] mPointStates = new int[9];
    /**
     * Digits in touch order. Each digit indexes the centre arrays in onDraw, so only 0-8 may be
     * appended.
     */
    private final StringBuilder mCode = new StringBuilder();
    private float mRadius;
    private float mTouchX;
    private float mTouchY;
    private boolean mDrawing;
    private boolean mIsVerify;
    private String mGestureCode;
    private GestureCallBack mCallBack;

    /**
     * Shared by touch-down and the delayed clear. Pending posts are removed before it runs or is
     * posted again, so a stale clear cannot wipe a newer pattern.
     */
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            mCode.setLength(0);
            for (int i = 0; i < 9; i++) {
                mPointStates[i] = AppConstant.POINT_STATE_NORMAL;
            }
            invalidate();
        }
    };

    public interface GestureCallBack {
        /**
         * 非验证模式下输入完成的手势
         */
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }

    public GestureDrawline(Context context, boolean isVerify, String gestureCode, GestureCallBack callBack) {
        super(context);
        mIsVerify = isVerify;
        mGestureCode = gestureCode;
        mCallBack = callBack;
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Builds a square 3×3 grid centred in the view. With w 300 and h 400, the cell is 100 and
        // the radius 25, giving column centres 50, 150, 250 and row centres 100, 200, 300.
        float cell = Math.min(w, h) / 3f;
        mRadius = cell / 4;
        for (int i = 0; i < 9; i++) {
            mCenterX[i] = (w - cell * 3) / 2 + cell * (i % 3 + 0.5f);
            mCenterY[i] = (h - cell * 3) / 2 + cell * (i / 3 + 0.5f);
        }
    }

    private int getPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // The hit area is 1.5 times the drawn radius, and the first matching point in index
            // order wins.
            if (Math.hypot(x - mCenterX[i], y - mCenterY[i]) <= mRadius * 1.5f) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mClearRunnable);
                // Runs the clear at once, so a new gesture starts empty even if an earlier result
                // is still on screen.
                mClearRunnable.run();
                mDrawing = true;
                // 继续按 MOVE 处理按下的点
            case MotionEvent.ACTION_MOVE:
                int index = getPointAt(mTouchX, mTouchY);
                // Points that are already selected are skipped, so each index appears at most once
                // in the code.
                if (mDrawing && index >= 0 && mPointStates[index] == AppConstant.POINT_STATE_NORMAL) {
                    mPointStates[index] = AppConstant.POINT_STATE_SELECTED;
                    mCode.append(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ignores a lift that had no matching touch-down on this view.
                if (!mDrawing) {
                    break;
                }
                mDrawing = false;
                String code = mCode.toString();
                // Lifting without touching any point reports nothing to the callback.
                if (code.length() == 0) {
                    break;
                }
                if (!mIsVerify) {
                    mCallBack.onGestureCodeInput(code);
                } else if (code.equals(mGestureCode)) {
                    mCallBack.checkedSuccess();
                } else {
                    // Point states stay as shown after any result; the caller decides when to
                    // reset them through clearDrawlineState.
                    for (int i = 0; i < 9; i++) {
                        if (mPointStates[i] == AppConstant.POINT_STATE_SELECTED) {
                            mPointStates[i] = AppConstant.POINT_STATE_WRONG;
                        }
                    }
                    mCallBack.checkedFail();
                }
                break;
        }
        // Redraws on every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    /**
     * delayTime 毫秒后清除连线和点的状态
     */
    public void clearDrawlineState(long delayTime) {
        removeCallbacks(mClearRunnable);
        postDelayed(mClearRunnable, delayTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = false;
        for (int i = 0; i < 9; i++) {
            // Any wrong point turns every connecting line to the wrong colour.
            wrong |= mPointStates[i] == AppConstant.POINT_STATE_WRONG;
        }
        int lineColor = wrong ? COLOR_WRONG : COLOR_SELECTED;
        mPaint.setColor(lineColor);
        for (int i = 1; i < mCode.length(); i++) {
            // Digits convert back to indexes by subtracting '0'; code 048 draws segments 0→4 and
            // 4→8.
            int from = mCode.charAt(i - 1) - '0', to = mCode.charAt(i) - '0';
            canvas.drawLine(mCenterX[from], mCenterY[from], mCenterX[to], mCenterY[to], mPaint);
        }
        if (mDrawing && mCode.length() > 0) {
            int last = mCode.charAt(mCode.length() - 1) - '0';
            // While the finger is down, a live segment runs from the last point to the touch
            // position.
            canvas.drawLine(mCenterX[last], mCenterY[last], mTouchX, mTouchY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            int state = mPointStates[i];
            int color = state == AppConstant.POINT_STATE_WRONG ? COLOR_WRONG
                    : state == AppConstant.POINT_STATE_SELECTED ? COLOR_SELECTED : COLOR_NORMAL;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
            if (state != AppConstant.POINT_STATE_NORMAL) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }
}
