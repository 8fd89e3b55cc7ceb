/*
 * Stand-in for the app store's update SDK. The store service is not part of this build: every
 * check answers onUpdateStoreError(STORE_NOT_AVAILABLE) and there is no update to show.
 */
package com.huawei.updatesdk;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateParams;

public final class UpdateSdkAPI {
    /** The store service is not available. */
    public static final int STORE_NOT_AVAILABLE = -1;

    private UpdateSdkAPI() {
    }

    public static void setServiceZone(String serviceZone) {
    }

    public static void checkClientOTAUpdate(Context context, CheckUpdateCallBack callBack, boolean isShowImmediate,
        int checkIntervalDays, boolean isMinUpdate) {
        if (callBack != null) {
            callBack.onUpdateStoreError(STORE_NOT_AVAILABLE);
        }
    }

    public static void checkAppUpdateForHMSKit(Context context, UpdateParams params, CheckUpdateCallBack callBack) {
        if (callBack != null) {
            callBack.onUpdateStoreError(STORE_NOT_AVAILABLE);
        }
    }

    public static void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isForce) {
    }
}
