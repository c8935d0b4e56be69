/*
 * Tests registration and password reset through the SMS-code screens opened from the login screen,
 * checking the users table on the server after each. requestCode types the phone, taps the code
 * button and waits until the server has recorded a code for that number; fill then types phone,
 * code and one password into both password fields and submits. Registration is tried first with a
 * wrong code, which must start nothing and create no user, then with the real code.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.ForGetActivity;
import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.RegisterActivity;
import com.welrodor.business.view.activity.UploadDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: register and reset the password with an SMS code. */
public class SmsCodeTest extends AppTestCase {

    private <T extends Activity> T openFromLogin(int button, Class<T> cls) {
        LoginActivity login = open(LoginActivity.class, null);
        waitForLoading();
        click(login, button);
        return open(cls, nextStarted(login));
    }

    private void fill(Activity activity, String phone, String code, String password) {
        type(activity, R.id.tv_phone, phone);
        type(activity, R.id.tv_code, code);
        type(activity, R.id.tv_password, password);
        // Both password fields get the same value, so only the code decides whether the submit
        // succeeds.
        type(activity, R.id.tv_new_password, password);
        click(activity, R.id.login);
    }

    private String requestCode(Activity activity, String phone) {
        type(activity, R.id.tv_phone, phone);
        click(activity, R.id.tv_getCode);
        waitUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /**
     * Scans the users table for the phone and returns null when no row has it, which the
     * failed-registration check relies on.
     */
    private JsonObject user(String phone) {
        for (JsonObject user : server.state().table("users")) {
            if (phone.equals(user.get("phone").getAsString())) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void registersWithCodeAndLandsOnApplicationForm() {
        RegisterActivity activity = openFromLogin(R.id.tv_register, RegisterActivity.class);
        String code = requestCode(activity, "13900000009");
        // Picks a code certain to differ from the real one: 000000, or 111111 when the real code
        // is 000000.
        fill(activity, "13900000009", code.equals("000000") ? "111111" : "000000", "abc123");
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(user("13900000009"));

        fill(activity, "13900000009", code, "abc123");
        Intent next = waitStarted(activity);
        assertEquals(UploadDataActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = user("13900000009");
        assertEquals("abc123", user.get("password").getAsString());
        // The new user's id is passed on as "data", and "type" is 第一次, first time.
        assertEquals(user.get("id").getAsString(), next.getStringExtra("data"));
        assertEquals("第一次", next.getStringExtra("type"));
        assertTrue(ShadowToast.showedToast("注册成功"));
        // After a successful registration the screen shows a toast and finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetsForgottenPasswordWithCode() {
        ForGetActivity activity = openFromLogin(R.id.tv_forget, ForGetActivity.class);
        fill(activity, "13800000001", requestCode(activity, "13800000001"), "654321");
        waitForToast("修改成功");
        assertTrue(activity.isFinishing());
        assertEquals("654321", user("13800000001").get("password").getAsString());
    }
}
