/*
 * Shows a list of items as an endlessly swiping ViewPager banner that moves on one page every
 * three seconds. setPages installs the data, the holder factory and a new adapter, then jumps to a
 * page in the middle. start and pause post or cancel the advancing runnable, and a touch holds it
 * until the finger lifts. The adapter reports size times 300 pages for two or more items and maps
 * each page back to an item by remainder, building a new holder and view for every page it
 * creates.
 */
package com.dz.financing.view.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播 Banner：每 3 秒自动翻页，手指按住时暂停；不画指示器
 */
public class MZBannerView<T> extends FrameLayout {

    private static final int DELAY = 3000;
    /**
     * Multiplier for the page count; paging starts at its halfway point, so there is room to swipe
     * both ways.
     */
    private static final int LOOP = 300;

    private ViewPager mViewPager;
    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mCreator;
    private BannerPageClickListener mBannerPageClickListener;
    private boolean mIsRunning;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int next = mViewPager.getCurrentItem() + 1;
            if (next < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(next);
            } else {
                // Past the last page, it jumps back without animation. With 4 items that is page
                // 600, and 600 % 4 = 0, the item that follows item 3 on page 1199.
                mViewPager.setCurrentItem(getStartItem(), false);
            }
            // Reposts itself, so the loop goes on until removeCallbacks takes it off the queue.
            postDelayed(this, DELAY);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setIndicatorVisible(boolean visible) {
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mBannerPageClickListener = listener;
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        mDatas = datas;
        mCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
        // The start page is a multiple of the size, so item 0 is shown first.
        mViewPager.setCurrentItem(getStartItem(), false);
    }

    private int getStartItem() {
        // With 4 items: 4 * (300 / 2) = 600. With zero or one item there are no extra pages, so
        // page 0.
        return mDatas.size() > 1 ? mDatas.size() * (LOOP / 2) : 0;
    }

    public void start() {
        mIsRunning = true;
        // Removing first keeps a repeated start from queuing two loops that would each advance a
        // page.
        removeCallbacks(mLoopRunnable);
        // Zero or one item never moves on by itself.
        if (mDatas.size() > 1) {
            postDelayed(mLoopRunnable, DELAY);
        }
    }

    public void pause() {
        mIsRunning = false;
        removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down stops the loop but leaves mIsRunning as it was, so lifting restarts it
            // with a full delay; after pause, lifting does not restart it.
            removeCallbacks(mLoopRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsRunning) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 4 items give 1200 pages; one item gives one page and an empty list gives none.
            return mDatas.size() > 1 ? mDatas.size() * LOOP : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 601 with 4 items maps to item 1; the final value is what the click listener
            // reports.
            final int realPosition = position % mDatas.size();
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(v, realPosition);
                    }
                }
            });
            container.addView(view);
            // The view itself is the page key, matched by the identity check in isViewFromObject
            // and removed again in destroyItem.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
