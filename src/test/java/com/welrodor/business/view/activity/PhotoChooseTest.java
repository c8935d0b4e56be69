/*
 * Drives Photoselectdialogactivity through AppTestCase's open, nextStarted and waitForToast and
 * through Robolectric shadows. Without permissions, the first open requests one and stays open.
 * With camera and storage granted, it starts a gallery pick, passes the chosen Uri to a crop
 * intent, and on crop success finishes with result code 4 and the crop output path in "filepath".
 * Other tests check that a refused camera leads to neither repeated requests nor a second gallery,
 * and that a gallery answer with no photo shows a toast and keeps the screen open.
 */
package com.welrodor.business.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
        // Only that some permission was requested is checked, not which one.
        assertNotNull(shadowOf(choose).getLastRequestedPermission());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void galleryPhotoIsCroppedAndReturned() {
        // Granting all three before opening lets the screen go straight to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photoselectdialogactivity choose = open(Photoselectdialogactivity.class, null);
        Intent gallery = nextStarted(choose);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(choose.getCacheDir(), "shop.jpg");
        // The file is never written; the test only follows its Uri into the crop intent.
        shadowOf(choose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(choose);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop's output Uri is read back so the returned path can be matched against it.
        Uri output = crop.getParcelableExtra("output");
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(4, shadowOf(choose).getResultCode());
        assertEquals(output.getPath(), shadowOf(choose).getResultIntent().getStringExtra("filepath"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void eachPermissionIsAskedOnceAndTheGalleryOpensOnce() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Photoselectdialogactivity choose = open(Photoselectdialogactivity.class, null);
        // The camera is refused; storage, dropped while the camera's request was open, is asked now.
        choose.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // This is the storage request made after the camera refusal; granting it must not lead to
        // another request.
        Object asked = shadowOf(choose).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        choose.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertSame(asked, shadowOf(choose).getLastRequestedPermission());
        int galleries = 0;
        // nextStarted gives null once no started intents remain, which ends the loop; of all the
        // started intents, exactly one may be a gallery pick.
        for (Intent i; (i = nextStarted(choose)) != null; ) {
            galleries += Intent.ACTION_PICK.equals(i.getAction()) ? 1 : 0;
        }
        assertEquals(1, galleries);
    }

    @Test
    public void aGalleryAnswerWithoutAPhotoIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photoselectdialogactivity choose = open(Photoselectdialogactivity.class, null);
        // An OK result with an empty Intent carries no data Uri.
        shadowOf(choose).receiveResult(nextStarted(choose), Activity.RESULT_OK, new Intent());
        waitForToast("获取照片失败,请重新选择");
        // The screen stays open so the user can choose again.
        assertFalse(choose.isFinishing());
    }
}
