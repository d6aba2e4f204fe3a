/*
 * Checks the home tab and the screens it leads to against the stub server. Each test first sets up
 * `server.state` (users, products, orders, activities), then starts a screen and waits for the
 * server's data to appear in it. Pages that open are compared with `server.url` paths. Friends are
 * registered through the stub's own H5 invite form, so invite counts and rank pages come from the
 * same state the app reads. Bank pages are built by `BankPages` and finished through their
 * callback.
 */
package com.dz.financing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.activity.common.RankH5Activity;
import com.dz.financing.activity.home.InviteActivity;
import com.dz.financing.activity.home.InvitePriceRecordActivity;
import com.dz.financing.activity.home.InviteRecordActivity;
import com.dz.financing.activity.home.InviteRuleActivity;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.activity.more.ActivityCenterActivity;
import com.dz.financing.activity.product.ProductDetailActivityDongfang;
import com.dz.financing.view.mzbanner.MZBannerView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import stubserver.BankPages;
import stubserver.State;

/** The home tab, invites, H5 pages, the bank's pages and the activity centre. */
public class HomeTest extends AppTestBase {

    /**
     * Blocks until the given product title is on screen, so later checks see the server's data and
     * not the empty first layout.
     */
    private HomeActivity home(String product) {
        HomeActivity home = start(HomeActivity.class);
        waitForText(home, product);
        return home;
    }

    /** A friend registers through the inviter's link page. */
    private State.User invite(State.User inviter, String phone) throws Exception {
        // Posts the invite form as a friend's browser would, with the inviter's id as the code.
        // The stub registers the phone, and the user is then looked up by that phone.
        http(server.url("h5/invite"), "code=" + inviter.id + "&phone=" + phone);
        return server.state.usersByPhone.get(phone);
    }

    @Test
    public void homeTabShowsServerDataAndOpensPages() throws Exception {
        HomeActivity home = home("新手专享30天");
        assertTrue(screenText(home).contains("每日签到\n"));
        assertTrue(screenText(home).contains("8.8%"));
        // Logged out, all three tile dots show.
        for (int id : new int[]{R.id.iv_home_sign_point, R.id.iv_home_invite_point, R.id.iv_home_rank_point}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        ViewPager pager = ((MZBannerView<?>) home.findViewById(R.id.view_mz_banner_home)).getViewPager();
        // Only the banner page whose left edge sits at the pager's scroll offset is the one on
        // screen. Its neighbours are laid out too, so they are skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));
            }
        }
        assertEquals(server.url(server.state.activities.get(0).page), opened(home, CommonH5Activity.class));
        click(home, R.id.rl_home_risk);
        assertEquals(server.url("h5/riskNotice"), opened(home, CommonH5Activity.class));
        click(home, R.id.rl_home_newer_guide);
        // Logged out, the sign-in tile shows a toast and goes to phone entry instead of the
        // sign-in page.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        started(home, InputPhoneActivity.class);
        click(home, R.id.iv_home_product_invest);
        assertEquals("P001", shadowOf(home).getNextStartedActivity().getStringExtra(ProductDetailActivityDongfang.PRODUCT_CODE));

        // Finishing the first product, then refreshing, makes the card show the next product,
        // 稳盈90天.
        server.state.products.get(0).saleState = "FINISH";
        PtrClassicFrameLayout ptr = home.findViewById(R.id.ptr_home_dongfang);
        // the pull's animation would never end on the paused clock
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh();
        waitForText(home, "稳盈90天");
        assertTrue(screenText(home).contains("+1%"));
    }

    @Test
    public void loggedInTilesOpenPagesAndClearRedDotsAndTheNoticeShowsOnce() throws Exception {
        State.User user = login("13800000001");
        // The friend is invited before home opens, so the rank page later counts one invite for
        // this user.
        invite(user, "13900000002");
        HomeActivity home = home("新手专享30天");
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_supervise_dialog_text);
        // The notice keeps its leading full-width spaces and its CRLF line breaks from the
        // server's text.
        assertTrue(notice.getText().toString().startsWith("　　尊敬的用户") && notice.getText().toString().contains("\r\n"));
        click(home, R.id.rl_home_newer_guide);
        assertEquals(server.url("h5/sign"), opened(home, CommonH5Activity.class));
        click(home, R.id.rl_home_newer_rank);
        String rank = opened(home, RankH5Activity.class);
        // The rank page's URL is fetched over HTTP, and the page must show the inviter's masked
        // phone with one invite.
        assertTrue(http(rank, null).contains("138****0001 邀请1人"));
        click(home, R.id.rl_home_newer_invite);
        started(home, InviteActivity.class);

        // Dialogs recorded by the first visit are cleared, so the null check below only sees what
        // a second visit shows. Visiting the tiles has cleared their dots, and the notice does not
        // come back.
        ShadowDialog.reset();
        home = home("新手专享30天");
        for (int id : new int[]{R.id.iv_home_sign_point, R.id.iv_home_invite_point, R.id.iv_home_rank_point}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reInvestDialogGoesToTheProductList() {
        State.User user = login("13800000001");
        // A product marked BACKED, with a successful 5000 order on it, gives this user a reinvest
        // offer on the home screen.
        server.state.products.get(2).saleState = "BACKED";
        server.state.addOrder(user, "P003", 5000).status = "SUCCESS";
        HomeActivity home = home("稳盈90天");
        // The notice dialog may be shown too, so only the dialog holding the reinvest button is
        // checked and tapped. That button switches home to the product tab.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_home_re_invest_dialog_confirm) != null) {
                assertEquals("5000.00", ((TextView) dialog.findViewById(R.id.tv_home_re_invest_dialog_money)).getText().toString());
                assertEquals("续投加息0.5%", ((TextView) dialog.findViewById(R.id.btn_home_re_invest_dialog_confirm)).getText().toString());
                tap(dialog.findViewById(R.id.btn_home_re_invest_dialog_confirm));
            }
        }
        assertEquals(R.id.rb_home_product, ((RadioGroup) home.findViewById(R.id.rg_home_tab)).getCheckedRadioButtonId());
    }

    @Test
    public void inviteShowsFriendsAndRewardsAndSharesTheLink() throws Exception {
        State.User user = login("13800000001");
        State.User friend = invite(user, "13900000002");
        // Only the successful 10000 order earns the 100.00 reward. The failed 2000 order is listed
        // as 投资失败.
        server.state.addOrder(friend, "P001", 10000).status = "SUCCESS";
        server.state.addOrder(friend, "P002", 2000).status = "FAIL";
        HomeActivity home = home("新手专享30天");
        click(home, R.id.rl_home_newer_invite);
        InviteActivity invite = next(home, InviteActivity.class);
        waitForText(invite, "100.00");
        assertEquals("1", ((TextView) invite.findViewById(R.id.tv_invite_number)).getText().toString());

        click(invite, R.id.iv_invite_button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_invite_dialog_wxcircle));
        // The shared link is the invite page with this user's id, and `ShareAction.lastShared`
        // holds what the share sent.
        assertEquals(server.url("h5/invite?code=" + user.id), ShareAction.lastShared.url);
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(http(ShareAction.lastShared.url, null).contains("name=\"phone\""));

        click(invite, R.id.rl_invite_number);
        waitForText(next(invite, InviteRecordActivity.class), "139****0002\n已投资");
        click(invite, R.id.rl_invite_price);
        InvitePriceRecordActivity prices = next(invite, InvitePriceRecordActivity.class);
        waitForText(prices, "10000.00\n100.00元");
        assertTrue(screenText(prices).contains("2000.00\n投资失败"));
        click(invite, R.id.iv_invite_rule);
        next(invite, InviteRuleActivity.class);
    }

    @Test
    public void inviteRecordsLoadMorePages() throws Exception {
        State.User user = login("13800000001");
        // Twelve friends, 13900000010 to 13900000021. The list's 13 items are those rows plus one
        // footer, and dragging to the end then shows the end-of-list text.
        for (int i = 10; i < 22; i++) {
            invite(user, "139000000" + i);
        }
        InviteRecordActivity records = start(InviteRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_invite_record_list);
        pullAndPageThroughFailures(records, R.id.view_invite_record_refresh, R.id.rv_invite_record_list, false);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        dragToEnd(list);
        waitForText(records, "---我是有底线的---");
    }

    @Test
    public void emptyRecordsAndStaleSessionErrors() {
        State.User user = login("13800000001");
        waitForText(start(InviteRecordActivity.class), "亲未邀请好友哦，赶快赚钱吧!");
        waitForText(start(InvitePriceRecordActivity.class), "暂无赚钱记录!");
        // Logging the same user in again on the server makes the app's session stale. The invite
        // screen then shows the other-device toast, and its share has no data to send.
        server.state.login(user);
        InviteActivity invite = start(InviteActivity.class);
        waitForToast("您的账号已在其他设备登录");
        click(invite, R.id.iv_invite_button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_invite_dialog_wechat));
        assertEquals("数据不全!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PageLoadsItsUrlAndSharesTheActivity() {
        String url = server.url(server.state.activities.get(1).page);
        CommonH5Activity page = start(CommonH5Activity.class, CommonH5Activity.getIntent(RuntimeEnvironment.getApplication(),
                CommonH5Activity.class, url, "1", "1"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The toolbar's one menu item only appears after the page has loaded.
        waitFor(() -> toolbar.getMenu().size() == 1);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_invite_dialog_wechat));
        assertEquals("邀请有礼", ShareAction.lastShared.title);
        assertEquals(url, ShareAction.lastShared.url);

        // Same URL with a different last extra. This time the server answers that the activity
        // does not exist.
        start(CommonH5Activity.class, CommonH5Activity.getIntent(RuntimeEnvironment.getApplication(), CommonH5Activity.class, url, "1", "9"));
        waitForToast("活动不存在");
    }

    @Test
    public void bankPageClosesAtItsCallback() throws Exception {
        login("13800000001");
        // Type 4 with product code P002: after the bank's callback the page closes and opens that
        // product's detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonIntentHtmlActivity.class)
                .putExtra("html", BankPages.page(server, "bankend/openaccount", () -> { }))
                .putExtra("type", 4).putExtra("cord", "P002");
        CommonIntentHtmlActivity page = start(CommonIntentHtmlActivity.class, intent);
        bank(page);
        assertTrue(page.isFinishing());
        assertEquals("P002", shadowOf(page).getNextStartedActivity().getStringExtra(ProductDetailActivityDongfang.PRODUCT_CODE));

        // The same intent is reused with type 1 and a freshly built page. After the callback it
        // goes to home instead.
        page = start(CommonIntentHtmlActivity.class, intent.putExtra("type", 1)
                .putExtra("html", BankPages.page(server, "bankend/openaccount", () -> { })));
        bank(page);
        started(page, HomeActivity.class);

        // With no type extra, an invest page closes and opens trade records.
        page = start(CommonIntentHtmlActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonIntentHtmlActivity.class)
                .putExtra("html", BankPages.page(server, "bankend/invest", () -> { })));
        bank(page);
        assertTrue(page.isFinishing());
        started(page, TradeRecordActivity.class);
    }

    @Test
    public void activityCentreListsActivitiesAndOpensOne() {
        HomeActivity home = start(HomeActivity.class);
        ((RadioGroup) home.findViewById(R.id.rg_home_tab)).check(R.id.rb_home_more);
        // The More tab's views must be laid out before its row can be clicked.
        idle();
        click(home, R.id.rl_more_tips_three);
        ActivityCenterActivity centre = next(home, ActivityCenterActivity.class);
        waitForText(centre, "新手专享");
        RecyclerView list = centre.findViewById(R.id.rv_activity_center_list);
        // Advances the paused main-looper clock by a second, so work posted with a delay runs
        // before the first row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(list.getChildAt(0));
        assertEquals(server.url(server.state.activities.get(0).page), opened(centre, CommonH5Activity.class));
        failedPullEnds(centre.findViewById(R.id.view_activity_center_refresh));

        // With no activities, the screen shows its empty text. One is added, and the empty view's
        // own refresh button loads it and hides the empty view.
        server.state.activities.clear();
        centre = start(ActivityCenterActivity.class);
        waitForText(centre, "暂无活动");
        server.state.addActivity("周年庆", "投资送好礼");
        ((PtrClassicFrameLayout) centre.findViewById(R.id.view_activity_center_refresh)).setDurationToCloseHeader(0);
        click(centre, R.id.tv_activity_center_refresh);
        waitForText(centre, "周年庆");
        assertEquals(View.GONE, centre.findViewById(R.id.ll_no_data_view).getVisibility());
    }
}
