// Stand-in for XXPermissions (com.github.getActivity:XXPermissions): asks Android for runtime
// permissions (and for all-files access through its settings page) and reports the outcome.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class XXPermissions {

    static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    static final int SETTINGS_REQUEST_CODE = 1025;

    private static boolean checkMode;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** When on, {@link #request} throws IllegalArgumentException if no permission was given. */
    public static void setCheckMode(boolean on) {
        // Check mode here only rejects an empty request; in the real library it also checks, among
        // other things, that each requested permission is declared in the manifest.
        checkMode = on;
    }

    /** Starts a request; {@link #request} needs the context to be (or wrap) a FragmentActivity. */
    public static XXPermissions with(Context context) {
        return new XXPermissions(Objects.requireNonNull(context, "context"));
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * Reports right away when everything is already granted; otherwise asks through a headless
     * fragment and reports when the user has answered. A request without permissions does nothing
     * (or throws in check mode).
     */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            if (checkMode) {
                throw new IllegalArgumentException("XXPermissions: no permission was given to request");
            }
            return;
        }
        List<String> requested = new ArrayList<>(permissions);
        if (isGranted(context, requested.toArray(new String[0]))) {
            if (callback != null) {
                callback.onGranted(requested, true);
            }
            return;
        }
        FragmentActivity activity = findFragmentActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions: requesting needs a FragmentActivity, got " + context);
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment.launch(activity, requested, callback);
    }

    /** True if every given permission is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's settings page, or its all-files-access page for MANAGE_EXTERNAL_STORAGE on API 30+. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        boolean allFiles = needsAllFilesPage(Arrays.asList(permissions));
        try {
            // Only all-files access gets its own page here; for other special permissions the real
            // library opens their matching settings page rather than the app details page.
            activity.startActivityForResult(settingsIntent(activity, allFiles), SETTINGS_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (!allFiles) {
                throw e;
            }
            activity.startActivityForResult(settingsIntent(activity, false), SETTINGS_REQUEST_CODE);
        }
    }

    // ---- helpers shared with PermissionFragment ----

    static boolean isPermissionGranted(Context context, String permission) {
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return isExternalStorageManager(context);
            }
            return isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Any other special permission, such as SYSTEM_ALERT_WINDOW or WRITE_SETTINGS, goes
        // through a plain checkPermission here, whereas the real library checks each of those
        // through its own system API (for example Settings.canDrawOverlays).
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Environment.isExternalStorageManager(); where that cannot run because there is no external
     * storage volume (it then throws, e.g. on a test host), the same app-op check it makes.
     */
    static boolean isExternalStorageManager(Context context) {
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException noStorageVolume) {
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    Process.myUid(), context.getPackageName());
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.checkPermission(MANAGE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid())
                        == PackageManager.PERMISSION_GRANTED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }

    /** Whether the system would show a rationale, i.e. the user has not chosen "don't ask again". */
    static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return false;
            }
            return activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** True on API 30+ when MANAGE_EXTERNAL_STORAGE is among the permissions. */
    static boolean needsAllFilesPage(List<String> permissions) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(MANAGE_EXTERNAL_STORAGE);
    }

    static Intent settingsIntent(Context context, boolean allFiles) {
        String action = allFiles
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }

    private static FragmentActivity findFragmentActivity(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
