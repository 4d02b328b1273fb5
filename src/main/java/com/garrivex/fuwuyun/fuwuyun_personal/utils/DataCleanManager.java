/*
 * Recursively empties the app's internal and external cache directories, leaving the directories
 * themselves in place.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

    /**
     * 清空内部缓存目录及外部缓存目录中的内容
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null when external storage is unavailable, and listFiles
        // returns null for a non-directory or on an I/O error; both cases end quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // Contents go first so a directory is empty by the time delete runs on it; the result
            // of delete is ignored.
            file.delete();
        }
    }
}
