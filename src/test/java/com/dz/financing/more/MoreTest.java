/*
 * Drives the More tab and the screens it opens (account, tips, activities, about, feedback and the
 * message centre) through Robolectric against a stub server. Each test sets up its user or
 * messages directly in the stub's state, then clicks views by id and checks the screen text, the
 * next started intent, toasts or the changed server state. The private helpers select the More tab
 * on a fresh home screen and pop the next intent an activity started. Some tests change the
 * server's data after a screen has loaded, to check how a reload or a stale tap is handled.
 */
package com.dz.financing.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.more.AboutActivity;
import com.dz.financing.activity.more.AccountCenterNewActivity;
import com.dz.financing.activity.more.ActivityCenterActivity;
import com.dz.financing.activity.more.FeedbackActivity;
import com.dz.financing.activity.more.MessageCenterActivity;
import com.dz.financing.activity.more.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.MoreRoutes;
import stubserver.State;

public class MoreTest extends AppTestBase {

    /**
     * Starts the home screen and switches to the More tab, so every test begins from the same tab.
     */
    private HomeActivity moreTab() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_more);
        return home;
    }

    /**
     * Robolectric's getNextStartedActivity hands back the next intent the activity started and
     * removes it from the queue, so consecutive calls see consecutive launches; it is null when
     * nothing was started.
     */
    private Intent startedIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void loggedOutTabAsksForLogin() {
        HomeActivity home = moreTab();
        waitForText(home, "未登录");
        // With no login the hint view next to the name stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_more_tell).getVisibility());
        // Both the account row and the sign entry must lead to the phone-login screen while logged
        // out.
        click(home, R.id.rl_more_account_center);
        started(home, InputPhoneActivity.class);
        click(home, R.id.ll_more_sign);
        started(home, InputPhoneActivity.class);
    }

    @Test
    public void loggedInTabShowsAccountTipsAndActivities() {
        State.User user = login("13800000001");
        user.realName = "张三";
        // The displayed total adds the frozen amount: 1200.5 + 100 = 1300.50, while the balance
        // alone shows as 1200.50.
        user.balance = 1200.5;
        user.frozen = 100;
        HomeActivity home = moreTab();
        waitForText(home, "张三");
        String text = screenText(home);
        assertTrue(text, text.contains("13800000001") && text.contains("1200.50") && text.contains("1300.50") && text.contains("帮助中心"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_more_red_packet_double).getVisibility());

        click(home, R.id.rl_more_account_center);
        started(home, AccountCenterNewActivity.class);
        click(home, R.id.ll_more_sign);
        assertEquals(server.url("h5/sign"), opened(home, CommonH5Activity.class));
        click(home, R.id.rl_more_tips_two);
        assertEquals(server.url("h5/help"), opened(home, CommonH5Activity.class));
        click(home, R.id.rl_more_tips_three);
        started(home, ActivityCenterActivity.class);
        click(home, R.id.rl_more_hot_activity);
        started(home, ActivityCenterActivity.class);

        RecyclerView list = home.findViewById(R.id.rv_more_activity_list);
        // The stub serves two activities, so the list is waited on until both rows are bound
        // before the item button is clicked.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(screenText(home).contains("新手专享"));
        click(home, R.id.btn_more_activity_item);
        // Clicking the first row's button opens the page of the activity with id 0.
        assertEquals(server.url("h5/activity?id=0"), opened(home, CommonH5Activity.class));

        // tip one: the sign flag call first, then the red-packet page; the double badge is gone on return
        click(home, R.id.rl_more_tips_one);
        assertEquals(server.url("h5/redPacket"), opened(home, CommonH5Activity.class));
        assertTrue(user.signClicked);
        // Leaving the tab and coming back makes the tab load its data again, which is where the
        // badge's new visibility is checked.
        click(home, R.id.rb_home_home);
        click(home, R.id.rb_home_more);
        waitForText(home, "张三");
        assertEquals(View.GONE, home.findViewById(R.id.iv_more_red_packet_double).getVisibility());
    }

    @Test
    public void aboutShowsContactsAndActsOnThem() {
        HomeActivity home = moreTab();
        click(home, R.id.tv_more_contact_us);
        AboutActivity about = next(home, AboutActivity.class);
        waitForText(about, "400-000-0000（工作日 9:00-18:00）");
        // Only the suffix is checked, since the label text ahead of the version number is not
        // fixed by the test.
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().endsWith(" 1.0"));

        click(about, R.id.view_about_hot_line);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.iv_call_dialog_call));
        // the dialer, which needs no call permission
        Intent call = startedIntent(about);
        // Action and data are joined into one string so a single failure message shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", call.getAction() + " " + call.getDataString());

        click(about, R.id.view_about_qq);
        waitForToast("已复制到剪切板");
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied contact number must be the first item of the primary clip.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(about, R.id.view_about_website);
        assertEquals("http://www.company.example", startedIntent(about).getDataString());
        click(about, R.id.tv_about_support);
        assertEquals("http://vendor.example/", startedIntent(about).getDataString());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        State.User user = login("13800000002");
        HomeActivity home = moreTab();
        click(home, R.id.tv_more_feedback);
        FeedbackActivity feedback = next(home, FeedbackActivity.class);
        // With the content empty, the send button starts disabled.
        assertFalse(feedback.findViewById(R.id.btn_feedback_send).isEnabled());
        click(feedback, R.id.btn_feedback_send);
        // Clicking the disabled button must produce no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        click(feedback, R.id.tv_feedback_tel);
        assertEquals("tel:400-000-0000", startedIntent(feedback).getDataString());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加更多产品");
        click(feedback, R.id.btn_feedback_send);
        waitForToast("您的反馈已经成功发送!");
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加更多产品", MoreRoutes.feedback(user).get(0));
    }

    @Test
    public void messagesOpenAndAllMarkedRead() {
        State.User user = login("13800000003");
        // The list is held by reference, so later state changes made by the app through the server
        // show up in it.
        List<MoreRoutes.Message> messages = MoreRoutes.messages(user);
        HomeActivity home = moreTab();
        click(home, R.id.tv_more_message);
        MessageCenterActivity center = next(home, MessageCenterActivity.class);
        waitForText(center, "欢迎注册");
        assertTrue(screenText(center).contains("未读"));

        RecyclerView list = center.findViewById(R.id.rv_message_center_list);
        // Tapping the second row must mark only that message: its state becomes "3" while the
        // first stays "1".
        tap(list.getChildAt(1));
        MessageDetailActivity detail = next(center, MessageDetailActivity.class);
        waitForText(detail, "新手专享产品限时开放，快去看看吧。");
        assertEquals("3", messages.get(1).state);
        assertEquals("1", messages.get(0).state);

        click(center, R.id.tv_message_center_read);
        // The "mark all read" action is checked on both ends: the 未读 label goes away on screen and
        // every stored message ends in state "3".
        waitFor(() -> !screenText(center).contains("未读"));
        for (MoreRoutes.Message m : messages) {
            assertEquals("3", m.state);
        }
    }

    @Test
    public void noMessagesThenOneArrives() {
        State.User user = login("13800000004");
        // Clearing the list before the screen starts makes it load an empty page and show its
        // empty text.
        MoreRoutes.messages(user).clear();
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity center = controller.get();
        waitForText(center, "暂无消息");
        MoreRoutes.addMessage(user, "到账通知", "您的充值已到账");
        // Pausing and resuming the controller makes the screen fetch again, which is how the
        // message added after the first load appears.
        controller.pause().resume();
        waitForText(center, "到账通知");
        assertFalse(screenText(center).contains("暂无消息"));
    }

    @Test
    public void loadMoreUntilTheLastPage() {
        State.User user = login("13800000005");
        // Twelve messages are added on top of whatever the user already has, so the list needs
        // more than one page.
        for (int i = 0; i < 12; i++) {
            MoreRoutes.addMessage(user, "通知" + i, "内容" + i);
        }
        MessageCenterActivity center = start(MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.rv_message_center_list);
        // The adapter counts 11 items after the first load and 16 after one drag to the end; the
        // second drag reaches the last page, where the end-of-list marker shows.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        dragToEnd(list);
        waitForText(center, "---我是有底线的---");
    }

    @Test
    public void messageThatNoLongerExists() {
        State.User user = login("13800000006");
        MessageCenterActivity center = start(MessageCenterActivity.class);
        waitForText(center, "欢迎注册");
        // The message is deleted on the server after the list has shown it, so the stale row's
        // detail page must report that the message is gone.
        MoreRoutes.messages(user).clear();
        tap(((RecyclerView) center.findViewById(R.id.rv_message_center_list)).getChildAt(0));
        next(center, MessageDetailActivity.class);
        waitForToast("消息不存在");
    }
}
