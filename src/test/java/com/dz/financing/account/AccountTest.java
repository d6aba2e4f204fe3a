/*
 * Drives the account screens against the stub server. It covers phone entry, SMS login with
 * registration, password login, resetting and changing the login password, setting and changing
 * the trade password, and turning the gesture lock on and off. It also checks the gesture lock at
 * start and the forced logout when the account is used elsewhere. Each test follows the
 * screen-to-screen intents with next and checks both what the screens show and what the server's
 * state holds afterwards. The helpers share the number TEL: user registers it, sms reads the code
 * the server last sent to it, and smsStep sends, types and submits a code in one go.
 */
package com.dz.financing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.FindLoginPwdHasRealNameBeforeActivity;
import com.dz.financing.activity.accountCenter.FindLoginPwdNotRealNameBeforeActivity;
import com.dz.financing.activity.accountCenter.InputAuthCodeDongfangActivity;
import com.dz.financing.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.financing.activity.accountCenter.InputLoginPwdNotLoginActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.accountCenter.ModifyLoginPwdActivity;
import com.dz.financing.activity.accountCenter.ModifyLoginPwdHasRealNameBeforeActivity;
import com.dz.financing.activity.accountCenter.ModifyLoginPwdNotRealNameBeforeActivity;
import com.dz.financing.activity.accountCenter.ModifyTradePwdActivity;
import com.dz.financing.activity.accountCenter.ModifyTradePwdBeforeActivity;
import com.dz.financing.activity.accountCenter.PasswordActivity;
import com.dz.financing.activity.accountCenter.SetLoginPwdActivity;
import com.dz.financing.activity.accountCenter.SetTradePwdActivity;
import com.dz.financing.activity.common.AdActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.GestureEditActivity;
import com.dz.financing.activity.common.GestureVerifyActivity;
import com.dz.financing.activity.common.SplashActivity;
import com.dz.financing.helper.PreferenceHelper;
import com.dz.financing.helper.UserInfoHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.State;

public class AccountTest extends AppTestBase {

    /**
     * The one number most tests use; screens show it masked as "138****0001".
     */
    private static final String TEL = "13800000001";

    /**
     * Registers TEL with login password "abc12345". With realName it also gets a name and ID_NO,
     * which makes the screens take their real-name paths.
     */
    private State.User user(boolean realName) {
        State.User u = server.state.register(TEL);
        u.loginPwd = "abc12345";
        if (realName) {
            u.realName = "张三";
            u.idNo = ID_NO;
        }
        return u;
    }

    private String sms() {
        // The code the server last recorded for TEL; it changes whenever a new code is sent, which
        // the tests wait on.
        return server.state.smsCodes.get(TEL);
    }

    private boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    /** The latest dialog must show the message; taps its button. */
    private void tapDialog(String message, String button) {
        // find compares the whole text, so the message must match the dialog's text exactly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing() && find(root, message) != null);
        // tapText climbs from the button's text to the first clickable parent and taps that.
        tapText(root, button);
    }

    /** Draws the points (0-8, row by row) on the gesture grid in the container. */
    private void draw(Activity a, int container, String points) {
        // The gesture grid is taken as the first child of the first child of the container.
        View grid = ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0)).getChildAt(0);
        // Cells are square, a third of the shorter side, and the 3x3 block is centred in the grid.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs length + 1 times: a DOWN on the first point, a MOVE on each later point,
        // and a final UP on the last point again.
        for (int i = 0; i <= points.length(); i++) {
            // Math.min clamps the extra UP step to the last character. For "0124", point 4 gives
            // column 4 % 3 = 1 and row 4 / 3 = 1, the centre cell.
            int p = points.charAt(Math.min(i, points.length() - 1)) - '0';
            float x = (grid.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f);
            float y = (grid.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
            // Every event carries the same time t; the grid is only given positions and actions.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // Lets the grid's result (messages, toasts, started screens) reach the looper before the
        // caller checks.
        idle();
    }

    /** Sends the code with the label, types it and goes on with Next. */
    private void smsStep(Activity a, int send, int code, int nextId) {
        click(a, send);
        waitForToast("验证码已发送");
        // Next stays disabled until a code is typed, even after one has been sent.
        assertFalse(enabled(a, nextId));
        type(a, code, sms());
        click(a, nextId);
    }

    @Test
    public void phoneEntryOpensProtocolAndTheRightLogin() {
        // A second number that has a login password sends phone entry to password login; TEL is
        // not registered here, so it leads to the SMS screen instead.
        server.state.register("13800000002").loginPwd = "abc12345";
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_more);
        click(home, R.id.rl_more_account_center);
        InputPhoneActivity a = next(home, InputPhoneActivity.class);
        waitForText(a, "《注册协议》");
        click(a, R.id.tv_input_phone_protocol);
        // The protocol link opens the H5 screen with the server's register protocol address as its
        // URL extra.
        assertEquals(server.url("h5/registerProtocol"), next(a, CommonH5Activity.class).getIntent().getStringExtra(CommonH5Activity.URL));

        // Ten digits keep Next disabled; eleven enable it. Unchecking the protocol box disables it
        // again until it is checked back.
        type(a, R.id.view_input_phone_tel, "1380000000");
        assertFalse(enabled(a, R.id.view_input_phone_next));
        type(a, R.id.view_input_phone_tel, "13800000002");
        assertTrue(enabled(a, R.id.view_input_phone_next));
        click(a, R.id.cb_input_phone_protocol);
        assertFalse(enabled(a, R.id.view_input_phone_next));
        click(a, R.id.cb_input_phone_protocol);
        click(a, R.id.view_input_phone_next);
        // The typed number reaches the password screen as the "tel" extra.
        assertEquals("13800000002", next(a, InputLoginPwdNotLoginActivity.class).getIntent().getStringExtra("tel"));

        type(a, R.id.view_input_phone_tel, TEL);
        click(a, R.id.view_input_phone_next);
        next(a, InputAuthCodeDongfangActivity.class);
    }

    @Test
    public void smsLoginRegistersTheNumberThenSetsTheLoginPassword() {
        Activity phone = start(InputPhoneActivity.class);
        // The phone screen is started only to serve as context for building this intent; tag 0 is
        // the SMS-login case.
        InputAuthCodeDongfangActivity a = start(InputAuthCodeDongfangActivity.class,
                InputAuthCodeDongfangActivity.getIntent(phone, InputAuthCodeDongfangActivity.class, TEL, 0));
        // The code screen sends a code as soon as it opens.
        waitForToast("验证码发送成功，请注意查收!");
        String first = sms();
        assertTrue(screenText(a).contains("138****0001"));
        // resend only after the countdown; the new code makes the first one stale
        click(a, R.id.tv_dongfang_input_auth_code_send_code);
        // Tapping during the countdown sends nothing, so the stored code is unchanged.
        assertEquals(first, sms());
        // Sixty seconds on the looper clock end the countdown, and the label then reads "重发".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重发", ((TextView) a.findViewById(R.id.tv_dongfang_input_auth_code_send_code)).getText().toString());
        click(a, R.id.tv_dongfang_input_auth_code_send_code);
        // The resent code replaces the first one on the server, and first is kept to check that it
        // is now refused.
        waitFor(() -> !first.equals(sms()));
        click(a, R.id.tv_dongfang_cannot_get_auth_code);
        tapDialog("1.请确认手机号是否正确\n2.请检查短信是否被拦截\n3.网络繁忙时短信可能延迟，请稍后再试", "我知道了");
        // The dialog's button closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Register stays disabled until a code is typed.
        assertFalse(enabled(a, R.id.btn_dongfang_register));
        type(a, R.id.edit_dongfang_input_auth_code, first);
        click(a, R.id.btn_dongfang_register);
        // The first code was replaced by the resend, so the server refuses it.
        waitForToast("验证码错误或已失效");
        type(a, R.id.edit_dongfang_input_auth_code, sms());
        click(a, R.id.btn_dongfang_register);
        SetLoginPwdActivity set = next(a, SetLoginPwdActivity.class);
        // The server creates the user for TEL on this step, and the app stores its id and token.
        State.User u = server.state.usersByPhone.get(TEL);
        assertEquals(u.id, UserInfoHelper.getUserId(a));
        assertEquals(u.token, UserInfoHelper.getUserToken(a));
        // Five characters keep confirm disabled; six that differ get the mismatch toast.
        type(set, R.id.view_set_login_pwd_pwd_first, "abc12");
        type(set, R.id.view_set_login_pwd_second, "abc12");
        assertFalse(enabled(set, R.id.view_set_login_pwd_confirm));
        type(set, R.id.view_set_login_pwd_pwd_first, "abc123");
        type(set, R.id.view_set_login_pwd_second, "abc124");
        click(set, R.id.view_set_login_pwd_confirm);
        waitForToast("两次密码不一致，请重新输入！");
        type(set, R.id.view_set_login_pwd_second, "abc123");
        click(set, R.id.view_set_login_pwd_confirm);
        waitForToast("注册成功!");
        assertEquals("abc123", u.loginPwd);
        // After registering, home is opened with the "red" extra set to "get_red_packet".
        assertEquals("get_red_packet", next(set, HomeActivity.class).getIntent().getStringExtra("red"));
    }

    @Test
    public void passwordLoginForTypedAndStoredNumber() {
        // No real name, so the forgotten-password link is not exercised here; only login is.
        State.User u = user(false);
        Activity phone = start(InputPhoneActivity.class);
        InputLoginPwdNotLoginActivity a = start(InputLoginPwdNotLoginActivity.class,
                InputLoginPwdNotLoginActivity.getIntent(phone, InputLoginPwdNotLoginActivity.class, TEL));
        // A five-character password keeps login disabled; a longer wrong one gets the error toast
        // from the server.
        type(a, R.id.view_input_login_pwd_not_login_pwd, "abc12");
        assertFalse(enabled(a, R.id.view_input_login_pwd_not_login_login));
        type(a, R.id.view_input_login_pwd_not_login_pwd, "abc123456");
        click(a, R.id.view_input_login_pwd_not_login_login);
        waitForToast("手机号或密码错误");
        type(a, R.id.view_input_login_pwd_not_login_pwd, "abc12345");
        click(a, R.id.view_input_login_pwd_not_login_login);
        next(a, HomeActivity.class);
        // A successful login stores the token the server gave this user.
        assertEquals(u.token, UserInfoHelper.getUserToken(a));

        // the stored number: More tab after the user id is gone
        UserInfoHelper.saveUserId(a, "");
        // With the user id cleared but the number still stored, the account center opens the
        // stored-number password screen, which shows it masked.
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_more);
        click(home, R.id.rl_more_account_center);
        InputLoginPwdHasLoginActivity has = next(home, InputLoginPwdHasLoginActivity.class);
        assertTrue(screenText(has).contains("138****0001"));
        // next checks and starts phone entry; the test then goes on typing into the password
        // screen it already holds.
        click(has, R.id.tv_input_login_pwd_has_login_switch);
        next(has, InputPhoneActivity.class);
        type(has, R.id.view_input_login_pwd_has_login_pwd, "abc12345");
        click(has, R.id.view_input_login_pwd_has_login_login);
        next(has, HomeActivity.class);
        // Logging in from the stored number saves the user id again.
        assertEquals(u.id, UserInfoHelper.getUserId(has));
    }

    @Test
    public void forgottenPasswordIsResetWithAndWithoutRealName() {
        // With a real name on the account, the forgotten-password link opens the screen that asks
        // for name and ID number.
        State.User u = user(true);
        Activity phone = start(InputPhoneActivity.class);
        InputLoginPwdNotLoginActivity login = start(InputLoginPwdNotLoginActivity.class,
                InputLoginPwdNotLoginActivity.getIntent(phone, InputLoginPwdNotLoginActivity.class, TEL));
        click(login, R.id.tv_input_login_pwd_not_login_forget);
        FindLoginPwdHasRealNameBeforeActivity has = next(login, FindLoginPwdHasRealNameBeforeActivity.class);
        type(has, R.id.view_pwd_has_real_name_before_title_name, "张三");
        // A wrong ID number is refused before any code is sent.
        type(has, R.id.view_pwd_has_real_name_before_title_id, "330106199001019999");
        click(has, R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code);
        waitForToast("姓名或身份证号不正确");
        type(has, R.id.view_pwd_has_real_name_before_title_id, ID_NO);
        smsStep(has, R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code,
                R.id.edit_dongfang_forget_password_real_name_input_auth_code, R.id.view_pwd_has_real_name_before_title_next);
        SetLoginPwdActivity set = next(has, SetLoginPwdActivity.class);
        // The set-password screen shows the reset title in this flow but ends with the same
        // success toast as registering.
        assertTrue(screenText(set).contains("重置密码"));
        type(set, R.id.view_set_login_pwd_pwd_first, "newpwd1");
        type(set, R.id.view_set_login_pwd_second, "newpwd1");
        click(set, R.id.view_set_login_pwd_confirm);
        waitForToast("注册成功!");
        assertEquals("newpwd1", u.loginPwd);

        // Clearing the real name makes the same link open the variant without name and ID checks.
        u.realName = "";
        click(login, R.id.tv_input_login_pwd_not_login_forget);
        FindLoginPwdNotRealNameBeforeActivity not = next(login, FindLoginPwdNotRealNameBeforeActivity.class);
        // That variant sends a code as soon as it opens.
        waitForToast("验证码已发送");
        // Picks "111111" when the current code is "000000" and "000000" otherwise, so the typed
        // code is always wrong.
        type(not, R.id.edit_dongfang_forget_password_no_real_name_input_auth_code, "000000".equals(sms()) ? "111111" : "000000");
        click(not, R.id.view_pwd_not_real_name_before_next);
        waitForToast("验证码错误或已失效");
        type(not, R.id.edit_dongfang_forget_password_no_real_name_input_auth_code, sms());
        click(not, R.id.view_pwd_not_real_name_before_next);
        set = next(not, SetLoginPwdActivity.class);
        type(set, R.id.view_set_login_pwd_pwd_first, "newpwd2");
        type(set, R.id.view_set_login_pwd_second, "newpwd2");
        click(set, R.id.view_set_login_pwd_confirm);
        waitForToast("注册成功!");
        assertEquals("newpwd2", u.loginPwd);
    }

    @Test
    public void loginPasswordIsChangedAfterTheSmsCheck() {
        // A fresh login without a real name, so changing the login password asks only for an SMS
        // code.
        login(TEL);
        PasswordActivity menu = start(PasswordActivity.class);
        waitForText(menu, "修改登录密码");
        click(menu, R.id.rl_login_password);
        ModifyLoginPwdNotRealNameBeforeActivity check = next(menu, ModifyLoginPwdNotRealNameBeforeActivity.class);
        // The check screen shows the logged-in number in full.
        waitForText(check, TEL);
        smsStep(check, R.id.tv_dongfang_forget_password_no_real_name_input_auth_code_send_code,
                R.id.edit_dongfang_forget_password_no_real_name_input_auth_code, R.id.view_pwd_not_real_name_before_next);
        ModifyLoginPwdActivity modify = next(check, ModifyLoginPwdActivity.class);
        type(modify, R.id.view_modify_login_pwd_pwd_first, "changed1");
        type(modify, R.id.view_modify_login_pwd_second, "changed2");
        click(modify, R.id.view_modify_login_pwd_confirm);
        waitForToast("两次密码不一致，请重新输入！");
        type(modify, R.id.view_modify_login_pwd_second, "changed1");
        click(modify, R.id.view_modify_login_pwd_confirm);
        waitForToast("密码修改成功!");
        // The server now holds the new password.
        assertEquals("changed1", server.state.usersByPhone.get(TEL).loginPwd);

        // with a real name, name and ID number go with the code
        server.state.usersByPhone.get(TEL).realName = "张三";
        server.state.usersByPhone.get(TEL).idNo = ID_NO;
        // A new menu so the screens read the user's updated name and ID number.
        menu = start(PasswordActivity.class);
        waitForText(menu, "修改登录密码");
        click(menu, R.id.rl_login_password);
        ModifyLoginPwdHasRealNameBeforeActivity real = next(menu, ModifyLoginPwdHasRealNameBeforeActivity.class);
        waitForText(real, TEL);
        type(real, R.id.view_pwd_has_real_name_before_title_name, "张三");
        type(real, R.id.view_pwd_has_real_name_before_title_id, ID_NO);
        smsStep(real, R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code,
                R.id.edit_dongfang_forget_password_real_name_input_auth_code, R.id.view_pwd_has_real_name_before_title_next);
        next(real, ModifyLoginPwdActivity.class);
    }

    @Test
    public void tradePasswordIsSetThenChanged() {
        // A card but no trade password yet, so the menu offers to set one.
        State.User u = login(TEL);
        u.realName = "张三";
        u.idNo = ID_NO;
        u.cardNo = "6225880012345678";
        PasswordActivity menu = start(PasswordActivity.class);
        waitForText(menu, "设置支付密码");
        click(menu, R.id.rl_trade_password);
        SetTradePwdActivity set = next(menu, SetTradePwdActivity.class);
        type(set, R.id.view_set_trade_pwd_pwd_first, "pay123");
        type(set, R.id.view_set_trade_pwd_second, "pay12");
        // Five characters in the second field keep confirm disabled.
        assertFalse(enabled(set, R.id.view_set_trade_pwd_confirm));
        type(set, R.id.view_set_trade_pwd_second, "pay124");
        click(set, R.id.view_set_trade_pwd_confirm);
        waitForToast("两次密码不一致，请重新输入！");
        type(set, R.id.view_set_trade_pwd_second, "pay123");
        click(set, R.id.view_set_trade_pwd_confirm);
        waitForToast("设置交易密码成功!");
        assertEquals("pay123", u.tradePwd);

        // Once a trade password exists, a new menu offers to change it instead.
        PasswordActivity menu2 = start(PasswordActivity.class);
        waitForText(menu2, "修改支付密码");
        click(menu2, R.id.rl_trade_password);
        ModifyTradePwdBeforeActivity check = next(menu2, ModifyTradePwdBeforeActivity.class);
        waitForText(check, TEL);
        type(check, R.id.view_pwd_has_real_name_before_title_name, "张三");
        type(check, R.id.view_pwd_has_real_name_before_title_id, ID_NO);
        smsStep(check, R.id.tv_dongfang_forget_password_real_name_input_auth_code_send_code,
                R.id.edit_dongfang_forget_password_real_name_input_auth_code, R.id.view_pwd_has_real_name_before_title_next);
        ModifyTradePwdActivity modify = next(check, ModifyTradePwdActivity.class);
        type(modify, R.id.view_modify_trade_pwd_pwd_first, "pay456");
        type(modify, R.id.view_modify_trade_pwd_second, "pay456");
        click(modify, R.id.view_modify_trade_pwd_confirm);
        // The change screen finishes on success; that, not a toast, is what the test waits for.
        waitFor(modify::isFinishing);
        assertEquals("pay456", u.tradePwd);
    }

    @Test
    public void gestureLockIsTurnedOnAndOff() {
        login(TEL);
        PasswordActivity menu = start(PasswordActivity.class);
        // Checking the gesture box opens the drawing screen.
        click(menu, R.id.cb_gesture_password);
        GestureEditActivity edit = next(menu, GestureEditActivity.class);
        // The first drawing only asks for a repeat; a different second drawing is refused, and the
        // next two matching drawings set the pattern.
        draw(edit, R.id.gesture_edit_container, "0124");
        assertTrue(screenText(edit).contains("请再次绘制手势密码"));
        draw(edit, R.id.gesture_edit_container, "0125");
        assertTrue(screenText(edit).contains("与上次绘制不一致，请重新绘制"));
        draw(edit, R.id.gesture_edit_container, "0124");
        draw(edit, R.id.gesture_edit_container, "0124");
        waitForToast("设置成功");
        // The pattern is stored as its point digits, and the gesture flag is set to "is_gesture".
        assertEquals("0124", PreferenceHelper.getData(edit, GestureVerifyActivity.USER_GESTURE_INFO, GestureVerifyActivity.USER_GESTURE));
        assertEquals("is_gesture", UserInfoHelper.getUserIsGesture(edit));

        PasswordActivity menu2 = start(PasswordActivity.class);
        // A new menu shows the box checked; unchecking it asks for the current gesture first.
        assertTrue(((android.widget.CheckBox) menu2.findViewById(R.id.cb_gesture_password)).isChecked());
        click(menu2, R.id.cb_gesture_password);
        GestureVerifyActivity verify = next(menu2, GestureVerifyActivity.class);
        // A wrong drawing reports three attempts left.
        draw(verify, R.id.gesture_container, "048");
        assertTrue(screenText(verify).contains("密码错误，还有3次机会"));
        draw(verify, R.id.gesture_container, "0124");
        waitForToast("取消成功");
        // The right drawing turns the lock off and clears the flag to an empty string.
        assertEquals("", UserInfoHelper.getUserIsGesture(verify));
    }

    @Test
    public void gestureUnlocksTheAppAtStartOrFallsBackToLogin() {
        // Logged in, past the first run, with the gesture lock on and pattern "3456" stored, so
        // the start path leads through the ad to gesture verification.
        login(TEL);
        UserInfoHelper.saveUserIsFirst(RuntimeEnvironment.getApplication(), "is_first");
        UserInfoHelper.saveUserIsGesture(RuntimeEnvironment.getApplication(), "is_gesture");
        PreferenceHelper.saveData(RuntimeEnvironment.getApplication(), GestureVerifyActivity.USER_GESTURE_INFO, GestureVerifyActivity.USER_GESTURE, "3456");
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdActivity ad = next(splash, AdActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The ad's next intent is kept and reused to start each of the three verify screens below.
        Intent intent = shadowOf(ad).getNextStartedActivity();
        GestureVerifyActivity verify = start(GestureVerifyActivity.class, intent);
        // The verify screen greets the stored number masked.
        assertTrue(screenText(verify).contains("138****0001 欢迎回来!"));
        draw(verify, R.id.gesture_container, "3456");
        waitForToast("密码正确");
        next(verify, HomeActivity.class);

        // four wrong gestures: the account has a login password, so the password screen (tag 1)
        GestureVerifyActivity again = start(GestureVerifyActivity.class, intent);
        // Four wrong drawings of "012" go past the attempt limit.
        for (int i = 0; i < 4; i++) {
            draw(again, R.id.gesture_container, "012");
        }
        waitForToast("错误次数超过限制");
        InputLoginPwdHasLoginActivity login = next(again, InputLoginPwdHasLoginActivity.class);
        type(login, R.id.view_input_login_pwd_has_login_pwd, "abc12345");
        click(login, R.id.view_input_login_pwd_has_login_login);
        next(login, HomeActivity.class);
        // Logging in with the password after too many attempts clears the gesture flag.
        assertEquals("", UserInfoHelper.getUserIsGesture(login));

        // forgot gesture without a login password: SMS login (tag 4)
        server.state.usersByPhone.get(TEL).loginPwd = "";
        GestureVerifyActivity forgot = start(GestureVerifyActivity.class, intent);
        click(forgot, R.id.text_forget_gesture);
        // The screen to enter the SMS code is started with tag 4.
        assertEquals(4, next(forgot, InputAuthCodeDongfangActivity.class).getIntent().getIntExtra("tag", 0));
    }

    @Test
    public void loginOnAnotherDeviceForcesLogout() {
        // The first login stores this device's id and token.
        State.User u = login(TEL);
        // A second server-side login for the same user stands for the other device.
        server.state.login(u);
        ModifyLoginPwdNotRealNameBeforeActivity a = start(ModifyLoginPwdNotRealNameBeforeActivity.class);
        // The screen's first request gets the forced-logout answer, which shows as a dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapDialog("您的账号已在其他设备登录，请重新登录", "确定");
        // Confirming clears the stored id and token and opens home.
        assertEquals("", UserInfoHelper.getUserId(a));
        assertEquals("", UserInfoHelper.getUserToken(a));
        next(a, HomeActivity.class);
    }
}
