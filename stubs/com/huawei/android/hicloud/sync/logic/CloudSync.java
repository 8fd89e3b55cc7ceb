// Stand-in for the cloud-sync CloudSync: a plain device has no cloud-sync service, so the switch
// reads off, no permission is granted and every sync fails (-1) without touching the app's data.
package com.huawei.android.hicloud.sync.logic;

import android.content.Context;

import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

public class CloudSync {
    private static final int ERROR_NO_SERVICE = -1;

    public CloudSync(Context context, String appId, SyncProcessAdapter process) {
    }

    public static boolean hasPermission(Context context, String permission) {
        return false;
    }

    public boolean switchState(String syncType) {
        return false;
    }

    /** [switch on, version matches]. */
    public boolean[] isSyncSwitchOnAndVersionMatch(String syncType, int version) {
        return new boolean[] {false, false};
    }

    public int parseException(int code) {
        return code;
    }

    public int syncData(String syncType, String dataType, int syncMode, int dataSize, int version) {
        return ERROR_NO_SERVICE;
    }

    public void endSync(String syncType, List<String> dataTypes, List<String> results) {
    }

    public void downUnstructFile(String syncType, String dataType, List<UnstructData> files, int version) {
    }
}
