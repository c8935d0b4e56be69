/*
 * Tests the account screen and customer service against the server's data. The first test logs in
 * through the login screen so the account screen shows that phone, then tries a password change
 * with a wrong old password, which must leave the stored password alone, before a correct one. The
 * second reads the FAQ list, expands its first group and follows the service phone from the screen
 * through its confirm dialog to a dial or call intent.
 */
package com.welrodor.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welrodor.business.AppTestCase;
import com.welrodor.business.MyApplication;
import com.welrodor.business.R;
import com.welrodor.business.view.activity.ChangePasswordActivity;
import com.welrodor.business.view.activity.CustomerServiceActivity;
import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.ZhangHuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The account screen with its password change, and customer service. */
public class AccountTest extends AppTestCase {

    /**
     * Reads the password of users row 1, the account this login uses, from the server so each
     * step's effect is checked there.
     */
    private String password() {
        return server.state().row("users", 1).get("password").getAsString();
    }

    @Test
    public void accountShowsPhoneAfterLoginAndChangesPassword() {
        // Clearing the static phone first means the account screen can only show the number this
        // login sets.
        MyApplication.phone = null;
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.tv_phone, "13800000001");
        type(login, R.id.tv_password, "123456");
        click(login, R.id.login);
        // The login screen finishing marks a successful login; the account screen is then opened
        // directly.
        waitUntil(login::isFinishing);

        ZhangHuActivity account = open(ZhangHuActivity.class, null);
        assertEquals("13800000001", text(account, R.id.tv_phone));
        click(account, R.id.change_password);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, nextStarted(account));
        type(change, R.id.Password, "111111");
        type(change, R.id.newPassword, "654321");
        click(change, R.id.login);
        waitForToast("原密码错误");
        assertEquals("123456", password());

        // Only the old password is retyped; newPassword still holds 654321 from the failed try.
        type(change, R.id.Password, "123456");
        click(change, R.id.login);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("654321", password());
    }

    @Test
    public void customerServiceShowsFaqAndDialsTheServerPhone() {
        storeLogin();
        CustomerServiceActivity a = open(CustomerServiceActivity.class, null);
        ExpandableListView faq = a.findViewById(R.id.expandable_list);
        ExpandableListAdapter adapter = faq.getExpandableListAdapter();
        assertEquals("常见问题", text(adapter.getGroupView(0, false, null, faq), R.id.tv_group_title));
        // Clicking group 0 expands it, and its first child's text begins with the first FAQ
        // question.
        faq.performItemClick(adapter.getGroupView(0, false, null, faq), 0, 0);
        assertTrue(faq.isGroupExpanded(0));
        assertTrue(adapter.getChild(0, 0).toString().startsWith("Q:账户现金提现什么时候到个人支付宝或微信钱包？"));

        // The phone number arrives from the server after the screen opens, so the test waits for
        // it before clicking.
        waitUntil(() -> "4000000000".equals(text(a, R.id.tv_phone)));
        click(a, R.id.ll_phone);
        android.app.Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", text(call.getWindow().getDecorView(), R.id.text_content));
        call.findViewById(R.id.text_sure).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
        // Either a dial or a direct-call intent passes, as long as it targets tel:4000000000.
        assertTrue(Intent.ACTION_DIAL.equals(dial.getAction()) || Intent.ACTION_CALL.equals(dial.getAction()));
    }
}
