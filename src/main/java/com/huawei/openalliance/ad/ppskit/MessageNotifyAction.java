/*
 * Handles register and unregister requests for persistent messages. The JSON argument names a
 * message and an action. A registration attaches a listener to the shared PersistentMessageCenter
 * under the caller's package and that name. Each later delivery is turned into a result body and
 * pushed back over the caller's callback, so one registration can produce many replies over time.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.msgnotify.MessageIntents;
import com.huawei.openalliance.ad.ppskit.msgnotify.MessageListener;
import com.huawei.openalliance.ad.ppskit.msgnotify.PersistentMessageCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifyAction extends BaseCmd {
    public MessageNotifyAction() {
        super("message_notify_handler");
    }

    @Override
    public void execute(Context context, String pkgName, String signature, String arg, IPPSResultCallback callback)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(arg);
        // getString throws JSONException when msg_name or msg_action is absent, and execute passes
        // it on to its caller.
        String msgName = jsonObject.getString("msg_name");
        String msgAction = jsonObject.getString("msg_action");
        if (TextUtils.equals(msgAction, "msg_register")) {
            MessageListener listener = new MessageRegisterCallback(pkgName, cmd, callback);
            PersistentMessageCenter.getInstance().register(pkgName, msgName, listener);
        } else if (TextUtils.equals(msgAction, "msg_unregister")) {
            // Removes every listener for this package and message name. Any other msg_action value
            // is ignored and gets no reply.
            PersistentMessageCenter.getInstance().unregisterAll(pkgName, msgName);
        }
    }

    public class MessageRegisterCallback implements MessageListener {
        private IPPSResultCallback callback;
        private String msgName;
        private String packageName;
        public MessageRegisterCallback(String pkg, String msgName, IPPSResultCallback callback) {
            this.callback = callback;
            this.packageName = pkg;
            this.msgName = msgName;
        }
        @Override
        public void onMessage(String msgPkg, Intent intent) {
            // The body is built from the listener's package, the sending package and the intent.
            // An empty body is dropped without a reply, and any other body goes out with code 200.
            String msgBody = MessageIntents.buildResult(packageName, msgPkg, intent);
            if (!TextUtils.isEmpty(msgBody)) {
                sendResult(callback, msgName, 200, msgBody);
            }
        }
    }
}
