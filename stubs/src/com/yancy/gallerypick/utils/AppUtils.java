// Replacement (stubs/) for GalleryPick's app helper: the installed version name.
package com.yancy.gallerypick.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
