// Stand-in for XXPermissions (com.github.getActivity:XXPermissions): the headless fragment that
// performs one permission request for XXPermissions.request(). Public only because the
// FragmentManager must be able to re-create it; apps do not use it.
package com.hjq.permissions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Added without a view to the activity. On its first resume it opens the all-files-access page if
 * MANAGE_EXTERNAL_STORAGE is wanted on API 30+, then (when that page returns, or straight away)
 * asks for the remaining runtime permissions, reports to the callback and removes itself.
 */
public final class PermissionFragment extends Fragment {

    private static final int RUNTIME_REQUEST_CODE = 1026;

    private List<String> requested;
    private OnPermissionCallback callback;
    private boolean started;

    static void launch(FragmentActivity activity, List<String> requested, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.requested = requested;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions")
                .commitAllowingStateLoss();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onResume() {
        super.onResume();
        if (requested == null) {
            // Re-created by the system after the request that created it was lost.
            removeSelf();
            return;
        }
        if (started) {
            return;
        }
        started = true;
        if (XXPermissions.needsAllFilesPage(requested) && !XXPermissions.isExternalStorageManager(requireContext())) {
            try {
                startActivityForResult(XXPermissions.settingsIntent(requireContext(), true),
                        XXPermissions.SETTINGS_REQUEST_CODE);
                return;
            } catch (ActivityNotFoundException e) {
                // No such settings page: go on with what can be asked at runtime.
            }
        }
        requestRuntimePermissions();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.SETTINGS_REQUEST_CODE && requested != null) {
            requestRuntimePermissions();
        }
    }

    @SuppressWarnings("deprecation")
    private void requestRuntimePermissions() {
        // Every requested name except MANAGE_EXTERNAL_STORAGE is asked for as an ordinary runtime
        // permission here, so a special permission such as SYSTEM_ALERT_WINDOW or WRITE_SETTINGS
        // comes back denied; the real XXPermissions opens the matching settings page for each of
        // those.
        List<String> ask = new ArrayList<>();
        for (String permission : requested) {
            if (XXPermissions.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    addIfMissing(ask, Manifest.permission.READ_EXTERNAL_STORAGE);
                    addIfMissing(ask, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                addIfMissing(ask, permission);
            }
        }
        if (ask.isEmpty()) {
            deliver(new HashMap<>());
        } else {
            requestPermissions(ask.toArray(new String[0]), RUNTIME_REQUEST_CODE);
        }
    }

    private void addIfMissing(List<String> ask, String permission) {
        if (!ask.contains(permission) && !XXPermissions.isPermissionGranted(requireContext(), permission)) {
            ask.add(permission);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RUNTIME_REQUEST_CODE || requested == null) {
            return;
        }
        Map<String, Boolean> results = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        deliver(results);
    }

    /** Splits the requested permissions by the answers (or the current state) and reports. */
    private void deliver(Map<String, Boolean> results) {
        FragmentActivity activity = requireActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            (isGranted(activity, permission, results) ? granted : denied).add(permission);
        }
        boolean never = true;
        for (String permission : denied) {
            if (XXPermissions.shouldShowRationale(activity, permission)) {
                never = false;
            }
        }
        OnPermissionCallback cb = callback;
        requested = null;
        callback = null;
        removeSelf();
        if (cb == null) {
            return;
        }
        if (denied.isEmpty()) {
            cb.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            cb.onGranted(granted, false);
        }
        cb.onDenied(denied, never);
    }

    private static boolean isGranted(FragmentActivity activity, String permission, Map<String, Boolean> results) {
        if (XXPermissions.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE, results)
                    && isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, results);
        }
        Boolean answer = results.get(permission);
        return answer != null ? answer : XXPermissions.isPermissionGranted(activity, permission);
    }

    private void removeSelf() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
