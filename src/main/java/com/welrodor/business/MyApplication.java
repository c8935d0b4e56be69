/*
 * Sets up the app-wide libraries when the process starts and lazily builds one shared image-upload
 * client. onCreate stores the application in a static field before the library calls, and getOss
 * hands that context to the client, so getOss must only be called after onCreate has run.
 */
package com.welrodor.business;

import android.app.Application;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.baidu.mapapi.SDKInitializer;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    /**
     * 登录用户的手机号
     */
    public static String phone;

    private static MyApplication instance;
    private static OSS oss;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    /**
     * 图片上传客户端; 地址由 business.server 设置 (见 BaseApi)
     */
    public static synchronized OSS getOss() {
        // The synchronized method plus this null check build the client once; every later call
        // returns the same object.
        if (oss == null) {
            String endpoint = System.getProperty("business.server", "http://image-bucket.example");
            ClientConfiguration conf = new ClientConfiguration();
            // an IP endpoint takes its Host header from here
            conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
            oss = new OSSClient(instance, endpoint, new OSSPlainTextAKSKCredentialProvider("business", "business"), conf);
        }
        return oss;
    }
}
