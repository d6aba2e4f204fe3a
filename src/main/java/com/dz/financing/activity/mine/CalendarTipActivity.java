/*
 * Shows a static page that explains the payment calendar marks. Its only behaviour is the toolbar
 * back arrow, which closes the page.
 */
package com.dz.financing.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dz.financing.R;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.listener.NoDoubleClickListener;

/**
 * 回款日历的标识说明
 */
public class CalendarTipActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_calendar_tip);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_calendar_tip);
    }

    /**
     * There is nothing to fill in; all of the content comes from the layout.
     */
    @Override
    public void setViewData() {
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }
}
