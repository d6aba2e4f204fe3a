// Stand-in for SwipeBackLayout's SwipeBackActivity, written for this project from the app's calls: a drag from the left edge closes the screen.
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Unlike the library, this stub ignores fling speed, snaps the content back and finishes without a
 * slide-out animation, and has no getSwipeBackLayout or setSwipeBackEnable.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private float mDownX = -1;
    private boolean mDragging;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        float dx = ev.getRawX() - mDownX;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX() < 20 * getResources().getDisplayMetrics().density ? ev.getRawX() : -1;
        } else if (mDownX >= 0 && action == MotionEvent.ACTION_MOVE
                && (mDragging || dx > ViewConfiguration.get(this).getScaledTouchSlop())) {
            if (!mDragging) {
                mDragging = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            content.setTranslationX(Math.max(0, dx));
            return true;
        } else if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mDragging = false;
            mDownX = -1;
            content.setTranslationX(0);
            if (action == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) {
                finish();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
