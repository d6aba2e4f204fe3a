/*
 * Tests the Mine tab and its money screens: assets, income, repayments, balance records, recharge,
 * withdrawal, holdings, calendar and coupons. Each test builds one customer's orders, records and
 * coupons in the stub's state, then reads the amounts the screens show. Expected sums are worked
 * by hand in the comments beside them. Recharge and withdrawal pass through the stub bank's page,
 * whose outcome is set by `BankPages.approve` before the callback. Paged lists are checked by
 * adapter item counts: a page of 10 rows plus one footer gives 11, two pages give 21. Several
 * tests rebuild, pause or destroy screens while a request is pending, or while
 * `server.state.updating` makes the server fail.
 */
package com.dz.financing.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.OneStepActivity;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.activity.common.OrderResultActivity;
import com.dz.financing.activity.mine.AccountBalanceDongfangActivity;
import com.dz.financing.activity.mine.AccumulatedIncomeDongfangActivity;
import com.dz.financing.activity.mine.AmountInvestedActivity;
import com.dz.financing.activity.mine.CalendarActivity;
import com.dz.financing.activity.mine.CalendarTipActivity;
import com.dz.financing.activity.mine.IncomeDetailActivity;
import com.dz.financing.activity.mine.InvestmentDetailActivity;
import com.dz.financing.activity.mine.PaymentRecordActivity;
import com.dz.financing.activity.mine.RechargeActivity;
import com.dz.financing.activity.mine.RechargeRecordActivity;
import com.dz.financing.activity.mine.RecentIncomeDongfangActivity;
import com.dz.financing.activity.mine.RedPacketActivityDongfang;
import com.dz.financing.activity.mine.ReturnMoneyPlanActivity;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.activity.mine.ViewContractActivity;
import com.dz.financing.activity.mine.WithDrawActivity;
import com.dz.financing.activity.mine.WithdrawRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import stubserver.BankPages;
import stubserver.State;

public class MineTest extends AppTestBase {

    /** A paid order placed on the given day (interest from the day after). */
    private State.Order order(State.User u, String code, double amount, LocalDate day) {
        // Marked SUCCESS so it counts as paid. The time string is the ISO date followed by
        // 10:00:00, and the order's interest starts the day after that date.
        State.Order o = server.state.addOrder(u, code, amount);
        o.status = "SUCCESS";
        o.time = day + " 10:00:00";
        return o;
    }

    private void shown(Activity activity, int id) {
        // Waits until the view is visible, not just present, since empty views are in the layout
        // from the start.
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** The bank's page the screen opened: its form goes to the server, then the page gets the callback address. */
    private void bank(Activity from, boolean approve) throws Exception {
        // The bank page must be the activity this screen started last.
        CommonIntentHtmlActivity page = next(from, CommonIntentHtmlActivity.class);
        // `approve` is static and stays set for later bank pages, so every call sets it before the
        // callback runs.
        BankPages.approve = approve;
        bank(page);
        assertTrue(page.isFinishing());
    }

    /** One page of the Mine tab's income pager, by its title. */
    private View incomePage(Activity home, String title) {
        ViewPager pager = home.findViewById(R.id.viewpager_mine_dongfang);
        // The loop has no end condition, so a page with this title must be among the pager's
        // children.
        for (int i = 0; ; i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tv_mine_dongfang_income_title)).getText().toString())) {
                // swiped to, so that a finger can reach it
                for (int k = 0; page.getLeft() != pager.getScrollX(); k++) {
                    pager.setCurrentItem(k, false);
                    idle();
                }
                return page.findViewById(R.id.ll_dongfang_income);
            }
        }
    }

    @Test
    public void mineTabShowsAssetsMasksThemAndOpensItsScreens() {
        State.User u = customer("13900000101", 1000);
        order(u, "P002", 2000, LocalDate.now());
        order(u, "P001", 1000, LocalDate.now().minusDays(40));
        // The 20 coupon is still valid and the 30 one has expired, so only 20.00 is counted on the
        // tab.
        server.state.addCoupon(u, "cash", 20, 1000, "2099-12-31");
        server.state.addCoupon(u, "cash", 30, 1000, "2000-01-01");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_mine);
        // 1000 balance + 2000 waiting + 2000 × 9.5% × 90 / 365 = 46.85; the repaid 1000 × 8.8% × 30 / 365 = 7.23
        waitForText(home, "3046.85");
        String text = screenText(home);
        assertTrue(text, text.contains("1000.00") && text.contains("2000.00") && text.contains("46.85") && text.contains("7.23") && text.contains("20.00"));
        // The eye hides every amount behind asterisks.
        click(home, R.id.iv_mine_dongfang_eye);
        assertFalse(screenText(home).contains("3046.85"));
        assertTrue(screenText(home).contains("****"));

        // The two arrays pair up by index, so the i-th row must open the i-th screen. Red packet
        // and coupon both open the coupon screen.
        int[] rows = {R.id.rl_mine_dongfang_red_packet, R.id.rl_mine_dongfang_coupon, R.id.rl_mine_dongfang_back_payment_record,
                R.id.rl_mine_dongfang_fund_details, R.id.rl_mine_dongfang_available_balance, R.id.rl_mine_dongfang_amount_invested};
        Class<?>[] screens = {RedPacketActivityDongfang.class, RedPacketActivityDongfang.class, PaymentRecordActivity.class,
                TradeRecordActivity.class, AccountBalanceDongfangActivity.class, InvestmentDetailActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            started(home, screens[i]);
        }
        click(home, R.id.rl_mine_dongfang_investment_detail);
        AmountInvestedActivity invested = next(home, AmountInvestedActivity.class);
        // Invested total 3000.00 is the two orders' 2000 plus 1000.
        waitFor(() -> screenText(invested).contains("3000.00") && screenText(invested).contains("新手专享30天"));
    }

    @Test
    public void leavingTheMineTabBeforeTheServerAnswersIsQuiet() {
        customer("13900000111", 1000);
        HomeActivity home = start(HomeActivity.class);
        withoutCrash(() -> {
            // Answers fail while `updating` is set. After the user has moved to More, the late
            // answer shows the server-error toast without crashing.
            server.state.updating = true;
            // the server answers only once the user has gone on to the More tab
            synchronized (server.state) {
                click(home, R.id.rb_home_mine);
                click(home, R.id.rb_home_more);
            }
            waitForToast(home.getString(R.string.toast_server_error));
            // With answers working again, returning to Mine loads the balance normally.
            server.state.updating = false;
            click(home, R.id.rb_home_mine);
            waitForText(home, "1000.00");
        });
    }

    @Test
    public void incomeScreensFromTheIncomePagerAndRepaymentRecords() {
        State.User u = customer("13900000102", 0);
        order(u, "P002", 2000, LocalDate.now());
        // The add-rate coupon is marked used and tied to the repaid P001 order, which puts its
        // 1.5% into that order's interest.
        State.Coupon used = server.state.addCoupon(u, "addRate", 1.5, 1000, "2099-12-31");
        used.status = "USED";
        order(u, "P001", 1000, LocalDate.now().minusDays(40)).couponId = used.id;
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_mine);
        // 1000 × (8.8% + 1.5%) × 30 / 365 = 8.47, of which the coupon's share is 1.23
        waitForText(home, "8.47");
        tap(incomePage(home, "累计收益(元)"));
        AccumulatedIncomeDongfangActivity income = next(home, AccumulatedIncomeDongfangActivity.class);
        waitForText(income, "加息收益");
        String text = screenText(income);
        // 7.24 is the rest of 8.47 after the coupon's 1.23, so it differs from the 7.23 worked out
        // from 8.8% alone.
        assertTrue(text, text.contains("8.47") && text.contains("回款收益") && text.contains("7.24元") && text.contains("1.23元"));
        failedPullEnds(income.findViewById(R.id.ptr_accumulated_income));
        RecyclerView types = income.findViewById(R.id.rv_accumulated_income);
        // The second income-type row is the coupon's, and its detail names the 1.5% coupon.
        tap(types.getChildAt(1).findViewById(R.id.ll_income_item));
        IncomeDetailActivity detail = next(income, IncomeDetailActivity.class);
        waitForText(detail, "加息券1.5%");

        tap(incomePage(home, "待收总利息(元)"));
        RecentIncomeDongfangActivity recent = next(home, RecentIncomeDongfangActivity.class);
        waitForText(recent, "稳盈90天");
        // The pending income is the 2000 P002 order's 46.85 (2000 × 9.5% × 90 / 365).
        assertTrue(screenText(recent).contains("46.85"));

        click(home, R.id.rl_mine_dongfang_back_payment_record);
        PaymentRecordActivity records = next(home, PaymentRecordActivity.class);
        waitForText(records, "已回款");
        // Only the repaid P001 order is listed. The P002 order placed today has not come back yet.
        assertTrue(screenText(records).contains("新手专享30天") && !screenText(records).contains("稳盈90天"));
    }

    @Test
    public void repaymentRecordsDraggedAfterAFailedLoadThenRefreshed() {
        State.User u = customer("13900000112", 0);
        order(u, "P001", 1000, LocalDate.now().minusDays(40));
        server.state.updating = true;
        PaymentRecordActivity records = start(PaymentRecordActivity.class);
        // nothing came, so the check for a next page a second after the drag finds no page
        dragToEnd(records.findViewById(R.id.rv_payment_record));
        // The server is back up before the pull, so the refresh loads the repaid order.
        server.state.updating = false;
        PtrFrameLayout ptr = records.findViewById(R.id.ptr_payment_record);
        // the pull's animation would never end on the paused clock
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh();
        waitForText(records, "已回款");
    }

    @Test
    public void balanceRecordsFilterAndTheWayIntoRechargeAndWithdraw() {
        State.User u = customer("13900000103", 400);
        server.state.addRecord(u, "RECHARGE", 500, "SUCCESS", "充值");
        server.state.addRecord(u, "WITHDRAW", 100, "SUCCESS", "提现");
        server.state.addRecord(u, "RECHARGE", 300, "PROCESSING", "充值");
        AccountBalanceDongfangActivity balance = start(AccountBalanceDongfangActivity.class);
        waitForText(balance, "+500.00");
        String text = screenText(balance);
        // 500 in and 100 out are listed as +500.00 and -100.00. The processing 300 recharge is not
        // listed, and 400.00 is the balance.
        assertTrue(text, text.contains("-100.00") && text.contains("400.00") && !text.contains("300.00"));
        click(balance, R.id.tv_dongfang_account_balance_switch);
        // The filter popup's outgoing option should leave only the withdrawal.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_account_balance_switch_out));
        waitFor(() -> !screenText(balance).contains("+500.00"));
        assertTrue(screenText(balance).contains("-100.00"));

        // With no trade password, recharge goes to the guide's set-password step. Once one is set,
        // it opens recharge directly.
        u.tradePwd = "";
        click(balance, R.id.tv_dongfang_account_balance_recharge);
        assertEquals(OneStepActivity.TYPE_SET_TRADE_PWD, started(balance, OneStepActivity.class).getIntExtra(OneStepActivity.TYPE, 0));
        u.tradePwd = "123456";
        click(balance, R.id.tv_dongfang_account_balance_recharge);
        started(balance, RechargeActivity.class);
        click(balance, R.id.tv_dongfang_account_balance_withdraw);
        started(balance, WithDrawActivity.class);
        // With the depository account closed, withdraw shows a dialog instead of opening the
        // screen.
        u.depositoryOpen = false;
        click(balance, R.id.tv_dongfang_account_balance_withdraw);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rechargeGoesThroughTheBankAndAnUnpaidOneChangesNothing() throws Exception {
        State.User u = customer("13900000104", 0);
        RechargeActivity recharge = start(RechargeActivity.class);
        waitFor(() -> screenText(recharge).contains("单笔充值限额50000元") && screenText(recharge).contains("工商银行 0001"));
        assertTrue(screenText(recharge).contains("充值金额需大于等于10元"));
        // Submit starts disabled. 5 is below the 10-yuan minimum the screen shows, so a toast
        // follows.
        assertFalse(recharge.findViewById(R.id.view_recharge_submit).isEnabled());
        type(recharge, R.id.view_recharge_money, "5");
        click(recharge, R.id.view_recharge_submit);
        waitForToast("充值金额需大于等于10元");
        type(recharge, R.id.view_recharge_money, "500");
        click(recharge, R.id.view_recharge_submit);
        bank(recharge, false);
        // The bank declined, so the balance is unchanged.
        assertEquals(0, u.balance, 0.001);

        RechargeActivity again = start(RechargeActivity.class);
        waitForText(again, "工商银行 0001");
        type(again, R.id.view_recharge_money, "500");
        click(again, R.id.view_recharge_submit);
        bank(again, true);
        assertEquals(500, u.balance, 0.001);
        click(again, R.id.tv_recharge_record);
        RechargeRecordActivity records = next(again, RechargeRecordActivity.class);
        waitForText(records, "处理中");
        // The records show the declined attempt as processing and the approved one as successful.
        assertTrue(screenText(records).contains("成功"));
    }

    @Test
    public void rechargeRecordsPageOnAfterARefresh() {
        State.User u = customer("13900000113", 0);
        for (int i = 1; i <= 25; i++) {
            server.state.addRecord(u, "RECHARGE", 100 + i, "SUCCESS", "充值");
        }
        RechargeRecordActivity records = start(RechargeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_recharge_record_list);
        // rows and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        dragToEnd(list);
        // The second page adds 10 rows: 20 rows plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        PtrFrameLayout ptr = records.findViewById(R.id.view_recharge_record_refresh);
        // the pull's animation would never end on the paused clock
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh();
        // A refresh drops back to page 1, and a further drag must fetch page 2 again. 120.00 is
        // within the first 20 records in either order.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(screenText(records).contains("120.00"));
    }

    @Test
    public void withdrawRulesThenTheBankCarriesItOut() throws Exception {
        State.User u = customer("13900000105", 500);
        WithDrawActivity draw = start(WithDrawActivity.class);
        waitForText(draw, "500.00");
        assertFalse(draw.findViewById(R.id.view_with_draw_submit).isEnabled());
        type(draw, R.id.view_with_draw_money, "50");
        click(draw, R.id.view_with_draw_submit);
        // 50 against a 500 balance gets the below-minimum toast.
        waitForToast(draw.getString(R.string.toast_with_draw_high_rather_min));
        type(draw, R.id.view_with_draw_money, "600");
        // Typing more than the balance is capped to the balance in the field itself.
        assertEquals("500.00", ((EditText) draw.findViewById(R.id.view_with_draw_money)).getText().toString());
        type(draw, R.id.view_with_draw_money, "200");
        click(draw, R.id.view_with_draw_submit);
        bank(draw, true);
        // Withdrawing 200 of 500 leaves 300.
        assertEquals(300, u.balance, 0.001);
        click(draw, R.id.tv_with_draw_record);
        WithdrawRecordActivity records = next(draw, WithdrawRecordActivity.class);
        waitForText(records, "200.00");
        assertTrue(screenText(records).contains("成功"));

        u.balance = 80;
        WithDrawActivity low = start(WithDrawActivity.class);
        waitForText(low, "80.00");
        type(low, R.id.view_with_draw_money, "50");
        click(low, R.id.view_with_draw_submit);
        // With only 80, the same 50 gets a different toast, the one for a balance below the
        // minimum.
        waitForToast(low.getString(R.string.toast_with_draw_low_rather_min));
    }

    @Test
    public void withdrawWithoutItsInfoAsksForItAgain() {
        customer("13900000114", 500);
        server.state.updating = true;
        WithDrawActivity draw = start(WithDrawActivity.class);
        type(draw, R.id.view_with_draw_money, "200");
        // The screen's first load failed, so it has no withdraw info yet.
        waitForToast(draw.getString(R.string.toast_no_net_work));
        server.state.updating = false;
        // The first submit only reloads the info, and the balance appears. Only the second submit
        // opens the bank page.
        click(draw, R.id.view_with_draw_submit);
        waitForText(draw, "500.00");
        click(draw, R.id.view_with_draw_submit);
        started(draw, CommonIntentHtmlActivity.class);
    }

    @Test
    public void emptyListsShowTheirNoDataView() {
        customer("13900000106", 0);
        // Each screen has its own empty view. The coupon screen has one for each tab.
        shown(start(RechargeRecordActivity.class), R.id.ll_no_data_view);
        shown(start(WithdrawRecordActivity.class), R.id.ll_no_data_view);
        shown(start(TradeRecordActivity.class), R.id.ll_no_data_view);
        shown(start(PaymentRecordActivity.class), R.id.ll_dongfang_payment_record_no_data);
        shown(start(InvestmentDetailActivity.class), R.id.ll_no_data_view);
        shown(start(RecentIncomeDongfangActivity.class), R.id.rl_dongfang_recent_income_no_data);
        shown(start(AccumulatedIncomeDongfangActivity.class), R.id.rl_dongfang_accumulated_income_no_data);
        RedPacketActivityDongfang coupons = start(RedPacketActivityDongfang.class);
        shown(coupons, R.id.ll_dongfang_red_packet_no_data);
        shown(coupons, R.id.ll_dongfang_coupon_no_data);
    }

    @Test
    public void tradeRecordsWithTheOrdersRewardLeadBackToMine() throws Exception {
        State.User u = customer("13900000107", 0);
        server.state.addRecord(u, "RECHARGE", 500, "SUCCESS", "充值");
        State.Order o = order(u, "P002", 1000, LocalDate.now());
        server.state.addRecord(u, "INVEST", 1000, "SUCCESS", "稳盈90天");
        HomeActivity home = start(HomeActivity.class);
        // The screen is built for one order key, so its reward panel is about that order.
        ActivityController<TradeRecordActivity> records = Robolectric.buildActivity(TradeRecordActivity.class,
                TradeRecordActivity.getIntent(RuntimeEnvironment.getApplication(), TradeRecordActivity.class, o.orderKey)).setup();
        // turned on the way, the screen keeps its order
        records.recreate();
        TradeRecordActivity trade = records.get();
        waitForText(trade, "-1000.00");
        assertTrue(screenText(trade).contains("+500.00") && screenText(trade).contains("投资"));
        click(trade, R.id.rl_invest_reward_background);
        // The reward panel closes its start view and shows the no-result view.
        waitFor(() -> trade.findViewById(R.id.ll_invest_reward_begin).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, trade.findViewById(R.id.tv_invest_reward_result_none).getVisibility());

        // The support `Toolbar` keeps its navigation button in a private field, so the test reads
        // it by reflection to tap it. This breaks if the library renames that field.
        Field nav = Toolbar.class.getDeclaredField("mNavButtonView");
        nav.setAccessible(true);
        tap((View) nav.get(trade.findViewById(R.id.toolbar_trade_record_toolbar)));
        started(trade, HomeActivity.class);
        // Back from trade records opens home with the Mine tab checked.
        assertEquals(R.id.rb_home_mine, ((RadioGroup) home.findViewById(R.id.rg_home_tab)).getCheckedRadioButtonId());
    }

    @Test
    public void orderResultRecreatedKeepsItsTextAndItsOrder() {
        State.User u = customer("13900000115", 0);
        State.Order o = order(u, "P002", 1000, LocalDate.now());
        ActivityController<OrderResultActivity> controller = Robolectric.buildActivity(OrderResultActivity.class,
                OrderResultActivity.getIntent(RuntimeEnvironment.getApplication(), OrderResultActivity.class, "order_result_pay",
                        server.url("ad/splash.png"), "投资成功", "投资金额1000.00元，稳盈90天", o.orderKey)).setup();
        controller.recreate();
        OrderResultActivity result = controller.get();
        String text = screenText(result);
        assertTrue(text, text.contains("支付结果") && text.contains("投资成功") && text.contains("投资金额1000.00元，稳盈90天"));
        click(result, R.id.btn_order_result_next);
        // The next button opens trade records for the same order key after the recreate.
        assertEquals(o.orderKey, started(result, TradeRecordActivity.class).getStringExtra(TradeRecordActivity.ORDER_ID));
    }

    @Test
    public void holdingsPageToTheEndWithPlanAndContractAndStartAgainOnReturn() throws Exception {
        State.User u = customer("13900000108", 0);
        // With P002 finished, the plan can give repayment amounts and dates.
        server.state.product("P002").saleState = "FINISH";
        for (int i = 0; i < 12; i++) {
            order(u, "P002", 1000 + i, LocalDate.now());
        }
        ActivityController<InvestmentDetailActivity> controller = Robolectric.buildActivity(InvestmentDetailActivity.class).setup();
        InvestmentDetailActivity detail = controller.get();
        RecyclerView list = detail.findViewById(R.id.rv_investment_detail_dongfang);
        // Ten rows plus the footer. 12066.00 is 1000 to 1011 summed: 12 × 1000 + 66.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && screenText(detail).contains("12066.00"));

        tap(list.getChildAt(0).findViewById(R.id.tv_dongfang_item_investment_detail_plan));
        ReturnMoneyPlanActivity plan = next(detail, ReturnMoneyPlanActivity.class);
        // 1011 × 9.5% × 90 / 365 = 23.68, back 91 days after the order
        waitForText(plan, "23.68");
        assertTrue(screenText(plan).contains("1011.00") && screenText(plan).contains(LocalDate.now().plusDays(91).toString()));
        tap(list.getChildAt(0).findViewById(R.id.tv_dongfang_item_investment_detail_contract));
        ViewContractActivity contract = next(detail, ViewContractActivity.class);
        String url = shadowOf((WebView) contract.findViewById(R.id.webView)).getLastLoadedUrl();
        String page = http(url, null);
        assertTrue(page, page.contains("稳盈90天") && page.contains("1011.00") && page.contains("张三"));

        dragToEnd(list);
        // The second page adds the last 2 orders: 12 rows plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // back on the screen after a load-more: paging starts again from page 1
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        dragToEnd(list);
        waitForText(detail, "---我是有底线的---");

        // Amounts invested pages the same way and starts again at page 1 after a pause and resume.
        ActivityController<AmountInvestedActivity> amounts = Robolectric.buildActivity(AmountInvestedActivity.class).setup();
        RecyclerView rows = amounts.get().findViewById(R.id.rv_amount_invested);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        dragToEnd(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        amounts.pause().resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void calendarShowsMonthsDaysAndItsTip() {
        State.User u = customer("13900000109", 0);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // 30 days from the day after the order: 1000 came back on the 1st of this month, 2000 comes back on the 1st of next month
        order(u, "P001", 1000, first.minusDays(31));
        order(u, "P001", 2000, first.plusMonths(1).minusDays(31));
        InvestmentDetailActivity detail = start(InvestmentDetailActivity.class);
        click(detail, R.id.ll_calendar);
        CalendarActivity calendar = next(detail, CalendarActivity.class);
        // 1007.23 is the 1000 back with its 7.23 (1000 × 8.8% × 30 / 365). 2014.47 is 2000 with
        // 14.47.
        waitForText(calendar, "1007.23");
        TextView repaid = calendar.findViewById(R.id.tv_calendar_already_return), waiting = calendar.findViewById(R.id.tv_calendar_stay_return);
        assertTrue(screenText(calendar).contains("2014.47"));
        assertEquals("（1笔）（0笔）", repaid.getText() + "" + waiting.getText());
        GridView grid = calendar.findViewById(R.id.gridview);
        // The test takes the grid to start its weeks on Sunday. The 1st's day number mod 7 is its
        // cell: a Sunday gives 0, a Wednesday gives 3.
        int day1 = first.getDayOfWeek().getValue() % 7;
        waitFor(() -> {
            // The tap is repeated until the day's repayment list shows, as the grid may not be
            // filled yet.
            grid.performItemClick(null, day1, day1);
            return screenText(calendar).contains("新手专享30天");
        });

        click(calendar, R.id.btn_next_month);
        LocalDate next = first.plusMonths(1);
        waitForText(calendar, next.getYear() + "年" + next.getMonthValue() + "月");
        // Next month has no repaid order and one waiting, the 2000.
        assertEquals("（0笔）（1笔）", repaid.getText() + "" + waiting.getText());
        click(calendar, R.id.rl_calendar_tip);
        next(calendar, CalendarTipActivity.class);
    }

    @Test
    public void couponTabsShowRedPacketsAndAddRateCoupons() {
        State.User u = customer("13900000110", 0);
        server.state.addCoupon(u, "cash", 30, 1000, "2000-01-01");
        server.state.addCoupon(u, "cash", 20, 1000, "2099-12-31");
        server.state.addCoupon(u, "addRate", 1.5, 1000, "2099-12-31");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_mine);
        // The home tab counts only the valid cash coupon, 20.00.
        waitForText(home, "20.00");
        click(home, R.id.rl_mine_dongfang_red_packet);
        RedPacketActivityDongfang coupons = next(home, RedPacketActivityDongfang.class);
        RecyclerView packets = coupons.findViewById(R.id.rv_red_packet_dongfang);
        waitFor(() -> packets.getAdapter().getItemCount() == 3);
        assertTrue(screenText(coupons).contains("单笔投资满1000元可用"));
        // the first one's day has passed
        ImageView overdue = packets.getChildAt(0).findViewById(R.id.iv_red_packet_dongfang_item_able);
        // The expired 30 coupon, listed first, shows the off image.
        assertEquals(R.mipmap.bg_red_package_off, shadowOf(overdue.getDrawable()).getCreatedFromResId());
        ((ViewPager) coupons.findViewById(R.id.viewpager_red_packet_dongfang)).setCurrentItem(1, false);
        // The second tab lists add-rate coupons.
        waitForText(coupons, "1.5");
    }

    @Test
    public void recordAndCouponListsGetOverFailedPullsAndPages() {
        State.User u = customer("13900000115", 0);
        // Eleven records and eleven coupons, so each list has a second page.
        for (int i = 1; i <= 11; i++) {
            server.state.addRecord(u, "RECHARGE", 100 + i, "SUCCESS", "充值");
            server.state.addCoupon(u, "addRate", 1.5, 1000, "2099-12-31");
        }
        pullAndPageThroughFailures(start(TradeRecordActivity.class), R.id.view_trade_record_refresh, R.id.rv_trade_record_list, true);
        pullAndPageThroughFailures(start(AccountBalanceDongfangActivity.class), R.id.ptr_dongfang_account_balance,
                R.id.rv_dongfang_account_balance, true);
        RedPacketActivityDongfang coupons = start(RedPacketActivityDongfang.class);
        ((ViewPager) coupons.findViewById(R.id.viewpager_red_packet_dongfang)).setCurrentItem(1, false);
        pullAndPageThroughFailures(coupons, R.id.ptr_coupon_dongfang, R.id.rv_coupon_dongfang, true);
    }

    @Test
    public void balanceRecordsAskForOneNextPageAtATime() throws Exception {
        State.User u = customer("13900000116", 0);
        for (int i = 1; i <= 21; i++) {
            server.state.addRecord(u, "RECHARGE", 100 + i, "SUCCESS", "充值");
        }
        AccountBalanceDongfangActivity balance = start(AccountBalanceDongfangActivity.class);
        RecyclerView list = balance.findViewById(R.id.rv_dongfang_account_balance);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // a second drag while the next page is on its way asks for no other page
        dragToEnd(list, Duration.ofMillis(100));
        // Two quick drags while page 2 is still on its way.
        dragToEnd(list, Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() >= 21);
        // Real time passes and the looper settles, so any extra request would have landed. A
        // repeated page 2 would have pushed the count past 21.
        Thread.sleep(500);
        idle();
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void couponTabLeftBeforeItsNextPageOrItsAnswerIsQuiet() {
        State.User u = customer("13900000114", 0);
        for (int i = 0; i < 11; i++) {
            server.state.addCoupon(u, "addRate", 1.5, 1000, "2099-12-31");
        }
        ActivityController<RedPacketActivityDongfang> controller = Robolectric.buildActivity(RedPacketActivityDongfang.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager_red_packet_dongfang)).setCurrentItem(1, false);
        RecyclerView list = controller.get().findViewById(R.id.rv_coupon_dongfang);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // back within the second before the next page is asked for
        dragToEnd(list, Duration.ZERO);
        // Destroyed before the delayed next-page request fires. The idle below then runs it on the
        // gone screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // back before the failed first page comes
        withoutCrash(() -> {
            server.state.updating = true;
            synchronized (server.state) {
                Robolectric.buildActivity(RedPacketActivityDongfang.class).setup().pause().stop().destroy();
            }
            // Waits a real second for the failing answer to arrive after the screen was destroyed.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
        });
    }
}
