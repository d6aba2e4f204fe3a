/*
 * Drives the account center screen end to end under Robolectric: each test logs a user in, adjusts
 * that user's or the server's state, opens the screen and checks what it shows and which screen or
 * URL each row opens. Navigation goes through base class helpers that start an activity, click a
 * view, then take the next started activity of an expected class. The tests set server-side state
 * before the screen is started and then wait for the loaded text before asserting on it.
 */
package com.dz.financing.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.HomeActivity;
import com.dz.financing.activity.accountCenter.AddressActivity;
import com.dz.financing.activity.accountCenter.EducationActivity;
import com.dz.financing.activity.accountCenter.PasswordActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.more.AccountCenterNewActivity;
import com.dz.financing.helper.UserInfoHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.State;

public class AccountCenterTest extends AccountCenterTestBase {

    /**
     * Clicks a row and returns the URL that the opened helper reports for the CommonH5Activity the
     * row started.
     */
    private String url(AccountCenterNewActivity a, int row) {
        click(a, row);
        return opened(a, CommonH5Activity.class);
    }

    @Test
    public void managementShowsTheAccountAndOpensItsPages() {
        // The fields set on the returned user are what the screen displays next: the name with a
        // masked ID number, the phone and the bank name.
        State.User user = login("13800000001");
        user.realName = "张三";
        user.idNo = ID_NO;
        user.cardNo = "6225880012345678";
        user.bankName = "招商银行";
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_home_more);
        click(home, R.id.rl_more_account_center);
        AccountCenterNewActivity a = next(home, AccountCenterNewActivity.class);
        // Waiting for both the name line and the version text makes sure both have been filled in
        // before the whole screen text is read.
        waitForText(a, "张三 3301**********1234");
        waitForText(a, "1.0");
        String text = screenText(a);
        assertTrue(text, text.contains("13800000001") && text.contains("招商银行") && text.contains("未测评") && text.contains("未开通"));
        // With a real name and ID number on file, the real-name row must not be clickable.
        assertFalse(a.findViewById(R.id.rl_account_center_real_name).isEnabled());

        // Only the prefix of the risk-test URL is fixed, whereas the about and help URLs must
        // match exactly.
        assertTrue(url(a, R.id.rl_account_center_risk).startsWith(server.url("h5/evaluate")));
        assertEquals(server.url("h5/about"), url(a, R.id.rl_account_center_about));
        assertEquals(server.url("h5/help"), url(a, R.id.rl_account_center_help));
        click(a, R.id.rl_account_center_good);
        // The rating row starts a market intent for the app's package instead of an in-app page.
        assertEquals("market://details?id=com.dz.financing", shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.rl_account_center_address);
        next(a, AddressActivity.class);
        click(a, R.id.rl_account_center_password);
        next(a, PasswordActivity.class);
    }

    @Test
    public void educationListOpensEachArticle() {
        login("13800000001");
        AccountCenterNewActivity a = accountCenter();
        click(a, R.id.rl_account_center_education);
        EducationActivity e = next(a, EducationActivity.class);
        RecyclerView list = e.findViewById(R.id.rv_education);
        waitFor(() -> list.getChildCount() > 1);
        tapText(list, "非法金融机构和非法金融业务活动取缔办法");
        assertEquals("https://www.baidu.com", next(e, CommonH5Activity.class).getIntent().getStringExtra(CommonH5Activity.URL));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDirectory() throws Exception {
        login("13800000001");
        // A 2048-byte file in the app cache directory gives a known size: 2048 / 1024 = 2, shown
        // as 2.00K.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image.cache");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        AccountCenterNewActivity a = accountCenter();
        TextView size = a.findViewById(R.id.tv_account_center_clean);
        assertEquals("2.00K", size.getText().toString());
        click(a, R.id.rl_account_center_clean);
        // The cache is only cleared after the dialog's confirm button is tapped; after that, the
        // size label reads 0B and the file is gone.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_confirm));
        waitForToast("缓存清理成功");
        assertEquals("0B", size.getText().toString());
        assertFalse(file.exists());
    }

    @Test
    public void versionCheckOffersTheNewVersion() {
        login("13800000001");
        // Raising the server's latest version to 1.1 before the screen starts makes the update
        // badge appear and makes the version row offer the update.
        server.state.latestVersion = "1.1";
        AccountCenterNewActivity a = accountCenter();
        waitFor(() -> a.findViewById(R.id.iv_account_center_version_update).isShown());
        click(a, R.id.rl_account_center_version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1，请更新", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // Confirming the dialog starts a view of the APK URL on the server rather than an in-app
        // screen.
        tap(dialog.findViewById(R.id.btnOK));
        assertEquals(server.url("app/financing.apk"), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutForgetsTheUser() {
        login("13800000001");
        AccountCenterNewActivity a = accountCenter();
        click(a, R.id.btn_account_center_logout);
        // The logout dialog's button is found by its text within the dialog's decor view.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        // Logout leaves an empty user id, not null, and returns to the home screen.
        assertEquals("", UserInfoHelper.getUserId(a));
        next(a, HomeActivity.class);
    }
}
