package com.dz.financing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.helper.UserInfoHelper;
import com.fuiou.pay.FyPay;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.BankPages;
import stubserver.State;
import stubserver.StubServer;

/** Each test gets a fresh replacement server; screens run against it on Robolectric's main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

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

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that from started last, with its intent; fails if it is not of class cls. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return start(cls, intent);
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
        // NoDoubleClickListener ignores a click within 1 s of the last one (on the looper's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }
}
