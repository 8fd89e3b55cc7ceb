package com.huawei.wallet.util;

import android.app.Activity;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

public class HomepagePermissionCheck {
    /**
     * Does nothing for a null activity or when both checked permissions are already granted.
     * Otherwise it requests the listed permissions and only logs the result.
     */
    public void storagePermissionCheck(Activity context) {
        if (context == null) {
            return;
        }
        if (BaseLibUtil.isGrantedPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && BaseLibUtil.isGrantedPermission(context, "android.permission.READ_PHONE_STATE")) {
            return;
        }
        PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                LogC.i("HomepagePermissionCheck", "homepage on request permissions result", false);
            }
        }, context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }
}
