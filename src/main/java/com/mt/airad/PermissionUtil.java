package com.mt.airad;

import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionUtil {

    // true when the app holds the permission
    static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
