/*
 * Helpers around runtime permissions: checking grants before a request, deciding whether to show
 * an explanation, and reading the result array passed to onRequestPermissionsResult.
 */
package com.seldator.station.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * True only when every given permission is already granted.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // With no permissions given, the loop does not run and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would explain at least one of the permissions, i.e. the user denied it
     * without choosing "never ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // Returns at the first permission that wants an explanation; with none given the
            // answer is false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the request result grants everything; an empty result (a cancelled request) is a
     * denial.
     */
    public static boolean verifyPermissions(int... grantResults) {
        // This check comes before the loop, since an empty array would otherwise pass as fully
        // granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
