/*
 * Reports how many bytes Glide's default disk cache folder holds, as text, and empties Glide's
 * memory and disk caches. One shared instance serves both; it holds no state.
 */
package com.welrodor.business.model.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    private File cacheDir(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * The disk cache's size, e.g. "0.0B", "12.3KB", "1.5MB".
     */
    public String getCacheSize(Context context) {
        // E.g. 1572864 bytes: /1024 = 1536 KB, /1024 = 1.5, shown as "1.5MB"; a missing folder
        // counts 0 and shows "0.0B".
        double size = folderSize(cacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB, so 2048 GB shows as "2048.0GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", size, units[unit]);
    }

    /**
     * Clears the memory cache and, on a worker thread that this waits for, the disk cache.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // Glide requires memory clearing on the main thread and disk clearing off it, hence the
        // split; call this from the main thread.
        glide.clearMemory();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the disk clear may still be running when this returns.
            Thread.currentThread().interrupt();
        }
    }

    private long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // Null for a missing folder or an I/O error, which then counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }
}
