/*
 * Shows ConfirmDialog through its static showDialog on a Robolectric activity and reads the open
 * dialog from the static ConfirmDialog.dialog field. Each button tap, after the main looper is
 * idled, must close the dialog. The left listener fires when one is given, a null left listener
 * just closes, and the right listener fires. Once the activity is finishing, showDialog shows
 * nothing and the field stays null.
 */
package com.welrodor.business.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welrodor.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ConfirmDialog.showDialog, as the screens use it: its buttons reach their listeners and close it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private void tap(ConfirmDialog d, int id) {
        d.findViewById(id).performClick();
        // Idling the main looper runs any posted dismiss work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    private ConfirmDialog show(ConfirmDialog.OnLeftListener left) {
        ConfirmDialog.showDialog(activity, "提示", "清空缓存？", "取消", "确定", left, d -> calls.add("right"));
        ConfirmDialog d = ConfirmDialog.dialog;
        assertTrue(d.isShowing());
        assertEquals("清空缓存？", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        return d;
    }

    @Test
    public void confirmDialogButtons() {
        tap(show(d -> calls.add("left")), R.id.tv_left);
        // Closing the dialog clears the static field.
        assertNull(ConfirmDialog.dialog);
        tap(show(null), R.id.tv_left);
        tap(show(null), R.id.tv_right);
        // The null left listener adds nothing, so only these two calls are recorded.
        assertEquals("[left, right]", calls.toString());

        activity.finish();
        ConfirmDialog.showDialog(activity, "提示", "m", "取消", "确定", null, d -> calls.add("late"));
        assertNull(ConfirmDialog.dialog);
    }
}
