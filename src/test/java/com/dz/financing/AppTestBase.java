package com.dz.financing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.helper.UserInfoHelper;
import com.fuiou.pay.FyPay;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.BankPages;
import stubserver.State;
import stubserver.StubServer;

/** Each test gets a fresh replacement server; screens run against it on Robolectric's main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected static final String ID_NO = "330106199001011234";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Retrofit posts Call.enqueue callbacks to the main looper only when it sees Android ("Dalvik")
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        java.lang.reflect.Method platform = Class.forName("retrofit2.Platform").getDeclaredMethod("get");
        platform.setAccessible(true);
        platform.invoke(null);
        System.setProperty("java.vm.name", vm);
        server = new StubServer();
        server.start();
        BankPages.approve = false;
        FyPay.testPaid = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A registered user with login password "abc12345", logged in on this device. */
    protected State.User login(String phone) {
        State.User user = server.state.register(phone);
        user.loginPwd = "abc12345";
        server.state.login(user);
        UserInfoHelper.saveUserId(RuntimeEnvironment.getApplication(), user.id);
        UserInfoHelper.saveUserToken(RuntimeEnvironment.getApplication(), user.token);
        UserInfoHelper.saveUserTel(RuntimeEnvironment.getApplication(), phone);
        return user;
    }

    /** A logged-in user with a real name, a card, trade password 123456, a depository account and the balance. */
    protected State.User customer(String phone, double balance) {
        State.User u = login(phone);
        u.realName = "张三";
        u.cardNo = "6222020000000001";
        u.bankName = "工商银行";
        u.tradePwd = "123456";
        u.depositoryOpen = true;
        u.balance = balance;
        return u;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent from started last, once there is one; it must be for class cls. */
    protected Intent started(Activity from, Class<?> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The url extra of the activity of class cls that from started last. */
    protected String opened(Activity from, Class<?> cls) {
        return started(from, cls).getStringExtra(CommonH5Activity.URL);
    }

    /** Starts the activity of class cls that from started last, with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server answer and the main looper deliver, until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void waitForText(final Activity activity, final String text) {
        waitFor(() -> screenText(activity).contains(text));
    }

    protected void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the visible TextViews of the activity, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder builder = new StringBuilder();
        collect(activity.getWindow().getDecorView(), builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + id + " not found", view != null);
        tap(view);
    }

    /** A finger on the middle of the view: it must have a size and be the view that the touch reaches. */
    protected void tap(View view) {
        // NoDoubleClickListener ignores a click within 1 s of the last one (on the looper's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        assertTrue("no size to touch", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the first clickable view that holds (or is) the visible text. */
    protected void tapText(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The first visible view under view showing the text, or the first EditText when text is null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text == null ? view instanceof EditText : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the EditText with this id, or into the one inside the view with this id. */
    protected void type(Activity activity, int id, String text) {
        ((EditText) find(activity.findViewById(id), null)).setText(text);
        idle();
    }

    /** Scrolls to the last row and lets a drag end there; a next page is asked for 1 s later. */
    protected void dragToEnd(RecyclerView list) {
        dragToEnd(list, Duration.ofSeconds(1));
    }

    /** Scrolls to the last row and lets a drag end there, then lets the clock run for wait. */
    protected void dragToEnd(RecyclerView list, Duration wait) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(wait);
    }

    /** Runs the steps and fails if an error was thrown on the main thread meanwhile, which would end the app on a phone. */
    protected void withoutCrash(Runnable steps) {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            steps.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        if (crash[0] != null) {
            throw new AssertionError("crashed", crash[0]);
        }
    }

    /** A pull while the server fails ends. */
    protected void failedPullEnds(PtrFrameLayout ptr) {
        // the pull's animation would never end on the paused clock
        ptr.setDurationToCloseHeader(0);
        ptr.setLoadingMinTime(0);
        server.state.updating = true;
        ptr.autoRefresh();
        waitFor(() -> !ptr.isRefreshing());
        server.state.updating = false;
    }

    /**
     * On a list that shows its first page of ten and its footer, with more to come: a pull that fails ends; a next
     * page that fails is asked for again by the next drag; after a pull the pages start again from the first; and
     * where the screen checks for a network, a pull without one ends and a drag without one keeps the page; past the
     * last page the footer stops loading.
     */
    protected void pullAndPageThroughFailures(Activity screen, int ptrId, int listId, boolean checksNetwork) {
        PtrFrameLayout ptr = screen.findViewById(ptrId);
        RecyclerView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        failedPullEnds(ptr);
        server.state.updating = true;
        int toasts = ShadowToast.shownToastCount();
        dragToEnd(list);
        waitFor(() -> ShadowToast.shownToastCount() > toasts || !screenText(screen).contains("正在加载..."));
        server.state.updating = false;
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        ptr.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        if (checksNetwork) {
            ConnectivityManager net = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = net.getActiveNetworkInfo();
            shadowOf(net).setActiveNetworkInfo(null);
            // a pull started from code stays complete when it ends at once, so it comes last
            ptr.autoRefresh();
            waitFor(() -> !ptr.isRefreshing());
            dragToEnd(list);
            shadowOf(net).setActiveNetworkInfo(online);
        }
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        // past the last page the footer no longer says it is loading
        dragToEnd(list);
        waitFor(() -> !screenText(screen).contains("正在加载..."));
    }

    protected static String http(String url, String post) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(post.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Posts the bank's form shown in the page's WebView as the WebView would; the page gets the answer's callback address. */
    protected String bank(Activity page) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        String ticket = html.replaceAll("(?s).*name=\"ticket\" value=\"(\\d+)\".*", "$1");
        String callback = html.replaceAll("(?s).*name=\"callback\" value=\"([^\"]+)\".*", "$1");
        String answer = http(server.url("bank"), "ticket=" + ticket + "&callback=" + callback);
        shadowOf(web).getWebViewClient().onPageStarted(web, answer.replaceAll("(?s).*url=([^\"]+)\".*", "$1"), null);
        idle();
        return answer;
    }
}
