// Stand-in for XXPermissions (com.github.getActivity:XXPermissions) OnPermissionCallback: the
// result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions that are granted
     * @param all         true if every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions that were denied
     * @param never       true if the user chose not to be asked again for any of them (so only the
     *                    settings page can grant them now)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
