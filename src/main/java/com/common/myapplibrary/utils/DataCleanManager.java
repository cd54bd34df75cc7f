/*
 * Deletes a file tree depth first, so each folder is already empty when its own delete runs.
 */
package com.common.myapplibrary.utils;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        // Only this entry's delete decides the result: a child that stays keeps the folder
        // non-empty, and false comes back.
        return dir.delete();
    }
}
