/*
 * Drives the account-setup screens against the stub server and checks the results in the server's
 * `State` objects, which the tests also change directly between steps. The tests cover real-name
 * verification, the steps the security page asks for first, and card binding. For card binding,
 * the bank is looked up from the card's first digits and a reserved phone may then need an SMS
 * code. The one-step guide chains real name, card and trade password, then opens the screen named
 * by the jump constant in its intent.
 */
package com.dz.financing.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.AddBankActivity;
import com.dz.financing.activity.accountCenter.OneStepActivity;
import com.dz.financing.activity.accountCenter.PasswordActivity;
import com.dz.financing.activity.accountCenter.RealNameActivity;
import com.dz.financing.activity.accountCenter.SetTradePwdActivity;
import com.dz.financing.activity.mine.WithDrawActivity;
import com.dz.financing.activity.more.AccountCenterNewActivity;
import com.dz.financing.activity.product.ConfirmInvestDongfangActivity;
import com.dz.financing.view.InputWithCountDownView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

public class VerificationTest extends AccountCenterTestBase {

    /**
     * Logs in and fills in name and ID on the server's user, so screens treat the account as
     * verified. It returns that same object, so a test can check what later requests change on it.
     */
    private State.User realNamed(String phone) {
        State.User user = login(phone);
        user.realName = "张三";
        user.idNo = ID_NO;
        return user;
    }

    @Test
    public void realNameVerificationNeedsBothFields() {
        State.User user = login("13800000001");
        AccountCenterNewActivity a = accountCenter();
        click(a, R.id.rl_account_center_real_name);
        RealNameActivity r = next(a, RealNameActivity.class);
        View submit = r.findViewById(R.id.view_real_name_next);
        // Submit starts disabled and stays so with only the name filled. The next assertion shows
        // that one field is not enough.
        assertFalse(submit.isEnabled());
        type(r, R.id.et_real_name_name_input_content, "张三");
        assertFalse(submit.isEnabled());
        type(r, R.id.et_real_name_id_card_input_content, ID_NO);
        click(r, R.id.view_real_name_next);
        waitForToast("实名认证成功!");
        assertTrue(r.isFinishing());
        // The request changes the server's user object itself, so the test reads the saved name
        // straight from it.
        assertEquals("张三", user.realName);
    }

    @Test
    public void anIdNumberVerifiedByAnotherAccountIsRefused() {
        // Another account registered first holds `ID_NO`, so the same number typed here must be
        // refused, and the screen stays open.
        server.state.register("13900000000").idNo = ID_NO;
        login("13800000001");
        RealNameActivity r = start(RealNameActivity.class);
        type(r, R.id.et_real_name_name_input_content, "李四");
        type(r, R.id.et_real_name_id_card_input_content, ID_NO);
        click(r, R.id.view_real_name_next);
        waitForToast("该身份证号已被其他账户认证");
        assertFalse(r.isFinishing());
    }

    @Test
    public void securityCheckOpensTheMissingStep() {
        State.User user = login("13800000001");
        AccountCenterNewActivity a = accountCenter();
        click(a, R.id.rl_account_center_bank);
        next(a, RealNameActivity.class);

        // Each state change comes before the tap that reads it. A name but no card makes the
        // trade-password row show a dialog whose "去绑卡" button opens card binding. A card as well
        // lets the same row go straight to setting the trade password.
        user.realName = "张三";
        PasswordActivity p = start(PasswordActivity.class);
        click(p, R.id.rl_trade_password);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去绑卡");
        next(p, AddBankActivity.class);
        user.cardNo = "6225880012345678";
        click(p, R.id.rl_trade_password);
        next(p, SetTradePwdActivity.class);
    }

    @Test
    public void bindingACardLooksUpTheBankAndAsksForTheReservedPhoneWhenNeeded() {
        State.User user = realNamed("13800000001");
        AccountCenterNewActivity a = accountCenter();
        click(a, R.id.rl_account_center_bank);
        AddBankActivity b = next(a, AddBankActivity.class);
        // An eight-digit prefix the stub does not know gets the unsupported-card toast. A known
        // prefix such as 62220200 shows its bank's name.
        type(b, R.id.view_add_bank_bank_number, "99990000");
        waitForToast("暂不支持该银行卡");

        View submit = b.findViewById(R.id.view_add_bank_submit);
        type(b, R.id.view_add_bank_bank_number, "62220200");
        waitForText(b, "工商银行");
        type(b, R.id.view_add_bank_bank_number, "6222020012345678");
        // The full 16-digit number of a known bank enables submit. The first submit then reveals
        // the reserved-phone field instead of binding at once.
        assertTrue(submit.isEnabled());
        click(b, R.id.view_add_bank_submit);
        InputWithCountDownView tel = b.findViewById(R.id.view_add_bank_tel);
        waitFor(tel::isShown);
        // A ten-digit phone is tried first. The key-set check below proves that only the
        // eleven-digit number got a code from the server.
        type(b, R.id.view_add_bank_tel, "1380000000");
        tap(tel.getCountDownView());
        type(b, R.id.view_add_bank_tel, "13800000009");
        tap(tel.getCountDownView());
        waitForToast("验证码已发送");
        assertEquals(java.util.Collections.singleton("13800000009"), server.state.smsCodes.keySet());
        // The test reads the code the server issued for that phone, just as the user would read it
        // from the SMS.
        type(b, R.id.view_add_bank_auth_code, server.state.smsCodes.get("13800000009"));
        click(b, R.id.view_add_bank_submit);
        waitForToast("绑卡成功!");
        assertTrue(b.isFinishing());
        assertEquals("6222020012345678", user.cardNo);
        assertEquals("13800000009", user.reservedPhone);
    }

    @Test
    public void aCardNumberReplacedByOneTheServerRefusesCannotBeSubmitted() {
        realNamed("13800000001");
        AddBankActivity b = start(AddBankActivity.class);
        View submit = b.findViewById(R.id.view_add_bank_submit);
        type(b, R.id.view_add_bank_bank_number, "62220200");
        waitForText(b, "工商银行");
        type(b, R.id.view_add_bank_bank_number, "6222020012345678");
        assertTrue(submit.isEnabled());
        // Replacing an accepted number with one whose prefix the server refuses must turn submit
        // off again, even though it was on a moment before.
        type(b, R.id.view_add_bank_bank_number, "9999000012345678");
        waitForToast("暂不支持该银行卡");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void theGuideGoesFromRealNameToCardToTradePasswordThenToWithdraw() {
        State.User user = login("13800000001");
        // Starts the guide at the real-name step with the withdraw jump, so finishing all three
        // steps should land on withdrawal.
        OneStepActivity o = start(OneStepActivity.class, OneStepActivity.getIntent(RuntimeEnvironment.getApplication(), OneStepActivity.class, OneStepActivity.TYPE_REAL_NAME, OneStepActivity.JUMP_WITH_DRAW));
        type(o, R.id.et_one_step_real_name, "张三");
        type(o, R.id.et_one_step_id_card, ID_NO);
        click(o, R.id.view_one_step_real_name_next);
        waitFor(o.findViewById(R.id.ll_one_step_add_bank)::isShown);
        type(o, R.id.view_one_step_add_bank_number, "62258800");
        waitForText(o, "招商银行");
        type(o, R.id.view_one_step_add_bank_number, "6225880012345678");
        click(o, R.id.view_one_step_add_bank_submit);
        waitFor(o.findViewById(R.id.ll_one_step_set_trade_pwd)::isShown);
        assertEquals("6225880012345678", user.cardNo);

        type(o, R.id.view_one_step_set_trade_pwd_first, "123456");
        // Two different passwords give the mismatch toast and keep the guide on this step. Only
        // the matching retry moves on.
        type(o, R.id.view_one_step_set_trade_pwd_second, "654321");
        click(o, R.id.view_one_step_set_trade_pwd_confirm);
        waitForToast("两次密码不一致，请重新输入！");
        type(o, R.id.view_one_step_set_trade_pwd_second, "123456");
        click(o, R.id.view_one_step_set_trade_pwd_confirm);
        next(o, WithDrawActivity.class);
        assertFalse(user.tradePwd.isEmpty());
    }

    @Test
    public void theGuideFindsTheBankOfACardNumberTypedInOneGo() {
        realNamed("13800000001");
        OneStepActivity o = start(OneStepActivity.class, OneStepActivity.getIntent(RuntimeEnvironment.getApplication(), OneStepActivity.class, OneStepActivity.TYPE_ADD_BANK, OneStepActivity.JUMP_WITH_DRAW));
        // The whole number is typed in one go, with no prefix first, and the bank lookup must
        // still happen.
        type(o, R.id.view_one_step_add_bank_number, "6225880012345678");
        waitForText(o, "招商银行");
        assertTrue(o.findViewById(R.id.view_one_step_add_bank_submit).isEnabled());
    }

    @Test
    public void theGuideHandsTheInvestmentBackToItsConfirmation() {
        State.User user = realNamed("13800000001");
        user.cardNo = "6225880012345678";
        // The guide starts at the trade-password step, with the invest jump and product P001 among
        // the extras. After confirming, it must open the investment confirmation rather than
        // withdrawal.
        OneStepActivity o = start(OneStepActivity.class, OneStepActivity.getIntent(RuntimeEnvironment.getApplication(),
                OneStepActivity.class, OneStepActivity.TYPE_SET_TRADE_PWD, OneStepActivity.JUMP_INVEST, "P001", "", "", "", "", "1000"));
        type(o, R.id.view_one_step_set_trade_pwd_first, "123456");
        type(o, R.id.view_one_step_set_trade_pwd_second, "123456");
        click(o, R.id.view_one_step_set_trade_pwd_confirm);
        next(o, ConfirmInvestDongfangActivity.class);
    }
}
