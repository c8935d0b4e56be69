package com.welrodor.business.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welrodor.business.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Photoselectdialogactivity: the photo step of the shop application and profile screens. */
public class PhotoChooseTest extends AppTestCase {

    @Test
    public void firstOpenAsksForPermissions() {
        Photoselectdialogactivity choose = open(Photoselectdialogactivity.class, null);
        assertNotNull(shadowOf(choose).getLastRequestedPermission());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void galleryPhotoIsCroppedAndReturned() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photoselectdialogactivity choose = open(Photoselectdialogactivity.class, null);
        Intent gallery = nextStarted(choose);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(choose.getCacheDir(), "shop.jpg");
        shadowOf(choose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(choose);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        Uri output = crop.getParcelableExtra("output");
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(4, shadowOf(choose).getResultCode());
        assertEquals(output.getPath(), shadowOf(choose).getResultIntent().getStringExtra("filepath"));
        assertTrue(choose.isFinishing());
    }
}
