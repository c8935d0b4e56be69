/*
 * Receives JPush broadcasts and branches on the intent action. Registration, connection and
 * rich-push callbacks are only logged. Custom messages and arriving notifications are shown again
 * as a local notification, and a tapped notification opens MainActivity with the push extras. The
 * JSON "sound" field in the extras drives the rest: when it equals notify.mp3,
 * processCustomMessage attaches the raw notify sound and posts a CurrencyEvent, and for arriving
 * notifications playMP3 also starts PlayerService.
 */
package com.welrodor.business.model.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welrodor.business.R;
import com.welrodor.business.view.activity.MainActivity;
import com.welrodor.business.view.service.PlayerService;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BBJPushReceive extends BroadcastReceiver {
    private static final String TAG = "JPush-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // One catch-all wraps the whole dispatch. An intent without extras makes printBundle throw
        // on the null bundle before any branch runs, and that or any later exception ends this
        // broadcast silently.
        try {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The registration id is only logged; nothing in this receiver stores it.
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // Custom messages are turned into a notification but skip playMP3, so
                // PlayerService is not started for them.
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                Log.e(TAG, "推送内容 : " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                Log.e(TAG, "推送内容 : " + bundle.getString(JPushInterface.EXTRA_TITLE));
                Log.e(TAG, "推送内容 : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
                Log.e(TAG, "推送内容bundle : " + bundle.toString());
                //播放通知音频
                processCustomMessage(context, bundle);
                String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                playMP3(context, message);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP
                // removes activities above an existing MainActivity in its task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // This value comes from the intent rather than the bundle and is false when the
                // extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    public void playMP3(final Context context, final String s) {
        // Null or empty extras return at once. Example: {"sound":"notify.mp3"} starts
        // PlayerService, and {"sound":"x"} does nothing. {"type":1} has no sound key, so getString
        // throws and the catch leaves the service unstarted.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsExtrs = new JSONObject(s);
                if (jsExtrs != null && jsExtrs.length() > 0) {
                    String sound = jsExtrs.getString("sound");
                    Log.e(TAG, "sound:" + sound);
                    if ("notify.mp3".equals(sound)) {
                        Intent intent = new Intent(context, PlayerService.class);
                        context.startService(intent);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Known keys are read with their real type; every other key is read as a String.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // A missing or empty custom-field string drops this key from the output entirely.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.e(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    // Each JSON field becomes its own line, so {"sound":"notify.mp3"} adds "value:
                    // [sound - notify.mp3]". Invalid JSON adds nothing for the key and only logs
                    // an error.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * 发出通知，附加字段 sound 为 notify.mp3 时设置通知声音并发送事件
     *
     * @param context 上下文
     * @param bundle  包含推送的内容
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Every notification built here is posted with id 0, so each new push replaces the
        // previous one instead of adding another.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE))
                .setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        //服务器推送下来的附加字段，是json格式的键值对。获取sound键对应的值，这个值是设置通知声音的参数
        String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Parse failures below are swallowed, and the notify call after the block still posts the
        // notification, just without the custom sound.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsExtrs = new JSONObject(content);
                if (jsExtrs != null && jsExtrs.length() > 0) {
                    // getString throws when "sound" is absent, which skips both the sound and the
                    // event.
                    String sound = jsExtrs.getString("sound");
                    //根据设置的参数设置声音
                    if ("notify.mp3".equals(sound)) {
                        //设置路径的方式获得Android在resouces文件夹下raw里面的资源文件
                        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notify);
                        builder.setSound(uri);
                        // Subscribers receive empty data with code 20006.
                        EventBus.getDefault().post(new CurrencyEvent<>("", 20006));
                    }
                }
            } catch (JSONException e) {
            }
        }
        //发动通知栏
        manager.notify(0, builder.build());
    }
}
