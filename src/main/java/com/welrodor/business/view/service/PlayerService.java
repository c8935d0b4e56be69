/*
 * Plays the raw notify sound once per service start. onStartCommand creates and starts a
 * MediaPlayer, its completion listener calls stopSelf, and onDestroy releases the player.
 */
package com.welrodor.business.view.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.welrodor.business.R;

/**
 * 播放通知音频: plays raw/notify once, then stops itself. A start while it plays is ignored.
 */
public class PlayerService extends Service {

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null player means a sound is already playing, so a repeated start only returns.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.notify);
            // MediaPlayer.create returns null when the resource can't be prepared, and the service
            // then stops at once.
            if (player == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSelf();
                }
            });
            player.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
