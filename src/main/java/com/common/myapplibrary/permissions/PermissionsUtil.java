package com.common.myapplibrary.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for runtime permissions. The request goes through a headless fragment added to
 * the asking activity, which receives the system's answer and hands it to the listener.
 */
public class PermissionsUtil {
    private static final String FRAGMENT_TAG = "PermissionsUtil.request";
    private static final int REQUEST_CODE = 0x5A;

    public static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when all are held already; otherwise asks the user and answers when the
     * user has chosen. context must be the Activity that asks.
     */
    public static void requestPermission(Context context, PermissionListener listener, String... permission) {
        if (hasPermission(context, permission)) {
            listener.permissionGranted(permission);
            return;
        }
        FragmentManager manager = ((Activity) context).getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", permission);
        fragment.setArguments(args);
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions once it is created and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (listener != null) {
                // An empty answer means the request was interrupted: nothing was granted.
                if (denied.isEmpty() && permissions.length > 0) {
                    listener.permissionGranted(permissions);
                } else {
                    listener.permissionDenied(denied.isEmpty() ? getArguments().getStringArray("permissions")
                            : denied.toArray(new String[denied.size()]));
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
