/*
 * Full-size FrameLayout holding one GestureDrawline, built with the mode, stored code and callback
 * passed in. Callers attach it with setParentView and forward delayed resets through
 * clearDrawlineState.
 */
package com.dz.financing.view.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码九宫格容器，画线和判断都在 GestureDrawline 中
 */
public class GestureContentView extends FrameLayout {

    private GestureDrawline mGestureDrawline;

    /**
     * @param isVerify    true：与 gestureCode 比对；false：只回调输入的手势
     * @param gestureCode 已保存的手势密码
     */
    public GestureContentView(Context context, boolean isVerify, String gestureCode, GestureDrawline.GestureCallBack callBack) {
        super(context);
        mGestureDrawline = new GestureDrawline(context, isVerify, gestureCode, callBack);
        addView(mGestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 把九宫格显示到 parent 中
     */
    public void setParentView(ViewGroup parent) {
        // Adds this view filling the parent. Android throws if the view already has a parent, so
        // it can be attached only once.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * delayTime 毫秒后清除连线和点的状态
     */
    public void clearDrawlineState(long delayTime) {
        mGestureDrawline.clearDrawlineState(delayTime);
    }
}
