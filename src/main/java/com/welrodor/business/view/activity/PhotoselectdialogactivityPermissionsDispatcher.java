/*
 * Routes the three permission sets of Photoselectdialogactivity: camera (code 0), storage (code 1)
 * and all three together (code 2). Each check method calls the activity's matching method at once
 * when every listed permission is held. Otherwise it asks the system, and the answer comes back
 * through the activity's onRequestPermissionsResult. onRequestPermissionsResult then picks, by
 * code, the granted, never-ask-again or denied handler.
 */
package com.welrodor.business.view.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PhotoselectdialogactivityPermissionsDispatcher {

  /**
   * The activity tests for code 0 so it can follow the camera answer with a storage request.
   */
  private static final int REQUEST_ONCAMERANEEDSPERMISSION = 0;

  private static final String[] PERMISSION_ONCAMERANEEDSPERMISSION = new String[] {"android.permission.CAMERA"};

  private PhotoselectdialogactivityPermissionsDispatcher() {
  }

  static void OnCameraNeedsPermissionWithPermissionCheck(@NonNull Photoselectdialogactivity  target) {
    // hasSelfPermissions is true only when every permission in the array is granted.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERANEEDSPERMISSION)) {
      target.OnCameraNeedsPermission();
    }
    else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEEDSPERMISSION, REQUEST_ONCAMERANEEDSPERMISSION);
    }
  }



  private static final int REQUEST_ONNEEDSSTORAGEPERMISSION = 1;

  /**
   * Both storage permissions are asked for together, and the grant path needs both.
   */
  private static final String[] PERMISSION_ONNEEDSSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void OnNeedsStoragePermissionWithPermissionCheck(@NonNull Photoselectdialogactivity  target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSSTORAGEPERMISSION)) {
      target.OnNeedsStoragePermission();
    }
    else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSSTORAGEPERMISSION, REQUEST_ONNEEDSSTORAGEPERMISSION);
    }
  }



  private static final int REQUEST_NEEDSPERMISSSIONS = 2;

  private static final String[] PERMISSION_NEEDSPERMISSSIONS = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void needspermisssionsWithPermissionCheck(@NonNull Photoselectdialogactivity  target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSSIONS)) {
      target.needspermisssions();
    }
    else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSSIONS, REQUEST_NEEDSPERMISSSIONS);
    }
  }


  static void onRequestPermissionsResult(@NonNull Photoselectdialogactivity  target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCAMERANEEDSPERMISSION:
        // verifyPermissions needs every entry in grantResults to be granted, so a single refusal
        // counts as denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.OnCameraNeedsPermission();
        } else {
          // After a refusal, a false rationale flag is read as the user having chosen not to be
          // asked again, which goes to the never-ask handler. Otherwise the plain denied handler
          // runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERANEEDSPERMISSION)) {
            target.OnCameraNeverAskAgain();
          } else {
            target.OnCameraPermissionDenied();
          }
        }
        break;
      case REQUEST_ONNEEDSSTORAGEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.OnNeedsStoragePermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDSSTORAGEPERMISSION)) {
            target.OnNeverStoageAgain();
          } else {
            target.OnShowStorageDenied();
          }
        }
        break;
      case REQUEST_NEEDSPERMISSSIONS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needspermisssions();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSSIONS)) {
            target.OnNeverAskAagain();
          } else {
            target.OnPermissionDenieds();
          }
        }
        break;
      // Unknown codes are ignored.
      default:
        break;
    }
  }
}
