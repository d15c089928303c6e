/*
 * Stand-in for XXPermissions (com.hjq.permissions), which is not served here. It checks and asks
 * for permissions through the platform's own calls: runtime permissions through the system's
 * permission dialog, and the all-files permission (MANAGE_EXTERNAL_STORAGE) from Android 11 on
 * through the system's settings page for it (below Android 11 it stands for reading and writing
 * external storage). A headless fragment hears the outcome and hands it to the interceptor.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private IPermissionInterceptor mInterceptor;

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (MANAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // as Environment.isExternalStorageManager() decides: the app op, else the permission
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = ops.unsafeCheckOpNoThrow("android:manage_external_storage", Process.myUid(),
                        context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT
                        && context.checkSelfPermission(MANAGE) == PackageManager.PERMISSION_GRANTED;
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(OnPermissionCallback callback) {
        IPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new IPermissionInterceptor() {
        };
        Context c = mContext;
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Only a FragmentActivity found by unwrapping ContextWrapper base contexts works here,
        // since the helper fragment is a support Fragment; the library's own fragment is a
        // platform Fragment and works with any Activity.
        FragmentActivity activity = (FragmentActivity) c;
        if (isGranted(activity, mPermissions.toArray(new String[0]))) {
            interceptor.grantedPermissionRequest(activity, mPermissions, mPermissions, true, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = mPermissions;
        fragment.mInterceptor = interceptor;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions")
                .commitNowAllowingStateLoss();
        fragment.ask(false);
    }

    /** Asks the platform and hears its answer. */
    public static class PermissionFragment extends Fragment {
        private static final int CODE_RUNTIME = 1024;
        private static final int CODE_SPECIAL = 1025;
        List<String> mPermissions;
        IPermissionInterceptor mInterceptor;
        OnPermissionCallback mCallback;

        void ask(boolean settingsSeen) {
            boolean special = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mPermissions.contains(MANAGE);
            if (special && !settingsSeen && !isGranted(getActivity(), MANAGE)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, CODE_SPECIAL);
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String p : mPermissions) {
                if (MANAGE.equals(p)) {
                    if (!special) {
                        runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // Every permission other than MANAGE_EXTERNAL_STORAGE goes to the runtime
                    // dialog in this stub; the library sends its other special permissions, such
                    // as SYSTEM_ALERT_WINDOW or REQUEST_INSTALL_PACKAGES, to their own settings
                    // pages instead.
                    runtime.add(p);
                }
            }
            if (runtime.isEmpty()) {
                finish(false);
            } else {
                requestPermissions(runtime.toArray(new String[0]), CODE_RUNTIME);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == CODE_SPECIAL) {
                ask(true);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == CODE_RUNTIME) {
                boolean never = false;
                for (String p : permissions) {
                    never |= !isGranted(getActivity(), p)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), p);
                }
                finish(never);
            }
        }

        /** Reports the outcome (never: some denial can only be undone in the settings). */
        private void finish(boolean never) {
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : mPermissions) {
                (isGranted(activity, p) ? granted : denied).add(p);
            }
            if (!granted.isEmpty()) {
                mInterceptor.grantedPermissionRequest(activity, mPermissions, granted, denied.isEmpty(), mCallback);
            }
            if (!denied.isEmpty()) {
                boolean special = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && denied.contains(MANAGE);
                mInterceptor.deniedPermissionRequest(activity, mPermissions, denied, never || special, mCallback);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
