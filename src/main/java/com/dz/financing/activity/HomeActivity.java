/*
 * Hosts the app's four main tabs and swaps one fragment at a time into fl_home_content as the
 * RadioGroup selection changes. Launch extras are read into fields before super.onCreate and acted
 * on in setViewData, which can open an H5 page or the red packet page on top of the home tab.
 * EventBus events from other screens switch tabs by checking a radio button, which fires the same
 * listener as a user tap. The activity registers for those events in onCreate and unregisters in
 * onDestroy.
 */
package com.dz.financing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.mine.RedPacketActivityDongfang;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.event.GoToAccountBankEvent;
import com.dz.financing.event.GoToMineEvent;
import com.dz.financing.event.GoToProductListEvent;
import com.dz.financing.fragment.home.HomeFragmentDongFang;
import com.dz.financing.fragment.mine.MineFragmentDongFang;
import com.dz.financing.fragment.more.MoreFragment;
import com.dz.financing.fragment.product.ProductFragment;
import com.dz.financing.helper.StringHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：首页、理财、我的、更多四个Tab
 */
public class HomeActivity extends BaseSwipeActivity {

    private RadioGroup mRgTab;
    /**
     * Indexes 0 to 3 match the home, product, mine and more radio buttons in the listener below.
     * The array is created once in setViewData, so each tab keeps the same fragment instance while
     * the activity lives.
     */
    private Fragment[] mFragments;
    /**
     * Compared by reference in showFragment so that the tab already on screen is not shown again.
     */
    private Fragment mCurrentFragment;

    private String mJump;
    private String mUrl;
    private String mRed;

    /**
     * Puts only the jump and url extras. The red extra is not set here, so an intent built by this
     * method never opens the red packet page.
     */
    public static Intent getIntent(Context context, Class<?> targetCls, String jump, String url) {
        Intent intent = new Intent();
        intent.setClass(context, targetCls);
        intent.putExtra("jump", jump);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mJump, mUrl and mRed already hold the extras when the base
        // class's creation runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
        keyBackExitApp(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mJump = getIntent().getStringExtra("jump");
        mUrl = getIntent().getStringExtra("url");
        mRed = getIntent().getStringExtra("red");
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void findViewById() {
        mRgTab = (RadioGroup) findViewById(R.id.rg_home_tab);
    }

    @Override
    public void setViewData() {
        mFragments = new Fragment[]{new HomeFragmentDongFang(), new ProductFragment(), new MineFragmentDongFang(), new MoreFragment()};
        mRgTab.check(R.id.rb_home_home);
        // If the check above has already reached showFragment(0) through the listener, the
        // reference check in showFragment makes this call return without a second transaction.
        showFragment(0);
        // 推送等带来的页面地址
        if (StringHelper.notEmptyAndNull(mJump) && StringHelper.notEmptyAndNull(mUrl)) {
            startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrl));
        }
        // 注册成功后领取的新手红包
        if ("get_red_packet".equals(mRed)) {
            startActivity(RedPacketActivityDongfang.getIntent(mContext, RedPacketActivityDongfang.class));
        }
    }

    @Override
    public void setClickEvent() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked id maps to a fixed index in mFragments. For example, tapping the
                // mine button calls showFragment(2) and shows MineFragmentDongFang; any other id
                // changes nothing.
                switch (checkedId) {
                    case R.id.rb_home_home:
                        showFragment(0);
                        break;
                    case R.id.rb_home_product:
                        showFragment(1);
                        break;
                    case R.id.rb_home_mine:
                        showFragment(2);
                        break;
                    case R.id.rb_home_more:
                        showFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showFragment(int index) {
        Fragment fragment = mFragments[index];
        if (fragment == mCurrentFragment) {
            return;
        }
        // replace: 每次切换重新走onResume刷新数据
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home_content, fragment).commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * Checking the button fires the RadioGroup listener, so this ends in showFragment(2), just as
     * a tap would.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToMineEvent(GoToMineEvent event) {
        mRgTab.check(R.id.rb_home_mine);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToProductListEvent(GoToProductListEvent event) {
        mRgTab.check(R.id.rb_home_product);
    }

    /**
     * Bank account requests also land on the mine tab, the same as GoToMineEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToAccountBankEvent(GoToAccountBankEvent event) {
        mRgTab.check(R.id.rb_home_mine);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
