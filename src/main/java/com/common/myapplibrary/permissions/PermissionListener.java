package com.common.myapplibrary.permissions;

/**
 * Answer to PermissionsUtil.requestPermission.
 */
public interface PermissionListener {
    /**
     * Every permission asked for is granted.
     */
    void permissionGranted(String[] permission);

    /**
     * At least one permission was refused; permission holds the refused ones.
     */
    void permissionDenied(String[] permission);
}
