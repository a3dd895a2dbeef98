/*
 * Reports whether the app still lacks at least one runtime permission from a given set, asking
 * ContextCompat about each one against the application context.
 */
package com.ixvera.weiwu.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限
 */
public class PermissionHelper {

    private final Context mContext;

    public PermissionHelper(Context context) {
        // The application context is kept so a helper that outlives an Activity does not hold on
        // to that Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Stops and returns true at the first denied permission; with no arguments the loop never runs
     * and the result is false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
