package com.pelbelia.common.interfaces;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * The app's permission interceptor: tells the user when a permission was refused (a refusal that
 * only the settings can undo is left to the caller), then hands the outcome on.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean never,
                                        OnPermissionCallback callback) {
        if (!never) {
            ToastUtil.show("授权失败，请正确授予权限");
        }
        IPermissionInterceptor.super.deniedPermissionRequest(activity, allPermissions, deniedPermissions, never, callback);
    }
}
