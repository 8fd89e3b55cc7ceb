/*
 * Removes the app status listener kept for an ad's content id in the shared listener manager. As
 * with registration, no reply is sent through the callback.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.hms.ads.jsb.AppStatusListenerManager;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class AppStatusUnregisterHandler extends JsbCommand {
    private static final String TAG = "JsbUnregisterAppStatusProxy";

    public AppStatusUnregisterHandler() {
        super("pps.listener.appstatus.unregister");
    }

    @Override
    public void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        loadAdContentData(context, str, false, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                // Only content that carries a listener id is unregistered, though the removal
                // itself is keyed by content id alone.
                if (adContentData != null && adContentData.getListenerId() != null) {
                    AppStatusListenerManager.getInstance(context).unregisterListener(adContentData.getContentId());
                }
            }
        });
    }
}
