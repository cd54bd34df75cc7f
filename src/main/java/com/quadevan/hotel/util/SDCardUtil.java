package com.quadevan.hotel.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {

    /**
     * The folder of exported Excel files, relative to the external storage root
     * (DownLoadUtil puts it under that root).
     */
    public static String getExcelDoc() {
        return "hotel" + File.separator + "excel";
    }

    /**
     * The same folder as an absolute path; the file list reads it.
     */
    public static String getExcelPath() {
        return new File(Environment.getExternalStorageDirectory(), getExcelDoc()).getAbsolutePath();
    }
}
