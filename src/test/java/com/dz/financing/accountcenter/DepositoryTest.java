/*
 * Covers opening a depository bank account and the screens shown once it is open. Each flow ends
 * on a bank web page that the bank helper completes. The tests set the static BankPages.approve
 * flag before the pages whose outcome they then check on the user's server state.
 */
package com.dz.financing.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.activity.mine.OpenBankAccountActivity;
import com.dz.financing.activity.more.AccountCenterNewActivity;
import com.dz.financing.activity.more.MyBankCardActivity;
import com.dz.financing.activity.more.OpenTheDepositoryActivity;

import org.junit.Test;

import stubserver.BankPages;
import stubserver.State;

public class DepositoryTest extends AccountCenterTestBase {

    @Test
    public void openingTheDepositoryAccountGoesThroughTheBankPage() throws Exception {
        State.User user = login("13800000001");
        AccountCenterNewActivity a = accountCenter();
        waitForText(a, "未开通");
        click(a, R.id.bankAccountRelativeLayout);
        OpenBankAccountActivity o = next(a, OpenBankAccountActivity.class);
        View button = o.findViewById(R.id.buttonImage);
        type(o, R.id.editName, "张三");
        type(o, R.id.editIdCare, ID_NO);
        // With name and ID number typed but no phone, the submit button stays disabled.
        assertFalse(button.isEnabled());
        type(o, R.id.editPhone, "1380000000");
        tap(button);
        // A ten-digit phone enables the button but is rejected with an error on screen; eleven
        // digits go on to the bank page.
        waitForText(o, "请输入正确的手机号");
        type(o, R.id.editPhone, "13800000001");
        tap(button);
        CommonIntentHtmlActivity page = next(o, CommonIntentHtmlActivity.class);
        BankPages.approve = true;
        bank(page);
        // Once the bank page is completed, it closes and the server user's depository flag is set.
        assertTrue(page.isFinishing());
        assertTrue(user.depositoryOpen);
    }

    @Test
    public void theHubShowsTheCardAndSendsChangesToTheBank() throws Exception {
        State.User user = login("13800000001");
        user.depositoryOpen = true;
        user.realName = "张三";
        user.cardNo = "6225880012345678";
        user.bankName = "招商银行";
        AccountCenterNewActivity a = accountCenter();
        waitForText(a, "已开通");
        click(a, R.id.bankAccountRelativeLayout);
        OpenTheDepositoryActivity d = next(a, OpenTheDepositoryActivity.class);
        // The card label uses the bank name and the last four digits of 6225880012345678, giving
        // 招商银行(5678).
        waitForText(d, "招商银行(5678)");

        click(d, R.id.resetPasswordLinearLayout);
        CommonIntentHtmlActivity page = next(d, CommonIntentHtmlActivity.class);
        // The reset-password page is completed without setting approve and must still close.
        bank(page);
        assertTrue(page.isFinishing());

        click(d, R.id.myBankCardLinearLayout);
        MyBankCardActivity card = next(d, MyBankCardActivity.class);
        waitForText(card, "尾号5678");
        assertTrue(screenText(card).contains("单笔5万元，单日50万元"));
        BankPages.approve = true;
        click(card, R.id.toTieInBankCard);
        bank(next(card, CommonIntentHtmlActivity.class));
        // After the approved card change, the server user's card number is an empty string.
        assertEquals("", user.cardNo);
    }
}
