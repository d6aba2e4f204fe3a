package com.dz.financing.base;

import com.facebook.soloader.SoLoader;

/** Robolectric uses this in place of BaseApplication: Fresco's native loader has no libraries here. */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
