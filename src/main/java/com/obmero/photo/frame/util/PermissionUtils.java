/*
 * Wraps an XXPermissions request so that callers supply only the permissions and a success
 * callback with no arguments.
 */
package com.obmero.photo.frame.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for a set of permissions through XXPermissions and calls back only when all are granted.
 */
public final class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionUtils() {
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // all is true only when every requested permission was granted; a partial grant or
                // a denial reaches no callback from here.
                if (all) {
                    callback.onGranted();
                }
            }
        });
    }
}
