/*
 * Reports and clears Glide's image caches through one shared instance.
 */
package com.priterio.artlive_android.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Glide图片缓存：大小与清除
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    //磁盘缓存的大小，例如"1.50MB"
    public String getCacheSize(Context context) {
        long size = getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        // Divides bytes by 1024 twice and keeps two decimals. The US locale forces a dot, so
        // 1572864 bytes gives "1.50MB".
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    //清除内存缓存（主线程）和磁盘缓存（子线程）
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context.getApplicationContext());
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split.
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a missing folder. length then gives the file
        // size, or 0 when nothing exists.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
