/*
 * Starts an ad's app download. The ad content is loaded with the flag set to true and checked with
 * isDownloadable. The downloader for the request string then starts the download on a ThreadUtil
 * worker and replies 1000 with its integer result. Refusals end in a reply with null data.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AdContentInfo;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.utils.ThreadUtil;

public class StartDownloadHandler extends JsbDownloadCommand {
    public StartDownloadHandler() {
        super("pps.download.start");
    }

    @Override
    public void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        loadAdContentData(context, str, true, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                RemoteCallResultCallback<String> callback;
                String name;
                int code;
                if (adContentData != null) {
                    final AdContentInfo adContent = new AdContentInfo(adContentData);
                    // Content that is not downloadable gets code 3004, while missing content gets
                    // 3002; both fall through to the shared reply at the end.
                    if (StartDownloadHandler.this.isDownloadable(adContentData)) {
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                int startDownload = StartDownloadHandler.this.getDownloader(context, str).startDownload(context, adContent);
                                // Unlike resume, the result is sent as an Integer rather than as
                                // text.
                                JsbCommand.notifyResult(remoteCallResultCallback, StartDownloadHandler.this.methodName, 1000, Integer.valueOf(startDownload), true);
                            }
                        });
                        // Returning here keeps the error reply below from being sent as well.
                        return;
                    }
                    callback = remoteCallResultCallback;
                    name = StartDownloadHandler.this.methodName;
                    code = 3004;
                } else {
                    callback = remoteCallResultCallback;
                    name = StartDownloadHandler.this.methodName;
                    code = 3002;
                }
                JsbCommand.notifyResult(callback, name, code, (Object) null, true);
            }
        });
    }
}
