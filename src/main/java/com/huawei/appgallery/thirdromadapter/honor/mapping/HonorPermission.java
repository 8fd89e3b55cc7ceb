/*
 * Maps three Huawei permission strings to their Honor names, from a table filled once at class
 * load.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import java.util.HashMap;

public class HonorPermission {
    public static final HashMap<String, String> permissionMap = new HashMap<String, String>();

    static {
        permissionMap.put("com.huawei.android.permission.GET_CHR_DATA", "com.hihonor.android.permission.GET_CHR_DATA");
        permissionMap.put("com.huawei.permission.READ_INSTALLER_FILE", "com.hihonor.permission.READ_INSTALLER_FILE");
        permissionMap.put("com.huawei.permission.INSTALL_APP_DISABLE_VERIFY", "com.hihonor.permission.INSTALL_APP_DISABLE_VERIFY");
    }

    /**
     * Unlisted permissions give null, so HonorAdapter keeps the original.
     */
    public static String mapPermission(String permission) {
        return permissionMap.get(permission);
    }
}
