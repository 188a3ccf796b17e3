package com.obnovik.commen.utils;

import android.content.Context;

import java.io.File;

public class DataCleanUtils {

    /**
     * Deletes the internal and the external cache directories with everything in them.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        dir.delete();
    }
}
