/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served here): hears
 * which permissions were granted and which denied (never: the user has to go to the settings).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
