/*
 * These tests cover withdrawals against TestServer. The withdraw screen is opened from the mine
 * tab once its drawable amount has loaded. The card is changed through MyBankActivity behind a pay
 * password, and the picked card is handed back with receiveResult. An amount is then confirmed in
 * an alert dialog and followed to the result, records and detail screens. The server's withdrawals
 * list is read directly, and sizes taken before an action show that a refused or redirected
 * request stored nothing.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CashDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mybank.MyBankActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.MineAccountActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.typePayPassword;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskCashActivityTest extends TestServer {

    /** Withdraws to another card than the default one, then finds the withdrawal in the records and its detail. */
    @Test
    public void aWithdrawalToTheChosenCardIsRecordedAndShown() {
        AskCashActivity ask = openWithdraw("13800000002");
        // The wait is for the default card to load before it is changed, so later text checks
        // compare against a loaded screen.
        waitFor(() -> "尾号1234".equals(text(ask, R.id.tv_bank_card)));
        assertEquals("中国工商银行", text(ask, R.id.tv_bank_name));

        ask.findViewById(R.id.ll_bank_card_change).performClick();
        MyBankActivity bank = next(MyBankActivity.class);
        ListView cards = bank.findViewById(R.id.bank_lv);
        waitFor(() -> cards.getAdapter() != null);
        // Position 1 is the second card. Tapping its ll_all picks it, and bank finishes only after
        // the pay password is typed.
        cards.getAdapter().getView(1, null, cards).findViewById(R.id.ll_all).performClick();
        typePayPassword("123456");
        waitFor(bank::isFinishing);
        // This hands the picked card back to ask, which then shows its bank and last digits.
        shadowOf(ask).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertEquals("招商银行", text(ask, R.id.tv_bank_name));
        assertEquals("尾号5678", text(ask, R.id.tv_bank_card));

        withdraw(ask, "100");
        CashResultActivity result = next(CashResultActivity.class);
        // last gives the newest entry, the one this withdrawal added. Its bankCardId 2 is the card
        // picked above.
        JsonObject drawn = last("withdrawals");
        assertEquals(100, drawn.get("amount").getAsDouble(), 0);
        assertEquals(0, drawn.get("state").getAsInt());
        assertEquals(2, drawn.get("bankCardId").getAsInt());

        // back_sure on the result screen leads on to the records list.
        result.findViewById(R.id.back_sure).performClick();
        CashDetailActivity records = next(CashDetailActivity.class);
        ListView rows = records.findViewById(R.id.lv_cash_detail);
        waitFor(() -> rows.getAdapter() != null);
        View newest = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(newest).containsAll(Arrays.asList("100.00", "审核中")));
        // The click goes to the row view the adapter built, and that view's own listener opens the
        // detail screen.
        newest.performClick();
        CashInfoActivity info = next(CashInfoActivity.class);
        waitFor(() -> "提现金额：100.00".equals(text(info, R.id.tv_cash_total)));
        assertEquals("审核中", text(info, R.id.tv_state));
        assertEquals("到账银行：招商银行", text(info, R.id.tv_bank_name));
        assertEquals("申请时间：" + drawn.get("addTime").getAsString(), text(info, R.id.tv_cash_time));
        // The reason row is hidden while the withdrawal is pending. CashInfoActivityTest covers
        // the refused case, where it shows.
        assertEquals(View.GONE, info.findViewById(R.id.ll_reason).getVisibility());
    }

    @Test
    public void moreThanCanBeDrawnIsRefused() {
        AskCashActivity ask = openWithdraw("13800000002");
        // BigDecimal adds one cent without binary rounding, and toPlainString keeps it out of
        // exponent form. For example, 1250.50 becomes "1250.51".
        String more = new BigDecimal(text(ask, R.id.tv_money)).add(new BigDecimal("0.01")).toPlainString();
        int before = server.data().getAsJsonArray("withdrawals").size();
        ((EditText) ask.findViewById(R.id.et_money)).setText(more);
        ask.findViewById(R.id.back_money_sure).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // The request is refused before the confirm dialog: no dialog was shown and nothing was
        // stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(before, server.data().getAsJsonArray("withdrawals").size());
    }

    /** Withdrawals are paid to WeChat: a member with no OpenId is sent to bind it. */
    @Test
    public void aMemberWithoutOpenIdIsSentToBindWechat() {
        AskCashActivity ask = openWithdraw("13800000003");
        int before = server.data().getAsJsonArray("withdrawals").size();
        withdraw(ask, "10");
        NoOpenIdActivity noOpenId = next(NoOpenIdActivity.class);
        // ask closes as it opens the bind-WeChat screen, and the unchanged count shows no
        // withdrawal was stored.
        assertTrue(ask.isFinishing());
        assertEquals(before, server.data().getAsJsonArray("withdrawals").size());
        noOpenId.findViewById(R.id.tv_bind).performClick();
        next(MineAccountActivity.class);
    }

    /** Signs in and taps 提现 on the mine tab once it shows what can be drawn. */
    private AskCashActivity openWithdraw(String phone) {
        View mine = mineTab(signIn(server, phone));
        TextView drawable = mine.findViewById(R.id.tv_commion);
        // The wait lasts until the text is only digits and dots, that is, a loaded amount. That
        // same text must then appear as ask's tv_money.
        waitFor(() -> drawable.getText().toString().matches("[\\d.]+"));
        mine.findViewById(R.id.tv_tixian).performClick();
        AskCashActivity ask = next(AskCashActivity.class);
        assertEquals(drawable.getText().toString(), text(ask, R.id.tv_money));
        return ask;
    }

    /** Types the amount, taps 确定 and confirms. */
    private static void withdraw(AskCashActivity ask, String amount) {
        ((EditText) ask.findViewById(R.id.et_money)).setText(amount);
        ask.findViewById(R.id.back_money_sure).performClick();
        // The confirm is the dialog's negative button. getLatestAlertDialog gives null when no
        // dialog was shown, so amounts refused before the dialog must not go through this helper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    private JsonObject last(String list) {
        // On an empty list the index is -1 and get throws.
        return server.data().getAsJsonArray(list).get(server.data().getAsJsonArray(list).size() - 1).getAsJsonObject();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
