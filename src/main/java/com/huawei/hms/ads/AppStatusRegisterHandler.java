/*
 * Registers an ad's listener id under its content id with the shared app status listener manager,
 * so status changes for that content can be tied to the caller. No result is sent back through the
 * callback.
 */
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.hms.ads.jsb.AppStatusListenerManager;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class AppStatusRegisterHandler extends JsbCommand {
    private static final String TAG = "JsbRegisterAppStatusProxy";

    public AppStatusRegisterHandler() {
        super("pps.listener.appstatus.register");
    }

    @Override
    public void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        loadAdContentData(context, str, false, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                // Without ad content nothing is registered, and the request gets no reply.
                if (adContentData != null) {
                    AppStatusListenerManager.getInstance(context).registerListener(adContentData.getContentId(), adContentData.getListenerId());
                }
            }
        });
    }
}
