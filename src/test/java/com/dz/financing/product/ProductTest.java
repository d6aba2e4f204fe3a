/*
 * Walks the product tab, product detail, amount entry, bank bid, payment confirmation and result
 * screens against a stub server whose products, orders, coupons and users the tests edit directly.
 * Helpers build a user with a risk level, open any activity from the intent its own static factory
 * builds, wait until the amount screen or the confirmation screen has loaded, and fill in and
 * confirm the newest dialog. Most tests walk a linear path: set up server state, open a screen,
 * enter an amount or code, then assert on toasts, the next started intent and the order, balance
 * and remaining amount kept by the stub. P002 starts with 500000 left, so each successful
 * investment shows as a drop in that figure.
 */
package com.dz.financing.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.fuiou.pay.FyPay;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.activity.mine.TradeRecordActivity;
import com.dz.financing.activity.product.BankBidActivity;
import com.dz.financing.activity.product.BidRecordActivity;
import com.dz.financing.activity.product.ChooseDiscountActivity;
import com.dz.financing.activity.product.ConfirmInvestDongfangActivity;
import com.dz.financing.activity.product.InvestDongfangActivity;
import com.dz.financing.activity.product.InvestResultActivity;
import com.dz.financing.activity.product.InvestRewardActivity;
import com.dz.financing.activity.product.ProductDetailActivityDongfang;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankPages;
import stubserver.State;

public class ProductTest extends AppTestBase {

    /** A customer whose risk evaluation is done. */
    private State.User investor(String phone, double balance) {
        // The risk level is set so the invest flow does not stop at the risk evaluation dialog;
        // riskGateAndSoldOutProduct blanks it to reach that dialog.
        State.User u = customer(phone, balance);
        u.riskLevel = "稳健型";
        return u;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The intent from the activity's own factory is pointed at cls on the application context
        // before it is started, so a factory-built intent can be launched directly without going
        // through an earlier screen.
        return start(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    private InvestDongfangActivity amountScreen(String code) {
        InvestDongfangActivity invest = open(InvestDongfangActivity.class, InvestDongfangActivity.getIntent(RuntimeEnvironment.getApplication(), InvestDongfangActivity.class, code));
        // 元起投 appears once the product's minimum amount has loaded, so typing before that would
        // race the screen's own update.
        waitFor(() -> screenText(invest).contains("元起投"));
        return invest;
    }

    /** Types into the dialog shown last and presses its button. */
    private void dialog(String input, String button) {
        // Waits until a dialog exists and is showing, because the dialog opens only after a server
        // reply and a dialog from an earlier step could still be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), null)).setText(input);
        tapText(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void listShowsSectionsPagesOpensDetailAndServiceChat() {
        // The third product is marked sold out, so the list gets a sold-out section after the
        // on-sale items.
        server.state.products.get(2).saleState = "FINISH";
        for (int i = 0; i < 9; i++) {
            // Nine extra on-sale products named 月月盈0 to 月月盈8 push the list past its first page.
            server.state.addProduct("Q" + i, "月月盈" + i, 9, 0, 30, "D", 100000, false, false);
        }
        State.User u = login("13900000001");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_product);
        waitForText(home, "新手专享30天");
        RecyclerView list = home.findViewById(R.id.rv_product);
        // the first page: newer and on-sale sections (2 headers, 10 products); then the last on sale and the sold out
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // the next page fails once; the next try brings that page, which starts with 月月盈8
        server.state.updating = true;
        list.scrollToPosition(11);
        waitForToast(home.getString(R.string.toast_server_error));
        server.state.updating = false;
        // Scrolling up and back to the bottom triggers the next-page load again after the failed
        // try.
        list.scrollBy(0, -10000);
        idle();
        list.scrollBy(0, 10000);
        idle();
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(12);
        waitForText(home, "月月盈8");
        list.scrollToPosition(0);
        idle();
        // Child 1 is the first product row below the section header; its code must be P001 and its
        // availability image visible.
        tap(list.getChildAt(1));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("P001", detail.getStringExtra(ProductDetailActivityDongfang.PRODUCT_CODE));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_item_dongfang_product_enable_image).getVisibility());

        // The field is cleared so the wait below only passes once the chat service is opened by
        // this click, and the user id it got must be the phone number.
        Unicorn.lastSource = null;
        click(home, R.id.iv_product_online);
        waitFor(() -> Unicorn.lastSource != null);
        assertEquals(u.phone, Unicorn.userInfo.userId);
    }

    @Test
    public void detailShowsTermsBidRecordsAndGatesInvest() {
        ProductDetailActivityDongfang detail = open(ProductDetailActivityDongfang.class, ProductDetailActivityDongfang.getIntent(RuntimeEnvironment.getApplication(), ProductDetailActivityDongfang.class, "P002"));
        waitForText(detail, "剩余金额 500000 元");
        String text = screenText(detail);
        assertTrue(text, text.contains("稳盈90天") && text.contains("8.5") && text.contains("1%") && text.contains("立即投资"));
        click(detail, R.id.ll_dongfang_product_detail_invest);
        // Without a login, investing sends the user to the phone-login screen.
        started(detail, InputPhoneActivity.class);

        State.User u = login("13900000002");
        click(detail, R.id.ll_dongfang_product_detail_invest);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Logged in but without a depository account, a dialog shows and no screen is started;
        // once depositoryOpen is set the amount screen opens.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        u.depositoryOpen = true;
        click(detail, R.id.ll_dongfang_product_detail_invest);
        started(detail, InvestDongfangActivity.class);

        for (int i = 0; i < 12; i++) {
            // Twelve successful orders of 1000 to 1011 yuan are added; the record list shows the
            // newest, 1011.00, with the phone masked, and its adapter holds 11 items.
            server.state.addOrder(u, "P002", 1000 + i).status = "SUCCESS";
        }
        click(detail, R.id.rl_dongfang_product_detail_bidding);
        BidRecordActivity records = next(detail, BidRecordActivity.class);
        waitForText(records, "1011.00");
        assertTrue(screenText(records).contains("139****0002"));
        RecyclerView list = records.findViewById(R.id.rv_bid_record_list);
        assertEquals(11, list.getAdapter().getItemCount());

        // P003 has no orders here, so its record screen shows the empty text.
        BidRecordActivity none = open(BidRecordActivity.class, BidRecordActivity.getIntent(RuntimeEnvironment.getApplication(), BidRecordActivity.class, "P003"));
        waitForText(none, "暂无投资记录");
    }

    @Test
    public void amountRulesCouponsAndDispatchToBankBid() {
        State.User u = investor("13900000003", 5000);
        server.state.addCoupon(u, "addRate", 1.5, 1000, "2099-12-31");
        server.state.addCoupon(u, "cash", 20, 2000, "2099-12-31");
        InvestDongfangActivity invest = amountScreen("P003");
        type(invest, R.id.edit_dongfang_invest_number, "500");
        // At 500 neither coupon's minimum (1000 and 2000) is reached, so both pickers show that
        // none can be used.
        assertTrue(screenText(invest).contains("无可用加息券") && screenText(invest).contains("无可用红包"));
        type(invest, R.id.edit_dongfang_invest_number, "2000");
        String text = screenText(invest);
        // 2000 × 10% × 3 / 12 = 50.00; the coupon adds 2000 × 1.5% × 3 / 12 = 7.50 plus one day's 0.54
        assertTrue(text, text.contains("已使用1.5%加息券") && text.contains("已为您抵扣20.0元") && text.contains("50.00") && text.contains("8.04"));
        // below the coupon's 1000: the coupon drops out of the extra income, one day's 0.24 stays
        type(invest, R.id.edit_dongfang_invest_number, "900");
        text = screenText(invest);
        assertTrue(text, text.contains("无可用加息券") && text.contains("其中0.24元"));

        type(invest, R.id.edit_dongfang_invest_number, "50");
        click(invest, R.id.btn_dongfang_invest_next);
        waitForToast("投资金额不能低于起投金额100元");
        type(invest, R.id.edit_dongfang_invest_number, "2050");
        click(invest, R.id.btn_dongfang_invest_next);
        waitForToast("投资金额须为100元的整数倍");
        type(invest, R.id.edit_dongfang_invest_number, "400000");
        // An amount above the allowed maximum is cut back to 300000 in the field itself.
        assertEquals("300000", ((EditText) invest.findViewById(R.id.edit_dongfang_invest_number)).getText().toString());

        type(invest, R.id.edit_dongfang_invest_number, "2000");
        click(invest, R.id.btn_dongfang_invest_next);
        Intent bid = started(invest, BankBidActivity.class);
        // The 20-yuan cash coupon picked for the 2000 amount travels to the bank bid screen as
        // discountMoney, and the click creates exactly one order on the server.
        assertEquals("20.0", bid.getStringExtra("discountMoney"));
        assertEquals(1, server.state.orders.size());

        click(invest, R.id.rl_dongfang_invest_red_packet);
        ChooseDiscountActivity choose = next(invest, ChooseDiscountActivity.class);
        waitForText(choose, "抵扣红包");
        // The coupon picker lists the cash coupon with its 2000-yuan threshold.
        assertTrue(screenText(choose).contains("投资满2000元可用"));
    }

    @Test
    public void riskGateAndSoldOutProduct() {
        State.User u = investor("13900000004", 5000);
        // An empty risk level makes the next step open the risk evaluation dialog instead of
        // continuing.
        u.riskLevel = "";
        InvestDongfangActivity invest = amountScreen("P001");
        type(invest, R.id.edit_dongfang_invest_number, "1000");
        click(invest, R.id.btn_dongfang_invest_next);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_evaluate_dialog_confirm) != null);

        u.riskLevel = "稳健型";
        // Once the product has nothing left and is finished, the next step refuses with a sold-out
        // toast, and the detail screen shows 售完 with its invest button disabled.
        server.state.product("P001").availableAmount = 0;
        server.state.product("P001").saleState = "FINISH";
        click(invest, R.id.btn_dongfang_invest_next);
        waitForToast("该产品已售罄");
        ProductDetailActivityDongfang detail = open(ProductDetailActivityDongfang.class, ProductDetailActivityDongfang.getIntent(RuntimeEnvironment.getApplication(), ProductDetailActivityDongfang.class, "P001"));
        waitForText(detail, "售完");
        assertFalse(detail.findViewById(R.id.ll_dongfang_product_detail_invest).isEnabled());
    }

    @Test
    public void bankBidRechargesShortfallThenInvestsThroughTheBank() throws Exception {
        State.User u = investor("13900000005", 1000);
        State.Order o = server.state.addOrder(u, "P002", 3000);
        Intent intent = BankBidActivity.getIntent(RuntimeEnvironment.getApplication(), BankBidActivity.class, "P002", o.orderKey, "3000", "", "", "");
        BankBidActivity recharge = open(BankBidActivity.class, intent);
        waitForText(recharge, "充值");
        // Balance 1000 against an order of 3000 leaves 2000.0 to recharge first, and after the
        // bank page the balance is 1000 + 2000 = 3000.
        assertTrue(screenText(recharge).contains("2000.0"));
        // The stub bank is set to approve, so both the recharge and the bid pages succeed.
        BankPages.approve = true;
        click(recharge, R.id.buttonTup);
        bankPage(recharge);
        assertEquals(3000, u.balance, 0.001);

        // Reopening with the same intent, now with enough balance, shows the bid button instead of
        // the recharge one.
        BankBidActivity bid = open(BankBidActivity.class, intent);
        waitForText(bid, "确认投标");
        click(bid, R.id.buttonTup);
        started(bankPage(bid), TradeRecordActivity.class);
        assertEquals("SUCCESS", o.status);
        // The bid spends the whole 3000 and lowers P002 from 500000 to 497000, and the user's
        // first record is the investment.
        assertEquals(0, u.balance, 0.001);
        assertEquals(497000, server.state.product("P002").availableAmount, 0.001);
        assertEquals("INVEST", u.records.get(0).type);
    }

    /** The bank's page that from opened, after its form went to the server. */
    private Activity bankPage(Activity from) throws Exception {
        // The form page the activity opened is taken from its started intents, and bank(page) lets
        // the stub bank handle it.
        CommonIntentHtmlActivity page = next(from, CommonIntentHtmlActivity.class);
        bank(page);
        return page;
    }

    private ConfirmInvestDongfangActivity confirmScreen(State.Order o) {
        // The order's amount is passed as a whole-number string, so 1000.0 becomes "1000".
        ConfirmInvestDongfangActivity confirm = open(ConfirmInvestDongfangActivity.class, ConfirmInvestDongfangActivity.getIntent(RuntimeEnvironment.getApplication(),
                ConfirmInvestDongfangActivity.class, o.productCode, o.orderKey, "", "", "", String.valueOf((int) o.amount)));
        // the cashier answered: the amount to pay shows
        waitFor(() -> screenText(confirm).matches("(?s).*支付\\d.*"));
        return confirm;
    }

    @Test
    public void balancePayWithTradePasswordThenResultAndReward() {
        State.User u = investor("13900000006", 20000);
        State.Order o = server.state.addOrder(u, "P002", 10000);
        ConfirmInvestDongfangActivity confirm = confirmScreen(o);
        click(confirm, R.id.btn_dongfang_confirm_invest_next);
        dialog("111111", "确认");
        waitForToast("交易密码错误");
        // A wrong trade password leaves the order in its starting state.
        assertEquals("INIT", o.status);

        click(confirm, R.id.btn_dongfang_confirm_invest_next);
        dialog("123456", "确认");
        // The result screen is built from the intent the confirmation started through a
        // controller, so it can be recreated at the end of the test.
        ActivityController<InvestResultActivity> screen = Robolectric.buildActivity(InvestResultActivity.class, started(confirm, InvestResultActivity.class)).setup();
        InvestResultActivity result = screen.get();
        waitForText(result, "投资成功");
        // Paying 10000 from the balance leaves 20000 - 10000 = 10000 and lowers P002 from 500000
        // to 490000.
        assertEquals(10000, u.balance, 0.001);
        assertEquals(490000, server.state.product("P002").availableAmount, 0.001);
        // The result screen goes on to the reward screen, which shows a 50-yuan cash coupon that
        // is now the user's first coupon.
        InvestRewardActivity reward = next(result, InvestRewardActivity.class);
        waitForText(reward, "元抵扣红包");
        assertTrue(screenText(reward).contains("50"));
        assertEquals("cash", u.coupons.get(0).type);

        // recreated (e.g. the phone turned), the result screen still shows the result
        screen.recreate();
        waitForText(screen.get(), "投资成功");
    }

    @Test
    public void cardPaymentWithTheSmsCodeInvests() {
        // The payment SDK is told the payment went through, so the card path ends in success.
        FyPay.testPaid = true;
        State.User u = investor("13900000008", 0);
        State.Order o = server.state.addOrder(u, "P002", 1000);
        ConfirmInvestDongfangActivity confirm = confirmScreen(o);
        // the server is down: a message shows and the button can be pressed again
        server.state.updating = true;
        click(confirm, R.id.btn_dongfang_confirm_invest_next);
        waitForToast(confirm.getString(R.string.toast_server_error));
        server.state.updating = false;
        click(confirm, R.id.btn_dongfang_confirm_invest_next);
        // The SMS code is read from the stub only once it has been issued, and then typed into the
        // dialog.
        waitFor(() -> server.state.smsCodes.get(u.phone) != null);
        dialog(server.state.smsCodes.get(u.phone), "确认");
        InvestResultActivity result = next(confirm, InvestResultActivity.class);
        waitForText(result, "投资成功");
        assertEquals("SUCCESS", o.status);
        // A 1000 card payment lowers P002 from 500000 to 499000.
        assertEquals(499000, server.state.product("P002").availableAmount, 0.001);
    }

    @Test
    public void unpaidCardPaymentFailsAfterThePendingQuery() {
        State.User u = investor("13900000007", 0);
        State.Order o = server.state.addOrder(u, "P002", 1000);
        ConfirmInvestDongfangActivity confirm = confirmScreen(o);
        // With a zero balance, the whole 1000.0 is to be paid by card.
        assertTrue(screenText(confirm).contains("支付1000.0元"));
        click(confirm, R.id.btn_dongfang_confirm_invest_next);
        dialog("000000", "确认");
        waitForToast("验证码错误或已失效");

        // Old codes are cleared so the wait below only passes for the code sent by the next click.
        server.state.smsCodes.clear();
        click(confirm, R.id.btn_dongfang_confirm_invest_next);
        waitFor(() -> server.state.smsCodes.get(u.phone) != null);
        dialog(server.state.smsCodes.get(u.phone), "确认");
        InvestResultActivity result = next(confirm, InvestResultActivity.class);
        waitForText(result, "投资失败");
        assertEquals("FAIL", o.status);
        // The failed payment leaves P002 at its full 500000, and the result screen's button leads
        // to the trade records.
        assertEquals(500000, server.state.product("P002").availableAmount, 0.001);
        click(result, R.id.btn_invest_result_next);
        started(result, TradeRecordActivity.class);
    }
}
