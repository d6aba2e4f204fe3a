/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the two folders recursively through the private helpers, which treat a null or missing folder as
 * empty.
 */
package com.dz.financing.helper;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录（内部与外部cache）的大小与清理
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // then adds 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Examples: 500 gives 500B, 1536 gives 1.50K, 3145728 gives 3.00M.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fK", size / 1024.0);
        }
        return String.format("%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or an I/O error, so that branch is
        // skipped and counts 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are emptied first because File.delete fails on a non-empty directory;
                // the cache roots themselves are kept.
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
