/*
 * Text drawn rotated 45 degrees about the view centre. The canvas is saved and restored, so the
 * rotation affects only the text; measuring and layout are unchanged.
 */
package com.dz.financing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 旋转 45 度显示的角标文字
 */
public class RotateTextView extends TextView {

    private static final int DEGREES = 45;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
