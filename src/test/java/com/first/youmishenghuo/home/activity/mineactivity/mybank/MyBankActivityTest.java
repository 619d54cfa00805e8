/*
 * Tests the card list against the server's stored cards. It changes the default card and unbinds a
 * card after the pay password is typed, and checks that both actions are refused with a wrong
 * password. loaded waits for the list's adapter, row draws a row through it so its buttons can be
 * clicked, and card reads the server's record by id to confirm each change or its absence.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.view.View;
import android.widget.ListView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.AccountSettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.typePayPassword;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyBankActivityTest extends TestServer {

    @Test
    public void cardsAreListedTheDefaultChangedAndACardUnbound() {
        mineTab(signIn(server, "13800000002")).findViewById(R.id.ll_set).performClick();
        // In the settings, the ll_audio entry opens the card list.
        next(AccountSettingActivity.class).findViewById(R.id.ll_audio).performClick();
        MyBankActivity bank = next(MyBankActivity.class);
        ListView list = loaded(bank);
        // The member holds two cards; the second test shows that the first is the default.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("中国工商银行", "尾号1234")));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("招商银行", "尾号5678")));

        // Tapping a row's ll_all asks for the pay password before making that card the default,
        // and typePayPassword answers it.
        row(list, 1).findViewById(R.id.ll_all).performClick();
        typePayPassword("123456");
        waitFor(() -> "默认银行卡修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Card ids 1 and 2 belong to rows 0 and 1; after the change only card 2 is the default.
        assertTrue(card(2).get("isDefault").getAsBoolean());
        assertFalse(card(1).get("isDefault").getAsBoolean());

        // Unbinding row 0 removes it from both the list and the server, leaving one row.
        row(list, 0).findViewById(R.id.ll_delete).performClick();
        typePayPassword("123456");
        waitFor(() -> "解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("招商银行"));
        assertNull(card(1));
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        signIn(server, "13800000002");
        ListView list = loaded(Robolectric.buildActivity(MyBankActivity.class).setup().get());

        row(list, 1).findViewById(R.id.ll_all).performClick();
        typePayPassword("654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 1).findViewById(R.id.ll_delete).performClick();
        typePayPassword("111111");
        // Both refusals show the same text, so the toast count of two is what proves the second
        // refusal arrived.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());

        // Neither wrong password changed the default or removed a card.
        assertTrue(card(1).get("isDefault").getAsBoolean());
        assertFalse(card(2).get("isDefault").getAsBoolean());
        assertEquals(2, list.getAdapter().getCount());
    }

    private static ListView loaded(MyBankActivity bank) {
        ListView list = bank.findViewById(R.id.bank_lv);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row the list shows at this position. */
    private static View row(ListView list, int position) {
        // Passing no recycled view makes the adapter build a new row for this position, so the
        // clicked views are the ones it sets up.
        return list.getAdapter().getView(position, null, list);
    }

    /** The server's record of the card, or null once it is unbound. */
    private JsonObject card(int id) {
        for (JsonElement c : server.data().getAsJsonArray("bankCards")) {
            // Matches on the numeric id and falls through to null when no card has it.
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }
}
