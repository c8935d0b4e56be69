/*
 * Fills in the shop application form the way a user would and checks what reaches the server.
 * apply() opens UploadDataActivity with the caller's extras and waits for the area spinner. It
 * feeds one generated photo to three image slots through direct picker results, returns a map
 * address, types the text fields, submits, and returns the intent of the next screen.
 * assertPending then compares the stored application row, including each uploaded image's bytes,
 * with what was entered. Both a first application and a resubmission after rejection must end
 * pending with status 0.
 */
package com.welrodor.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.MapActivity;
import com.welrodor.business.view.activity.Photoselectdialogactivity;
import com.welrodor.business.view.activity.UploadDataActivity;
import com.welrodor.business.view.activity.UploadDoneActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Job 5: the shop application, first time and again after a rejection. */
public class ShopApplicationTest extends AppTestCase {

    /**
     * These are the photo bytes apply() uploaded; assertPending compares every stored image with
     * them, so it must run after apply.
     */
    private byte[] photo;

    /** Fills the form as the user does and submits it; returns the screen opened next. */
    private Intent apply(Intent caller) throws Exception {
        UploadDataActivity activity = open(UploadDataActivity.class, caller);
        Spinner area = activity.findViewById(R.id.sp_area);
        // The spinner fills from the server with two areas, and the test expects "天河区" to be
        // selected by default.
        waitUntil(() -> area.getCount() == 2);
        assertEquals("天河区", area.getSelectedItem());

        File file = new File(photo("shop.png", 40));
        photo = Files.readAllBytes(file.toPath());
        for (int id : new int[]{R.id.img_shop, R.id.img_card_front, R.id.img_card_back}) {
            click(activity, id);
            Intent pick = nextStarted(activity);
            assertEquals(Photoselectdialogactivity.class.getName(), pick.getComponent().getClassName());
            // The picker's result is delivered directly with code 4 and a "filepath" extra, so the
            // picker screen itself never runs.
            shadowOf(activity).receiveResult(pick, 4, new Intent().putExtra("filepath", file.getAbsolutePath()));
            waitForLoading();
            // The slot shows the chosen photo in place of its camera art.
            ImageView slot = activity.findViewById(id);
            waitUntil(() -> slot.getDrawable() instanceof GlideDrawable);
        }

        click(activity, R.id.tv_address);
        Intent map = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // A RESULT_OK with the address and coordinates fills the address field at once.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("address", "广州市天河区体育东路2号").putExtra("latitude", 23.14).putExtra("longitude", 113.33));
        assertEquals("广州市天河区体育东路2号", text(activity, R.id.tv_address));

        type(activity, R.id.et_shop_name, "陈记小馆");
        type(activity, R.id.et_person, "陈东");
        type(activity, R.id.et_id_card, "440106199001010011");
        click(activity, R.id.tv_submit);
        // Submitting uploads and posts asynchronously, so the test waits for the next screen, and
        // the form finishes itself.
        Intent next = waitStarted(activity);
        assertTrue(activity.isFinishing());
        return next;
    }

    private void assertPending(JsonObject app, int userId) {
        assertEquals(userId, app.get("shopUserId").getAsInt());
        assertEquals(0, app.get("status").getAsInt());
        assertEquals("陈记小馆", app.get("shopName").getAsString());
        assertEquals("陈东", app.get("legalPersonName").getAsString());
        assertEquals("440106199001010011", app.get("idCardNo").getAsString());
        assertEquals("广州市天河区体育东路2号", app.get("address").getAsString());
        assertEquals(23.14, app.get("latitude").getAsDouble(), 1e-9);
        assertEquals(113.33, app.get("longitude").getAsDouble(), 1e-9);
        // The default spinner choices give id 1 for province, city and area.
        assertEquals(1, app.get("provinceId").getAsInt());
        assertEquals(1, app.get("cityId").getAsInt());
        assertEquals(1, app.get("areaId").getAsInt());
        for (String image : new String[]{"headImg", "cardFront", "cardBack"}) {
            // Each image field names a file under image/ on the server, which must hold exactly
            // the chosen photo's bytes.
            assertArrayEquals(photo, server.state().file("image/" + app.get(image).getAsString()));
        }
    }

    @Test
    public void firstApplicationIsPendingOnServer() throws Exception {
        Intent done = apply(new Intent().putExtra("data", "4").putExtra("type", "第一次"));
        assertEquals(UploadDoneActivity.class.getName(), done.getComponent().getClassName());
        JsonObject app = server.state().row("applications", 4);
        assertPending(app, 4);
    }

    @Test
    public void rejectedApplicationIsSubmittedAgain() throws Exception {
        Intent done = apply(new Intent().putExtra("data", "3").putExtra("status", "3").putExtra("type", "第二次"));
        assertEquals(UploadDoneActivity.class.getName(), done.getComponent().getClassName());
        // The table still has three rows, and user 3's row is pending again with its desc cleared
        // to JSON null.
        assertEquals(3, server.state().table("applications").size());
        JsonObject app = server.state().row("applications", 3);
        assertPending(app, 3);
        assertTrue(app.get("desc").isJsonNull());
    }
}
