/*
 * getContent reads a whole asset into memory and decodes it as UTF-8; deleteAllFiles removes a
 * file tree depth first. Neither one throws: failures show up only as a log line or an empty
 * string.
 */
package com.common.myapplibrary.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The text of an asset file, or "" when it cannot be read.
     */
    public static String getContent(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The whole asset is collected in memory before decoding.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding once at the end keeps a multibyte character whole when it is split across
            // two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("FileUtils", "" + e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored, since the result is already decided.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Deletes a file, or every file under a folder and the folder itself.
     */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteAllFiles(f);
                }
            }
        }
        // The result of delete is not checked, so callers cannot tell if anything remains.
        file.delete();
    }
}
