/*
 * Starts the version check in MineCheckUpdateViewManager only after the requested permission is
 * granted; a null, empty or denied result is logged and nothing else happens.
 */
package com.huawei.wallet.usercenter.main.mine.checkupadate;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;

public class MineCheckUpdatePermission implements PermissionsManager.PermissionsResultsCallback {
    private MineCheckUpdateViewManager viewManager;

    public MineCheckUpdatePermission(MineCheckUpdateViewManager manager) {
        this.viewManager = manager;
    }

    @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallback
    public void onRequestPermissionsResult(int[] grantResults) {
        boolean permissionGranted = true;
        // Only the first entry is checked, against Android's granted value 0, so a result like {0,
        // -1} still counts as granted.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
            permissionGranted = false;
        }
        LogC.i("MineCheckUpdatePermission", "onRequestPermissionsResult,permissionGranted is  " + permissionGranted, false);
        if (permissionGranted) {
            this.viewManager.checkNewVersion();
        }
    }
}
