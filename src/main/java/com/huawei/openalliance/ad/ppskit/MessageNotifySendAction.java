/*
 * Forwards a message from the calling app to listeners registered under another package. The
 * target package and message name are read from the JSON argument, and the whole argument is
 * turned into an Intent that PersistentMessageCenter delivers.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.msgnotify.MessageIntents;
import com.huawei.openalliance.ad.ppskit.msgnotify.PersistentMessageCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifySendAction extends BaseCmd {
    public MessageNotifySendAction() {
        super("message_notify_send");
    }

    @Override
    public void execute(Context context, String pkgName, String signature, String arg, IPPSResultCallback callback)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(arg);
        String toAppPkg = jsonObject.getString("to_app_pkgname");
        String msgName = jsonObject.getString("msg_name");
        Intent intent = MessageIntents.buildIntent(arg);
        // The callback is not used, so the sender gets no result from this command.
        PersistentMessageCenter.getInstance().notifyMessage(toAppPkg, msgName, intent);
    }
}
