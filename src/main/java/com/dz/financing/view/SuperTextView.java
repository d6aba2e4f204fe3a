/*
 * Pill-shaped TextView: a plain colour background from the layout is swapped for a
 * GradientDrawable of the same colour. The 1000 px corner radius is large enough to round the ends
 * fully at ordinary sizes. Other background types are left as they are until setSolid is called.
 */
package com.dz.financing.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角纯色背景的 TextView，布局里的背景色作为初始填充色
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            setSolid(((ColorDrawable) getBackground()).getColor());
        }
    }

    public void setSolid(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(1000);
        drawable.setColor(color);
        setBackground(drawable);
    }
}
