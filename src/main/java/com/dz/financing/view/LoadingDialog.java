/*
 * Modal dialog whose only content is a ProgressBar. Touches outside do not cancel it, but back
 * still can, since cancelable is left at its default.
 */
package com.dz.financing.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
