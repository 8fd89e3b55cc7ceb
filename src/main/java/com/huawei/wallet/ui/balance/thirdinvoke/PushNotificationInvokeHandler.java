/*
 * Handles a push notification deep link by checking the action, reading the target deep link from
 * the parameter map and opening it with a view intent. If a message id is also present, it sets
 * that message's status to 1 in the background. The status change goes to the server first, and it
 * is written to the local message database only when the server returns code 0. Each rejected
 * request is logged and returns null, while a handled one returns an empty response.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Map;

public class PushNotificationInvokeHandler implements ThirdInvokeHandler {

    public static final String TAG;

    public static final String PUSH_NOTIFICATION_ACTION = "com.huawei.wallet.common.action.PUSH_NOTIFICATION";

    public static final String TARGET_DEEPLINK_KEY = "targetDeeplink";

    public static final String MSG_ID_KEY = "msgId";

    static {
        TAG = "PushNotificationInvokeHandler";
    }

    /**
     * Runs on the thread pool worker submitted from dealDeeplink and only delegates to
     * updateMsgStatus.
     */
    public final void updateMsgStatusTask(final String msgId) {
        updateMsgStatus(msgId);
    }

    public final void updateMsgStatus(final String msgId) {
        NewMessageCenterServer newMessageCenterServer = new NewMessageCenterServer(BaseCommonContext.getContext());
        int returnCode = newMessageCenterServer.updateNewMessageData2(msgId, "1").getReturnCode();
        LogC.info(TAG, "updateMsgStatus, server returnCode: " + returnCode);
        // Any nonzero server return code stops here, so the local database is left unchanged.
        if (returnCode != 0) {
            return;
        }

        NewMessageCenterDBInfo newMessageCenterDBInfo = new NewMessageCenterDBInfo();
        try {
            // A msgId that is not a decimal long, such as "abc", throws here and returns after the
            // server update was already sent, so only the local write is skipped.
            newMessageCenterDBInfo.setId(Long.valueOf(msgId));
            newMessageCenterDBInfo.setStatus(Integer.valueOf("1"));
        } catch (NumberFormatException e) {
            LogC.error(TAG, "updateMsgStatus, NumberFormatException");
            return;
        }
        LogC.info(TAG, "updateMsgStatus, update db result: "
                + new NewMessageManager().updateMessageDbInfo(newMessageCenterDBInfo));
    }

    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        LogC.info(TAG, "dealDeeplink");
        if (!TextUtils.equals(PUSH_NOTIFICATION_ACTION, request.getAction())) {
            LogC.error(TAG, "dealDeeplink, action illegal");
            return null;
        }
        Map<String, String> paramMap = request.getParamMap();
        if (paramMap == null || paramMap.isEmpty()) {
            LogC.error(TAG, "dealDeeplink, paramMap empty");
            return null;
        }
        String targetDeeplink = paramMap.get(TARGET_DEEPLINK_KEY);
        if (TextUtils.isEmpty(targetDeeplink)) {
            LogC.error(TAG, "dealDeeplink, targetDeeplink empty");
            return null;
        }
        LogC.info(TAG, "dealDeeplink, startActivity");
        // The deep link is opened before msgId is read, so the target opens even when no message
        // id is given.
        SafeStartActivityUtil.startActivityPlain(activity,
                new Intent("android.intent.action.VIEW", Uri.parse(targetDeeplink)));
        final String msgId = paramMap.get(MSG_ID_KEY);
        if (!TextUtils.isEmpty(msgId)) {
            // The status update involves a server call, so it is handed to the thread pool instead
            // of running on the caller's thread, and dealDeeplink returns without waiting for it.
            ThreadPoolFactory.executeByType(10010, TAG, "updateMsgStatus",
                    () -> updateMsgStatusTask(msgId));
        }
        return new ThirdInvokeResponse.Builder().build();
    }

}
