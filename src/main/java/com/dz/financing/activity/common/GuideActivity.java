/*
 * Shows the first-run guide page and opens the home screen when the enter button is tapped.
 */
package com.dz.financing.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.base.BaseActivity;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;

/**
 * 第一次打开App的引导页；打开即记录，以后启动走广告页
 */
public class GuideActivity extends BaseActivity {

    private Button mBtnEnter;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void findViewById() {
        mBtnEnter = (Button) findViewById(R.id.btn_guide_enter);
    }

    @Override
    public void setViewData() {
        // The first-run flag is saved as soon as the page is set up, not when enter is tapped.
        // Leaving the guide any other way still marks it as seen.
        UserInfoHelper.saveUserIsFirst(mContext, "is_first");
    }

    @Override
    public void setClickEvent() {
        mBtnEnter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(HomeActivity.getIntent(mContext, HomeActivity.class));
                // finish keeps the back key from returning to the guide.
                finish();
            }
        });
    }
}
