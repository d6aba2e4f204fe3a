/*
 * Walks the app's start path against the stub server. It launches the manifest's launcher screen,
 * then the guide on a first run or the ad on later runs, then home, whose four tabs each wait for
 * data from the server. Further tests check that bus events switch home's checked tab and that two
 * back presses finish home. One more checks that a failing server brings up the server error
 * toast.
 */
package com.dz.financing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.common.AdActivity;
import com.dz.financing.activity.common.GuideActivity;
import com.dz.financing.activity.common.SplashActivity;
import com.dz.financing.event.GoToAccountBankEvent;
import com.dz.financing.event.GoToMineEvent;
import com.dz.financing.event.GoToProductListEvent;
import com.dz.financing.helper.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start path: launcher, guide or ad, home with its four tabs. */
public class StartTest extends AppTestBase {

    /**
     * Radio button ids, in the same order as the texts startTour expects for them.
     */
    private static final int[] TABS = {R.id.rb_home_home, R.id.rb_home_product, R.id.rb_home_mine, R.id.rb_home_more};

    /**
     * Writes the screen's visible texts to standard output, so a run shows what each screen
     * displayed.
     */
    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + screenText(activity));
    }

    /** The manifest's launcher activity, started as the system would. */
    private Activity launch() throws Exception {
        // Resolved through the package manager, so the test follows whatever activity the manifest
        // declares as launcher instead of naming one.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds the class the intent's component names; setup takes it through create, start and
        // resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(activity);
        return activity;
    }

    private void showTab(HomeActivity home, int tab) {
        ((RadioGroup) home.findViewById(R.id.rg_home_tab)).check(tab);
        idle();
    }

    /** The start command (README): launcher → guide (first run) → home, each tab filled from the server. */
    @Test
    public void startTour() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        // Moves the paused looper clock on one second, so the splash's scheduled start of the next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GuideActivity guide = next(splash, GuideActivity.class);
        print(guide);
        // By the time the guide shows, the first-run flag is stored as "is_first"; a later launch
        // reads it and goes to the ad instead.
        assertEquals("is_first", UserInfoHelper.getUserIsFirst(guide));
        click(guide, R.id.btn_guide_enter);
        HomeActivity home = next(guide, HomeActivity.class);
        // each tab waits for what the server sent: the recommended product, the product list, the
        // More tab's name for a logged-out user; the Mine tab asks nothing when logged out
        String[] expected = {server.state.products.get(0).name, server.state.products.get(1).name, "账户余额", "未登录"};
        // Index i pairs a tab with expected[i]; the loop copies it to a final local so the lambda
        // can use it.
        for (int i = 0; i < TABS.length; i++) {
            showTab(home, TABS[i]);
            final String text = expected[i];
            // waitFor idles the looper between checks, so the server's answer gets delivered and
            // fills the tab.
            waitFor(() -> screenText(home).contains(text));
            print(home);
        }
    }

    @Test
    public void returningUserSeesTheAdThenHome() throws Exception {
        // Marking the first run as done sends the splash to the ad rather than the guide.
        UserInfoHelper.saveUserIsFirst(RuntimeEnvironment.getApplication(), "is_first");
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdActivity ad = next(splash, AdActivity.class);
        // Five seconds on the looper clock let the ad hand over to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        HomeActivity home = next(ad, HomeActivity.class);
        assertTrue(home.findViewById(R.id.fl_home_content) != null);
    }

    @Test
    public void eventsSwitchTabs() {
        HomeActivity home = start(HomeActivity.class);
        RadioGroup tabs = home.findViewById(R.id.rg_home_tab);
        // The asserts follow without idling, so the bus must switch the tab during post itself.
        EventBus.getDefault().post(new GoToProductListEvent());
        assertEquals(R.id.rb_home_product, tabs.getCheckedRadioButtonId());
        EventBus.getDefault().post(new GoToMineEvent());
        assertEquals(R.id.rb_home_mine, tabs.getCheckedRadioButtonId());
        // The Home tab is checked first, so a move to Mine can only come from the account-bank
        // event.
        showTab(home, R.id.rb_home_home);
        EventBus.getDefault().post(new GoToAccountBankEvent());
        assertEquals(R.id.rb_home_mine, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = start(HomeActivity.class);
        // The first back key only shows the toast and keeps home open; a second one right after
        // finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void serverUpdatingShowsTheServerErrorToast() {
        // Set before home starts, so the product tab's first request already fails.
        server.state.updating = true;
        HomeActivity home = start(HomeActivity.class);
        showTab(home, R.id.rb_home_product);
        waitForToast(home.getString(R.string.toast_server_error));
    }
}
