/*
 * Answers a bridge request for an ad's app status. The ad content is loaded from the request
 * string, and its status is looked up through the shared listener manager's status provider. The
 * status name is then sent back with code 1000.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.hms.ads.jsb.AppStatusListenerManager;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AdContentInfo;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class AppStatusHandler extends JsbDownloadCommand {
    public AppStatusHandler() {
        super("pps.download.status");
    }

    @Override
    public void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        loadAdContent(context, str, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                AppStatus appStatus = AppStatus.DOWNLOAD;
                // When no ad content is found, DOWNLOAD is kept as the answer instead of sending
                // an error code.
                if (adContentData != null) {
                    appStatus = AppStatusListenerManager.getInstance(context).getAppStatusProvider().getAppStatus(context, new AdContentInfo(adContentData));
                }
                JsbCommand.notifyResult(remoteCallResultCallback, AppStatusHandler.this.methodName, 1000, AppStatusHandler.this.statusString(appStatus), true);
            }
        });
    }

    /**
     * Falls back to DOWNLOAD when the provider returns null, so the reply text is never null.
     */
    private String statusString(AppStatus appStatus) {
        return appStatus == null ? AppStatus.DOWNLOAD.toString() : appStatus.toString();
    }
}
