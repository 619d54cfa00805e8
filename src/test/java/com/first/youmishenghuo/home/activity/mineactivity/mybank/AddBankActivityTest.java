/*
 * Drives the bank-card adding flow through real activities under Robolectric, against the test
 * server inherited from TestServer, whose JSON data the tests read back to see what each request
 * stored. The first test walks from the card list to the add form and the bank chooser, then to
 * the details form with its area popup and branch list, and back to the list. The other two tests
 * check refusals. fill must run first, because it returns the details form that pickArea and
 * pickBranch act on, and setUp signs in before every test.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.widget.wheel.CityPicker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static com.first.youmishenghuo.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddBankActivityTest extends TestServer {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts signed in as the member whose cards the
        // server holds; card() reads those cards from the same server.
        signIn(server, "13800000002");
    }

    @Test
    public void aCardIsAddedWithItsAreaAndBranch() {
        // setup() takes the list screen through create, start and resume, and the wait lets its
        // card list get an adapter before the title bar is touched.
        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        waitFor(() -> ((ListView) bank.findViewById(R.id.bank_lv)).getAdapter() != null);
        ((ViewGroup) bank.getTitlebar().getChildAt(1)).getChildAt(0).performClick();   // the title's +
        AddBankActivity add = next(AddBankActivity.class);

        add.findViewById(R.id.ll_bank_show).performClick();
        BankCanUsedListActivity banks = next(BankCanUsedListActivity.class);
        // The bank chooser lists four banks in this order; rows() joins the texts of every row, so
        // a row showing more than its name would break this list.
        assertEquals(Arrays.asList("中国工商银行", "中国建设银行", "招商银行", "中国农业银行"), rows(banks));
        ((SearchView) banks.findViewById(R.id.searchview)).setQuery("建设", true);
        // Submitting the query narrows the four rows to the one whose name contains it.
        assertEquals(Arrays.asList("中国建设银行"), rows(banks));

        // No row of the search was tapped; the form still shows 中国工商银行 for this card number.
        AddBankInfoActivity info = fill(add, "6222080000009994", "王董事");
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("王董事", "6222080000009994", "中国工商银行")));
        pickArea(info);
        // pickArea's three picked levels appear in the area field joined by hyphens.
        assertEquals("广东省-深圳市-南山区", text(info, R.id.et_card_area));
        pickBranch(info);
        assertEquals("中国工商银行深圳科技园支行", text(info, R.id.et_card_child_bank));

        info.findViewById(R.id.tv_sure).performClick();
        next(MyBankActivity.class);
        // The toast is read only after the list screen has opened again.
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        // card() scans the server's stored cards, so these checks see what the request actually
        // saved; the new card is not made the default.
        JsonObject card = card("6222080000009994");
        assertEquals(1002, card.get("memberId").getAsInt());
        assertEquals("王董事", card.get("cardHolderName").getAsString());
        assertEquals("南山区", card.get("area").getAsString());
        assertEquals(11, card.get("netWorkId").getAsInt());
        assertFalse(card.get("isDefault").getAsBoolean());
    }

    @Test
    public void theFormRefusesWhatIsMissingOrWrong() {
        AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        View nextButton = add.findViewById(R.id.add_bank_next);
        // With both fields empty the missing number is reported first; each later tap clears one
        // more check, in the order number, number validity, holder.
        nextButton.performClick();
        assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6222080000009995");
        nextButton.performClick();
        assertEquals("银行卡号填写错误", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6011000000000004");
        nextButton.performClick();
        assertEquals("请填写持卡人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_have)).setText("王董事");
        nextButton.performClick();
        // Waited for rather than asserted at once, since this toast comes later than the three
        // above.
        waitFor(() -> "暂不支持该银行卡，请更换其他银行卡".equals(ShadowToast.getTextOfLatestToast()));

        AddBankInfoActivity info = fill(add, "6222080000009994", "王董事");
        // The form is refused first with no area, then with an area but no branch; a branch is
        // never picked here.
        info.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());
        pickArea(info);
        info.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写开户支行", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no card with this number is stored.
        assertNull(card("6222080000009994"));
    }

    @Test
    public void aCardAlreadyBoundIsRefused() {
        // Gives an existing stored card the number about to be added, so the server already holds
        // it when the form is confirmed.
        card("6222020000001234").addProperty("bankCardNo", "6222080000009994");
        AddBankInfoActivity info = fill(Robolectric.buildActivity(AddBankActivity.class).setup().get(), "6222080000009994", "王董事");
        pickArea(info);
        pickBranch(info);
        info.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        // No new screen starts after the refusal, and the server still holds exactly two cards.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, server.data().getAsJsonArray("bankCards").size());
    }

    /** Types the card number and holder, taps 下一步; the bank's form it opens. */
    private static AddBankInfoActivity fill(AddBankActivity add, String number, String holder) {
        ((EditText) add.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) add.findViewById(R.id.et_card_have)).setText(holder);
        // The typed holder and number are carried into the form, where the first test reads them
        // back.
        add.findViewById(R.id.add_bank_next).performClick();
        return next(AddBankInfoActivity.class);
    }

    /** Picks 广东省 深圳市 南山区 in the area popup and confirms. */
    private static void pickArea(AddBankInfoActivity info) {
        info.findViewById(R.id.et_card_area).performClick();
        // The area picker is a popup window, found as the application's latest one rather than
        // through the activity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CityPicker) popup.findViewById(R.id.citypicker)).setAddress("广东省", "深圳市", "南山区");
        popup.findViewById(R.id.tv_ok).performClick();
    }

    /** Opens the branch list, taps its first row and 确定, and hands the choice back. */
    private static void pickBranch(AddBankInfoActivity info) {
        info.findViewById(R.id.et_card_child_bank).performClick();
        BankBreakListActivity branches = next(BankBreakListActivity.class);
        ListView list = branches.findViewById(R.id.lv_break_bank);
        // Branches load after the list opens, so the first row can only be drawn after this wait.
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // 确定 is found by its text in the branch screen's title bar, and it sets the result for the
        // row tapped.
        withText(branches.getTitlebar(), "确定").performClick();
        // Robolectric does not pass a result between activities by itself; this hands the branch
        // screen's result code and intent to the form as if it had returned.
        shadowOf(info).receiveResult(branches.getIntent(), shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
    }

    private static List<String> rows(BankCanUsedListActivity banks) {
        ListView list = banks.findViewById(R.id.lv_break_bank);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is drawn fresh by the adapter, and all of its texts are appended in row
            // order.
            names.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return names;
    }

    private static String text(AddBankInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first stored card with this number, or null when none matches, which the second
     * test relies on.
     */
    private JsonObject card(String number) {
        for (JsonElement c : server.data().getAsJsonArray("bankCards")) {
            if (c.getAsJsonObject().get("bankCardNo").getAsString().equals(number)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }
}
