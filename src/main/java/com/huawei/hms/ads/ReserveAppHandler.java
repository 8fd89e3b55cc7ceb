/*
 * Reserves an app for an ad. The ad content is loaded, and its AppInfo is read through an
 * AdContentInfo wrapper. A download task built from both is handed to the app reserve manager, and
 * success is sent. Missing content or missing app info ends in code 3002 with no data.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AdContentInfo;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class ReserveAppHandler extends JsbDownloadCommand {
    public ReserveAppHandler() {
        super("pps.download.reserveapp");
    }

    @Override
    public void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        loadAdContent(context, str, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                RemoteCallResultCallback<String> callback;
                String name;
                // Both failure branches pick the same callback and method name, so they meet at
                // the single 3002 reply at the end.
                if (adContentData != null) {
                    AdContentInfo adContent = new AdContentInfo(adContentData);
                    AppInfo appInfo = adContent.getAppInfo();
                    if (appInfo != null) {
                        com.huawei.openalliance.ad.download.app.AppReserveManager.getInstance(context).reserve(ReserveAppHandler.this.buildTask(appInfo, adContentData));
                        ReserveAppHandler.this.notifySuccess(remoteCallResultCallback, true);
                        // Returning here stops the 3002 reply below from following the success
                        // reply.
                        return;
                    }
                    callback = remoteCallResultCallback;
                    name = ReserveAppHandler.this.methodName;
                } else {
                    callback = remoteCallResultCallback;
                    name = ReserveAppHandler.this.methodName;
                }
                JsbCommand.notifyResult(callback, name, 3002, (Object) null, true);
            }
        });
    }

    /**
     * Builds the task from the app info, then copies the API version, slot id, show id, custom
     * data and content id from the ad content onto it.
     */
    private AppDownloadTask buildTask(AppInfo appInfo, AdContentData adContentData) {
        AppDownloadTask task = new AppDownloadTask.Builder().setAppInfo(appInfo).build();
        task.setApiVer(adContentData.getApiVer());
        task.setSlotId(adContentData.getSlotId());
        task.setShowId(adContentData.getShowId());
        task.setCustomData(adContentData.getCustomData());
        task.setContentId(adContentData.getContentId());
        return task;
    }
}
