/*
 * Downloads an APK from a URL into app storage with xUtils and, once the file is saved, opens the
 * system package installer on it; a failed download shows a message and closes the calling screen.
 * The callback keeps the activity and uses it both to start the installer and to finish on error.
 */
package com.welrodor.business.downapk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.welrodor.business.model.utils.Tools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads the new APK and hands it to the package installer.
 */
public class InstallUtils {

    public static void updateApk(final Activity activity, String url) {
        // Null when shared storage is unavailable, so the app's internal files folder is the
        // fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, "update.apk").getAbsolutePath());
        // Each run downloads afresh over the same update.apk instead of resuming a partial file.
        params.setAutoResume(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File apk) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Tools.ShowInfo(activity, "下载失败");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
