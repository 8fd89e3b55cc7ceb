/*
 * Singleton that asks a remote service to restore an app whose install failed. It packs the app
 * info, slot id and task info into one JSON string, sends it through RemoteServiceClient, and
 * turns the returned status string into an int result.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import org.json.JSONObject;

/**
 * app安装失败恢复远端辅助类
 */
public class AppRestoreRemoteCaller implements ResultCodes2 {

    private final static String TAG = "AppRestoreRemoteCaller";

    private final static String SUCCESS_CODE = "0";

    private final static String SKIPPED_CODE = "-4";

    private final static String FAILED_CODE = "-3";

    private static final AppRestoreRemoteCaller INSTANCE =
            new AppRestoreRemoteCaller();

    private AppRestoreRemoteCaller() {
    }

    /**
     * 获取实例
     *
     * @return AppRestoreRemoteCaller
     */
    public static AppRestoreRemoteCaller getInstance() {
        return INSTANCE;
    }

    /**
     * 调用远端服务进行app安装失败恢复
     *
     * @return 0-成功，-2-远端恢复失败，-1-其他错误
     */
    public int callRemoteRestore(Context context, AppInfo appInfo, AppDownloadTask task) {

        // Stays -1 for null input, for a thrown error, and for any status string other than the
        // three codes above; a null status from the client matches none of them and gives -1.
        int ret = -1;
        if (context == null || appInfo == null || task == null) {
            return ret;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("appInfo", JsonUtils2.toJson(appInfo));
            params.put("slotId", task.getSlotId());
            params.put("appTaskInfo", task.getAppTaskInfo());
            InsAppQueryBase client = RemoteServiceClient.getInstance(context);
            String statusCode = client.getRestoredAppName(params.toString());
            // A skipped restore ("-4") is reported the same as a success, so callers see 0 for
            // both.
            if (SUCCESS_CODE.equals(statusCode) || SKIPPED_CODE.equals(statusCode)) {
                ret = 0;
            } else if (FAILED_CODE.equals(statusCode)) {
                ret = -2;
            }
        } catch (Throwable e) {
            // Catching Throwable means JSON, binding and remote call errors all end here, and the
            // caller only ever sees -1 for them.
            AdLogger.warn(TAG, "call remote occurs exception");
        }
        return ret;
    }

}
