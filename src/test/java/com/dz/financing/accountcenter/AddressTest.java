/*
 * Tests the shipping-address flow: the list screen, the edit screen and the chained area pickers.
 * Addresses are seeded and read back by calling the address API directly and blocking on its first
 * result, so the checks compare the server's stored list rather than what the screen shows. Area
 * picking walks the first, second and third level screens in turn, and each level must finish
 * after a tap. Two tests point the district lookup at a failing URL through a system property.
 */
package com.dz.financing.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.AddressActivity;
import com.dz.financing.activity.accountCenter.ChooseFirstAreaActivity;
import com.dz.financing.activity.accountCenter.ChooseSecondAreaActivity;
import com.dz.financing.activity.accountCenter.ChooseThirdAreaActivity;
import com.dz.financing.activity.accountCenter.EditAddressActivity;
import com.dz.financing.activity.more.AccountCenterNewActivity;
import com.dz.financing.api.accountCenter.AddAddressAPI;
import com.dz.financing.api.accountCenter.AddressListAPI;
import com.dz.financing.model.accountCenter.AddressListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

public class AddressTest extends AccountCenterTestBase {

    /**
     * Application context shared by the API calls and intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private List<AddressListModel.ListObjectBean> addresses() {
        // Blocks until the list request emits and returns the entries of that first response.
        return AddressListAPI.requestAddressList(app).toBlocking().first().listObject;
    }

    private void add(String name, String isDefault) {
        // Every seeded address uses the same phone, detail and area; only the name and the YES or
        // NO default flag vary.
        AddAddressAPI.requestAddAddress(app, "13800000001", isDefault, "文三路1号", name, "浙江省 杭州市 西湖区").toBlocking().first();
    }

    private EditAddressActivity newAddress() {
        // Opens the edit screen with id and index zero, blank name, phone, area and detail, and
        // the false flag; these are the arguments used here for adding.
        return start(EditAddressActivity.class, EditAddressActivity.getIntent(app, EditAddressActivity.class, "0", 0, "", "", "", "", false));
    }

    /** Picks the area on the level shown by from; returns the screen it opened, if any. */
    private <T extends Activity> T pick(Activity from, Class<T> cls, String area) {
        T level = next(from, cls);
        RecyclerView list = level.findViewById(R.id.rv_choose_area);
        waitFor(() -> list.getChildCount() > 0);
        tapText(list, area);
        // Each level must close itself once an area is tapped; the returned level is then passed
        // as from for the next pick.
        assertTrue(level.isFinishing());
        return level;
    }

    @Test
    public void addingAnAddressPicksItsAreaOnThreeLevels() {
        login("13800000001");
        AccountCenterNewActivity a = accountCenter();
        click(a, R.id.rl_account_center_address);
        AddressActivity list = next(a, AddressActivity.class);
        waitForText(list, "暂无收货地址");
        click(list, R.id.btn_address_add_address);
        EditAddressActivity e = next(list, EditAddressActivity.class);
        View keep = e.findViewById(R.id.btn_edit_address_keep);
        type(e, R.id.edit_address_name, "李四");
        // This phone number has ten digits, one short, so the save below is first rejected.
        type(e, R.id.edit_address_tel, "1380000000");
        type(e, R.id.edit_address_detail, "文三路1号 3幢");
        // With name, phone and detail typed but no area chosen, save stays disabled.
        assertFalse(keep.isEnabled());

        click(e, R.id.rl_address_area);
        Activity level = pick(e, ChooseFirstAreaActivity.class, "浙江省");
        level = pick(level, ChooseSecondAreaActivity.class, "杭州市");
        pick(level, ChooseThirdAreaActivity.class, "西湖区");
        // The three picks are joined with single spaces into the area label.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) e.findViewById(R.id.tv_address_area)).getText().toString());
        assertTrue(keep.isEnabled());
        click(e, R.id.btn_edit_address_keep);
        waitForToast("手机号位数错误");
        type(e, R.id.edit_address_tel, "13800000001");
        click(e, R.id.btn_edit_address_keep);
        waitForToast("新增地址成功");
        assertEquals("文三路1号 3幢", addresses().get(0).detailAddress);
    }

    @Test
    public void hongKongAndMacauStopAtTheSecondLevel() {
        login("13800000001");
        EditAddressActivity e = newAddress();
        click(e, R.id.rl_address_area);
        Activity level = pick(e, ChooseFirstAreaActivity.class, "香港特别行政区");
        // For this region the second level starts no third level, and the area label has two
        // parts.
        assertNull(shadowOf(pick(level, ChooseSecondAreaActivity.class, "湾仔区")).getNextStartedActivity());
        assertEquals("香港特别行政区 湾仔区", ((TextView) e.findViewById(R.id.tv_address_area)).getText().toString());
    }

    @Test
    public void aFailingDistrictRequestSaysSo() {
        // Port 1 on the loopback address is expected to refuse the request, so the picker reports
        // the failure and the loading dialog must be closed.
        System.setProperty("financing.addressUrl", "http://127.0.0.1:1/");
        start(ChooseFirstAreaActivity.class);
        waitForToast("请求地址失败!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDistrictServiceWithoutTheListSaysSo() {
        // The old value is saved and put back in finally, because the property is process-wide and
        // later tests read it.
        String url = System.getProperty("financing.addressUrl");
        System.setProperty("financing.addressUrl", server.url("no/district/"));
        try {
            ChooseFirstAreaActivity first = start(ChooseFirstAreaActivity.class);
            waitForToast("请求地址失败!");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // A failed lookup leaves the first-level screen open.
            assertFalse(first.isFinishing());
        } finally {
            System.setProperty("financing.addressUrl", url);
        }
    }

    @Test
    public void addressesAreEditedMadeDefaultAndDeleted() {
        login("13800000001");
        add("张三", "YES");
        add("李四", "NO");
        AddressActivity list = start(AddressActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_address);
        waitFor(() -> rv.getChildCount() == 2);
        // Ticking the second row's box moves the default from the first address to the second,
        // which the saved flags below confirm.
        tap(rv.getChildAt(1).findViewById(R.id.cb_address));
        tap(rv.getChildAt(0).findViewById(R.id.tv_address_item_edit));
        EditAddressActivity e = next(list, EditAddressActivity.class);
        type(e, R.id.edit_address_name, "王五");
        click(e, R.id.btn_edit_address_keep);
        waitForToast("编辑地址成功");
        List<AddressListModel.ListObjectBean> saved = addresses();
        assertEquals("王五", saved.get(0).userName);
        assertEquals("NO", saved.get(0).defaultStatus);
        assertEquals("YES", saved.get(1).defaultStatus);

        // Row 0 is taken to be the first saved address, so deleting it leaves only 李四.
        tap(rv.getChildAt(0).findViewById(R.id.tv_address_item_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_address_dialog_confirm));
        waitForToast("删除地址成功");
        assertEquals("李四", addresses().get(0).userName);
        assertEquals(1, addresses().size());
    }

    @Test
    public void anAddressOpenedAgainAfterRecreationStillGoesBack() throws Exception {
        login("13800000001");
        ActivityController<EditAddressActivity> c = Robolectric.buildActivity(EditAddressActivity.class,
                EditAddressActivity.getIntent(app, EditAddressActivity.class, "1", 1, "张三", "13800000001", "浙江省 杭州市 西湖区", "文三路1号", true)).setup();
        // Recreation rebuilds the activity from the same intent; the name must be filled in again
        // and back navigation must still finish the screen.
        c.recreate();
        idle();
        EditAddressActivity e = c.get();
        assertEquals("张三", ((TextView) e.findViewById(R.id.edit_address_name)).getText().toString());
        // The support Toolbar keeps its navigation button in a private field, which is read by
        // reflection so the test can tap it.
        Field nav = Toolbar.class.getDeclaredField("mNavButtonView");
        nav.setAccessible(true);
        tap((View) nav.get(e.findViewById(R.id.toolbar_edit_address)));
        assertTrue(e.isFinishing());
    }

    @Test
    public void atMostTenAddresses() {
        login("13800000001");
        // Ten seeded addresses reach the limit: the add button is hidden and an eleventh save is
        // refused.
        for (int i = 0; i < 10; i++) {
            add("张三", "NO");
        }
        AddressActivity list = start(AddressActivity.class);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_address)).getChildCount() > 0);
        assertFalse(list.findViewById(R.id.btn_address_add_address).isShown());
        EditAddressActivity e = newAddress();
        type(e, R.id.edit_address_name, "李四");
        type(e, R.id.edit_address_tel, "13800000001");
        type(e, R.id.edit_address_detail, "文三路1号");
        // The area comes from a broadcast instead of the pickers; idle lets the receiver run
        // before save is clicked.
        app.sendBroadcast(new Intent("com.youmi.action").putExtra("address", "北京市 北京市 东城区"));
        idle();
        click(e, R.id.btn_edit_address_keep);
        waitForToast("最多只能添加10个收货地址");
        assertEquals(10, addresses().size());
    }
}
