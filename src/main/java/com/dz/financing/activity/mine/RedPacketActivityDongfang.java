/*
 * Shows the user's tickets in two swipeable tabs, red packets and rate-increase coupons, each
 * backed by a fragment, with a promotional banner above them. The starting tab comes from the TAB
 * intent extra, or from saved state when there is one, and is read in handleExtra before setup.
 * setViewData builds the tabs and pager, applies the tab margins through setIndicator, and then
 * fetches the banner, which updateBanner loads into the image view. The static helpers convert
 * density units and use reflection to re-lay out the tab views.
 */
package com.dz.financing.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.more.ActivityCenterActivity;
import com.dz.financing.adapter.mine.DiscountCouponTabAdapter;
import com.dz.financing.api.mine.DiscountCouponQueryAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.fragment.mine.CouponFragmentDongfang;
import com.dz.financing.fragment.mine.RedPacketFragmentDongfang;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.DiscountCouponQueryModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的奖券
 */

public class RedPacketActivityDongfang extends BaseSwipeActivity {

    /**
     * Extra and saved-state key holding the index of the tab to open first.
     */
    public static final String TAB = "tab";
    private Toolbar mToolbar;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private DiscountCouponTabAdapter mAdapterTab;
    private List<String> mListTitles = new ArrayList<>();
    private List<Fragment> mListFragments = new ArrayList<>();
    /**
     * The initial 2 is always overwritten in handleExtra, where the intent default is 0.
     */
    private int mPosition = 2;
    private ImageView mIvBanner;
    private DiscountCouponQueryModel mModelDiscountCouponQuery;
    private String activityUrl;
    /**
     * Margin in dp put on both sides of each tab; for example, at density 3.0 it becomes 180 px
     * per side.
     */
    private static int TAB_MARGIN_DIP = 60;

    /**
     * Builds an Intent for cls with the tab index stored under TAB. This static overload takes
     * arguments; the no-argument getIntent() in handleExtra is the Activity's own method.
     */
    public static Intent getIntent(Context context, Class<?> cls, int currentItem) {
        Intent intent = new Intent();
        intent.putExtra(TAB, currentItem);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPosition is read before super.onCreate runs, so it is in place for any setup that the
        // base onCreate performs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Saved state, when present, overrides the intent extra; a missing key in either source
        // gives 0.
        mPosition = getIntent().getIntExtra(TAB, 0);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(TAB);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores mPosition, the starting tab read in handleExtra, so it is restored on recreation.
        outState.putInt(TAB, mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_red_packet_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_red_packet_dongfang);
        mTab = (TabLayout) findViewById(R.id.tab_red_packet_dongfang);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_red_packet_dongfang);
        mIvBanner = (ImageView) findViewById(R.id.iv_red_package_banner);

    }

    @Override
    public void setViewData() {
        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length.
        mListTitles.addAll(Arrays.asList("红包", "加息券"));
        mListFragments.add(new RedPacketFragmentDongfang());//红包
        mListFragments.add(new CouponFragmentDongfang());//加息券
        mAdapterTab = new DiscountCouponTabAdapter(getSupportFragmentManager(), mListTitles, mListFragments);
        mViewPager.setAdapter(mAdapterTab);
        // This creates the tab views from the adapter titles, so it must run before setIndicator,
        // which changes those tab views.
        mTab.setupWithViewPager(mViewPager);
        // Only indexes 0 and 1 select a page; any other value leaves the pager on its default
        // item.
        if (mPosition == 0) {
            mViewPager.setCurrentItem(0);
        } else if (mPosition == 1) {
            mViewPager.setCurrentItem(1);
        }
        setIndicator(mContext, mTab, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
        requestBanner();
    }

    /**
     * Asks for page 1 of the "addRate" coupon query and uses only its banner fields. With no
     * network, an error or a failed reply, only a toast is shown and the banner keeps its layout
     * image.
     */
    private void requestBanner() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            DiscountCouponQueryAPI.requestDiscountCouponQuery(mContext, 1, "addRate").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DiscountCouponQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DiscountCouponQueryModel discountCouponQueryModel) {
                            mModelDiscountCouponQuery = discountCouponQueryModel;
                            if (mModelDiscountCouponQuery.bizSucc) {
                                updateBanner();
                            } else {
                                Toast.makeText(mContext, mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }


    private void updateBanner() {
        // A new image is loaded only when the URL is non-empty; the bundled banner is used both as
        // the placeholder and as the error image.
        if (StringHelper.notEmptyAndNull(mModelDiscountCouponQuery.activityImgUrl)) {
            Picasso.with(mContext).load(mModelDiscountCouponQuery.activityImgUrl)
                    .error(R.mipmap.ic_redpacket_banner)
                    .placeholder(R.mipmap.ic_redpacket_banner)
                    .into(mIvBanner);
        }
        activityUrl = mModelDiscountCouponQuery.activityUrl;
    }


    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        mIvBanner.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The banner always opens the activity center, whatever the response returned.
                startActivity(ActivityCenterActivity.getIntent(mContext, ActivityCenterActivity.class));
            }
        });

    }

    /**
     * Gives every tab view zero padding, zero width with weight 1 and the given side margins, so
     * the tabs split the strip's width equally. The dp values are multiplied by the display
     * density and cast to int, which truncates: 60 dp at density 2.75 gives 165 px.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // This reads the TabLayout's private slidingTabIndicator field, the LinearLayout holding
            // the tab views, so it depends on that internal field name.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);


        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * The context must be an Activity, as the cast requires; the metrics come from that window's
     * default display.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float getPXfromDP(float dpValue, Context context) {
        // Returns the pixel value as a float without truncation; for example, 10 dp at density 2.0
        // gives 20.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
