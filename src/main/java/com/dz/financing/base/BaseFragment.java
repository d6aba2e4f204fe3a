/*
 * Base tab fragment: onCreateView inflates the layout given by setLayoutId, then runs
 * findViewById, setViewData and setClickEvent on the new root view before returning it.
 */
package com.dz.financing.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dz.financing.helper.TwoDeviceHelper;

/**
 * 首页各个Tab的Fragment
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // attaching here would add it twice.
        View rootView = inflater.inflate(setLayoutId(), container, false);
        findViewById(rootView);
        setViewData();
        setClickEvent();
        return rootView;
    }

    public abstract int setLayoutId();

    public abstract void findViewById(View rootView);

    public abstract void setViewData();

    public abstract void setClickEvent();

    /**
     * This passes straight through to TwoDeviceHelper.
     */
    public void logoutAndToHome(Context context) {
        TwoDeviceHelper.logoutAndToHome(context);
    }
}
