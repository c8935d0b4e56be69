/*
 * Gets one picture from the camera or the gallery, passes it through the system crop activity and
 * returns the cropped file's absolute path under "filepath" with result code 4. On start, the
 * generated dispatcher asks for camera access and then storage access. The storage handlers open
 * the gallery whether access is granted or refused. Request codes chain the steps: 1 is the camera
 * shot, 2 the gallery pick and 3 the crop. currentfile carries the file from one step to the next,
 * first the source and then the crop output.
 */
package com.welrodor.business.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

import com.welrodor.business.R;
import com.welrodor.business.model.utils.ImageUtils;
import com.welrodor.business.model.utils.ToastUtil;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class Photoselectdialogactivity extends BaseActivity {

    /**
     * Set in on_click for a camera shot and replaced by the crop output before request 3, so its
     * value must last until the crop result arrives.
     */
    private File currentfile;
    private Intent i;

    @Override
    protected int getLayout() {
        return R.layout.photo_choose_dialog_null;
    }

    @Override
    public void initView() {
        PhotoselectdialogactivityPermissionsDispatcher.OnCameraNeedsPermissionWithPermissionCheck(this);
        PhotoselectdialogactivityPermissionsDispatcher.OnNeedsStoragePermissionWithPermissionCheck(this);
    }

    @Override
    public void initData() {

    }


    /**
     * dialog_layout closes without a result, openCamera shoots into a fixed file, and openPhones
     * opens the gallery under request 2.
     */
    public void on_click(View view){
            switch(view.getId()){
                case R.id.dialog_layout:
                    finish();
                    break;
                case R.id.openCamera:
                    // Photos go in a folder named after the package at the root of external
                    // storage, created on first use.
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getPackageName());
                    if(!dir.exists()){          dir.mkdirs();
                    }                  currentfile=new File( dir.getAbsolutePath()+"/timplefile.jpg");
                    // A leftover photo from an earlier shot is deleted, so the file read after
                    // request 1 holds this shot.
                    if(currentfile.exists()){            currentfile.delete();
                    }
                    ImageUtils.pickphotofromcamera(this,1,currentfile);
                    break;
                case R.id.openPhones:
                    ImageUtils.pickphotofromlocal(this,2);
                    break;
                default:break;
            }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop step ends here without any change.
        if(resultCode==RESULT_CANCELED){
            return;
        }
        // 1: taken with the camera, 2: picked from the gallery, 3: cropped
        if(requestCode==1||data!=null){
            try {
                switch (requestCode){
                    case 2:
                        i= new Intent("com.android.camera.action.CROP");
                        Uri uri= ImageUtils.getPhotoPath(this,data);
                        // The picked image is the crop source. currentfile is then pointed at a
                        // new output named by the current time in milliseconds, so each crop
                        // writes a separate file.
                        currentfile=new File(uri.getPath());
                        i.setDataAndType(Uri.fromFile(currentfile), "image/*");
                        currentfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getPackageName(),System.currentTimeMillis()+".jpg");
                        // The output folder is created before the crop activity writes into it.
                        currentfile.getParentFile().mkdirs();
                        i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(currentfile));
                        startActivityForResult(i, 3);
                        break;
                    case 1:
                        i = new Intent("com.android.camera.action.CROP");
                        // Here the crop source is the fixed file the camera wrote, set in
                        // on_click.
                        i.setDataAndType(Uri.fromFile(currentfile), "image/*");
                        currentfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getPackageName(),System.currentTimeMillis()+".jpg");
                        currentfile.getParentFile().mkdirs();
                        i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(currentfile));
                        startActivityForResult(i, 3);

                        break;
                    case 3:
                        i=new Intent();
                        i.putExtra("filepath",currentfile.getAbsolutePath());
                        // Code 4 is the success signal, so a caller must test for 4 rather than
                        // RESULT_OK.
                        setResult(4,i);
                        finish();
                        break;
                }
            }catch (Exception e){
                // No path from the gallery or no crop app: the two choices stay open for another try.
                ToastUtil.showToast("获取照片失败,请重新选择");
            }
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needspermisssions(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result is a request dropped while another was open, as initView's storage
        // request is while the camera's (code 0) is: no answer, and asking again would loop.
        if (grantResults.length == 0) {
            return;
        }
        PhotoselectdialogactivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);

        // Once the camera's answer is in, storage is asked for if still missing. Nothing else is
        // asked again: a refusal ends here, and the gallery opens once.
        if (requestCode == 0 && !PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PhotoselectdialogactivityPermissionsDispatcher.OnNeedsStoragePermissionWithPermissionCheck(this);
        }
    }

    @OnPermissionDenied({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void OnPermissionDenieds(){

    }

    @OnNeverAskAgain({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void OnNeverAskAagain(){
    }


    /**
     * A grant needs no action here, since the camera starts only from the openCamera button.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void OnCameraNeedsPermission(){


    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void OnCameraPermissionDenied(){
       // A refusal only warns, and the camera choice stays available.
       ToastUtil.showToast("开启摄像头权限获取失败,可能会导致获取照片异常");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void OnCameraNeverAskAgain(){
        ToastUtil.showToast("开启摄像头权限获取失败,可能会导致获取照片异常");

    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void OnNeedsStoragePermission(){
        // Runs on a grant, and straight from initView when storage is already held, so the gallery
        // opens at once under request 2.
        ImageUtils.pickphotofromlocal(this,2);



    }
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void OnShowStorageDenied(){
        // Even a refusal opens the gallery, after a warning.
        ToastUtil.showToast("读取sdcard权限获取失败,如有异常请检查是否有权限");
        ImageUtils.pickphotofromlocal(this,2);


    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void OnNeverStoageAgain(){
        ToastUtil.showToast("读取sdcard权限获取失败,如有异常请检查是否有权限");
        ImageUtils.pickphotofromlocal(this,2);

    }

}
