/*
 * Checks which screen the app's launcher entry opens. launch() asks the package manager for the
 * launcher intent, loads the target activity class by name and opens it with AppTestCase's open
 * helper. With no saved login, the login screen stays open and shows its phone field. After
 * storeLogin, the same screen starts MainActivity at once, finishes itself and sets
 * MyApplication.phone.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welrodor.business.view.activity.LoginActivity;
import com.welrodor.business.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

    /**
     * The launcher intent is resolved instead of naming LoginActivity, so the test follows
     * whichever activity the manifest marks as launcher.
     */
    private Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welrodor.business");
        return open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    @Test
    public void launcherOpensLoginWithNoStoredLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.tv_phone).isShown());
    }

    @Test
    public void storedLoginGoesStraightToDashboard() throws Exception {
        storeLogin();
        Activity activity = launch();
        // The redirect is read with nextStarted right after open, so it has to happen while the
        // screen is being opened.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("13800000001", MyApplication.phone);
    }
}
