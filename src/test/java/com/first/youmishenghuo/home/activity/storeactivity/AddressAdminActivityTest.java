/*
 * Works the address screens for member 13800000001, who starts with two addresses on the server.
 * The list screen is built under a controller so it can be stopped while the new-address form is
 * in front and restarted afterwards, when it shows the added row. Each test checks both the screen
 * and the server's addresses. addressesOf flattens each address into one string, so a single
 * comparison covers every field. The form's checks answer locally and leave the server's count at
 * two.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.wheel.CityPicker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressAdminActivityTest extends TestServer {

    @Test
    public void aNewAddressWithItsRegionIsSavedAndListed() {
        ActivityController<AddressAdminActivity> admin = openAddresses();
        ListView list = admin.get().findViewById(R.id.lv_address);

        admin.get().findViewById(R.id.ll_add).performClick();
        NewAddressActivity form = next(NewAddressActivity.class);
        // Stops the list as leaving it would, so the restart and resume below make it load again.
        admin.pause().stop();
        TextView region = form.findViewById(R.id.tv_address_big);
        assertEquals("请选择所在地区", region.getHint().toString());
        region.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CityPicker) popup.findViewById(R.id.citypicker)).setAddress("广东省", "深圳市", "南山区");
        popup.findViewById(R.id.tv_ok).performClick();
        assertEquals("广东省-深圳市-南山区", region.getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_address_small)).setText("科技园二路2号");
        save(form);

        waitFor(form::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        // Index 2 is the new third address, and it is not made the default.
        assertEquals("李四 13912345678 广东省深圳市南山区 科技园二路2号 false", addressesOf(1001).get(2));
        admin.restart().resume();
        // The restart reloads the rows into the same ListView, since the activity instance is
        // unchanged.
        waitFor(() -> list.getChildCount() == 3);
        // The row shows region and street run together, with no spaces.
        assertTrue(texts(list.getChildAt(2)).contains("广东省深圳市南山区科技园二路2号"));
    }

    @Test
    public void theDefaultMovesAndADeletedAddressIsGone() {
        ActivityController<AddressAdminActivity> admin = openAddresses();
        ListView list = admin.get().findViewById(R.id.lv_address);

        // Ticking the second row's box makes that address the default.
        list.getChildAt(1).findViewById(R.id.cb_default).performClick();
        waitFor(() -> "默认地址".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.cb_default)).getText()));
        assertTrue(addressesOf(1001).get(1).endsWith("true"));
        assertTrue(addressesOf(1001).get(0).endsWith("false"));
        // The stored default id becomes the second address's id, 2.
        assertEquals(2, SpUtil.getInstance(admin.get()).getInt("defaultAddressId", 0));

        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting the first address leaves only the other one on the server.
        waitFor(() -> addressesOf(1001).size() == 1);
        assertTrue(addressesOf(1001).get(0).contains("建国路88号"));
        waitFor(() -> list.getChildCount() == 1);
        // Row text joins province, city, area and street, so 北京市 appears twice because it is both
        // the province and the city.
        assertTrue(texts(list).contains("北京市北京市朝阳区建国路88号"));
    }

    @Test
    public void theNewAddressFormRefusesEmptyFieldsAndABadPhone() {
        ActivityController<AddressAdminActivity> admin = openAddresses();
        admin.get().findViewById(R.id.ll_add).performClick();
        NewAddressActivity form = next(NewAddressActivity.class);

        save(form);
        // With every field empty, the fill-all message appears.
        assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1391234567");
        ((EditText) form.findViewById(R.id.et_address_small)).setText("科技园二路2号");
        save(form);
        // Ten digits fails the phone check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        // Neither attempt reached the server.
        assertEquals(2, addressesOf(1001).size());
    }

    /** The settings' address row, for the member with two addresses. */
    private ActivityController<AddressAdminActivity> openAddresses() {
        signIn(server, "13800000001");
        ActivityController<AddressAdminActivity> admin = Robolectric.buildActivity(AddressAdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressAdminActivity.class)).setup();
        ListView list = admin.get().findViewById(R.id.lv_address);
        // Waits for an adapter and both rows, so tests can click rows right away.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return admin;
    }

    /** The title bar's 保存. */
    private static void save(NewAddressActivity form) {
        // withText finds the view showing 保存 inside the title bar.
        withText(form.findViewById(R.id.titleBar), "保存").performClick();
    }

    /** The member's addresses on the server: name phone region address isDefault. */
    private List<String> addressesOf(int memberId) {
        // Keeps the server's order for this member's entries, so index 0 is that member's first
        // address. A new address reads as name, phone, 广东省深圳市南山区, street, then false.
        List<String> r = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("memberId").getAsInt() == memberId) {
                r.add(a.get("name").getAsString() + " " + a.get("phone").getAsString() + " " + a.get("province").getAsString()
                        + a.get("city").getAsString() + a.get("area").getAsString() + " " + a.get("address").getAsString()
                        + " " + a.get("isDefault").getAsBoolean());
            }
        }
        return r;
    }
}
