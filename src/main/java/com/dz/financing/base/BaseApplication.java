/*
 * Initializes the Fresco image library once, when the application process starts, before any
 * activity uses it.
 */
package com.dz.financing.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片加载（SimpleDraweeView）
        Fresco.initialize(this);
    }
}
