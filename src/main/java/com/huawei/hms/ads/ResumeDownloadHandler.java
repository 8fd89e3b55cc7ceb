/*
 * Resumes an ad's app download. After the ad content is loaded, the downloader chosen for the
 * request string resumes it on a ThreadUtil worker. The integer that call returns is sent as text
 * with code 1000.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AdContentInfo;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.utils.ThreadUtil;

public class ResumeDownloadHandler extends JsbDownloadCommand {
    public ResumeDownloadHandler() {
        super("pps.download.resume");
    }

    @Override
    public void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        loadAdContent(context, str, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                // stays -1 when there is no ad content
                final int[] result = {-1};
                if (adContentData != null) {
                    final AdContentInfo adContent = new AdContentInfo(adContentData);
                    // The downloader call runs off the calling thread, and the reply is sent from
                    // inside the task, so onAdContent returns before any result is sent.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            result[0] = ResumeDownloadHandler.this.getDownloader(context, str).resumeDownload(context, adContent);
                            JsbCommand.notifyResult(remoteCallResultCallback, ResumeDownloadHandler.this.methodName, 1000, Integer.toString(result[0]), true);
                        }
                    });
                    // Returning here keeps the "-1" reply below from also being sent.
                    return;
                }
                // Without content the reply still uses code 1000, carrying "-1" as its text.
                JsbCommand.notifyResult(remoteCallResultCallback, ResumeDownloadHandler.this.methodName, 1000, Integer.toString(result[0]), true);
            }
        });
    }
}
