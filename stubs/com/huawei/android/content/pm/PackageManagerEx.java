// Stand-in for the system's PackageManagerEx (content.pm): permission flags as the framework keeps
// them, read through its own (hidden) call where the platform allows, else none.
package com.huawei.android.content.pm;

import android.content.pm.PackageManager;
import android.os.UserHandle;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static int getPermissionFlags(PackageManager packageManager, String permission, String packageName,
            UserHandle user) {
        try {
            return packageManager.getPermissionFlags(permission, packageName, user);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
