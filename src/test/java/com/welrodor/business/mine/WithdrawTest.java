/*
 * Tests the withdrawal screen, opened with a balance of 500.0 in its "data" extra, against the
 * shop's accountPoint and the server's withdrawals and banks tables. openWithdraw waits until the
 * fee notice and the seeded payout account are shown; withdraw types an amount, checks that the
 * confirm dialog quotes a 10% fee and confirms it. The tests cover a withdrawal plus an
 * over-balance refusal, binding an account for another payout type through the popup, and adding
 * and choosing a bank card; each checks which bank id the withdrawal row records.
 */
package com.welrodor.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrodor.business.AppTestCase;
import com.welrodor.business.R;
import com.welrodor.business.view.activity.AddBankCardActivity;
import com.welrodor.business.view.activity.BankCardListActivity;
import com.welrodor.business.view.activity.ChoosePayActivity;
import com.welrodor.business.view.activity.TiXianActivity;
import com.welrodor.business.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Withdrawal (TiXianActivity), its payout accounts and bank cards. */
public class WithdrawTest extends AppTestCase {

    /** Opened as MainActivity opens it, with the dashboard's balance. */
    private TiXianActivity openWithdraw() {
        storeLogin();
        TiXianActivity a = open(TiXianActivity.class, new Intent().putExtra("data", "500.0"));
        // Both the fee notice and the account number come from the server after opening, so both
        // are awaited before any typing.
        waitUntil(() -> text(a, R.id.tv_tishi).equals("温馨提示:平台需收取10%用于宣传推广")
                && text(a, R.id.number).equals("wangfang@example.com"));
        return a;
    }

    /**
     * fee is the dialog's text for 10% of money with two decimals: 100 gives 10.00, 450 gives
     * 45.00.
     */
    private void withdraw(TiXianActivity a, String money, String fee) {
        type(a, R.id.money, money);
        click(a, R.id.confirm);
        ConfirmDialog dialog = ConfirmDialog.dialog;
        assertEquals("需扣除宣传推广费" + fee + "元", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        // The withdrawal request is only sent once tv_right confirms the dialog.
        dialog.findViewById(R.id.tv_right).performClick();
    }

    private double balance() {
        return server.state().row("shops", 1).get("accountPoint").getAsDouble();
    }

    @Test
    public void withdrawalLowersTheBalanceAndOverBalanceGetsServerMessage() {
        TiXianActivity a = openWithdraw();
        withdraw(a, "100", "10.00");
        waitUntil(() -> a.findViewById(R.id.lin_cg).getVisibility() == View.VISIBLE);
        // The balance drops by the amount alone: 500 minus 100 leaves 400, with no fee taken from
        // accountPoint.
        assertEquals(400.0, balance(), 0.001);
        JsonObject w = server.state().table("withdrawals").get(0);
        // bankId 1 is the seeded account shown on opening.
        assertEquals(1, w.get("bankId").getAsInt());
        assertEquals(100.0, w.get("money").getAsDouble(), 0.001);

        // A second screen opened with the old balance: the server refuses what it no longer holds.
        TiXianActivity again = openWithdraw();
        // 450 passes against the 500 this screen was given but exceeds the 400 stored, so only the
        // server can refuse it.
        withdraw(again, "450", "45.00");
        waitForToast("可提现余额不足");
        // After the refusal the form stays shown and the balance is unchanged.
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_tx).getVisibility());
        assertEquals(400.0, balance(), 0.001);
    }

    @Test
    public void bindWeChatAccountThroughThePopupAndWithdrawToIt() {
        TiXianActivity a = openWithdraw();
        click(a, R.id.m_card);
        // The popup's view is kept and clicked again after the popup is reopened below, which
        // relies on the same view being reused.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_wx).performClick();
        waitUntil(() -> text(a, R.id.number).equals("未绑定"));
        assertEquals("微信", text(a, R.id.name));
        // The icon is checked by the resource its drawable was created from.
        assertEquals(R.mipmap.wxp, shadowOf(((ImageView) a.findViewById(R.id.iv_pay)).getDrawable()).getCreatedFromResId());
        // Nothing bound for WeChat: no account to withdraw to.
        type(a, R.id.money, "50");
        click(a, R.id.confirm);
        // With nothing bound, confirm only shows this toast; the later check that the first
        // withdrawal row uses the new account shows none was made here.
        waitForToast("请选择银行卡");
        // 绑定/修改账号 opens on the type shown.
        click(a, R.id.m_card);
        popup.findViewById(R.id.tv_edit).performClick();
        ChoosePayActivity pay = open(ChoosePayActivity.class, nextStarted(a));
        type(pay, R.id.tv_account, "wx_wangfang");
        click(pay, R.id.tv_confirm);
        waitForToast("绑定成功");
        assertTrue(pay.isFinishing());
        waitUntil(() -> text(a, R.id.name).equals("微信") && text(a, R.id.number).equals("wx_wangfang"));
        List<JsonObject> banks = server.state().table("banks");
        // Binding adds a second banks row and leaves the seeded one and its account number
        // unchanged.
        assertEquals(2, banks.size());
        assertEquals("微信", banks.get(1).get("bankName").getAsString());
        assertEquals("wangfang@example.com", banks.get(0).get("accountNumber").getAsString());
        // The withdrawal goes to the account shown.
        withdraw(a, "50", "5.00");
        waitUntil(() -> a.findViewById(R.id.lin_cg).getVisibility() == View.VISIBLE);
        // The ids are compared as JSON elements, so the type and the value must both match the
        // banks row.
        assertEquals(banks.get(1).get("id"), server.state().table("withdrawals").get(0).get("bankId"));
    }

    @Test
    public void addBankCardAndChooseItForTheWithdrawal() {
        TiXianActivity a = openWithdraw();
        click(a, R.id.choose_card);
        BankCardListActivity list = open(BankCardListActivity.class, nextStarted(a));
        ListView lv = list.findViewById(R.id.listView);
        // The card list starts with the one seeded account.
        waitUntil(() -> lv.getAdapter().getCount() == 1);

        click(list, R.id.tv_right);
        AddBankCardActivity add = open(AddBankCardActivity.class, nextStarted(list));
        type(add, R.id.tv_name, "王芳");
        type(add, R.id.tv_address, "招商银行");
        type(add, R.id.tv_number, "6225880000000001");
        click(add, R.id.tv_right);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // Runs main-looper tasks posted with delays of up to 100 ms before the list count is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        // Row 1 is the new card, with the bank name in text1 and the card number in text2.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("招商银行", text(row, android.R.id.text1));
        assertEquals("6225880000000001", text(row, android.R.id.text2));

        lv.performItemClick(row, 1, 1);
        // Clicking a card finishes the list, and the withdrawal screen then shows that card.
        assertTrue(list.isFinishing());
        assertEquals("招商银行", text(a, R.id.name));
        assertEquals("6225880000000001", text(a, R.id.number));
        withdraw(a, "20", "2.00");
        waitUntil(() -> a.findViewById(R.id.lin_cg).getVisibility() == View.VISIBLE);
        // The new card is banks row index 1, and the withdrawal records its id.
        int card = server.state().table("banks").get(1).get("id").getAsInt();
        assertEquals(card, server.state().table("withdrawals").get(0).get("bankId").getAsInt());
    }
}
