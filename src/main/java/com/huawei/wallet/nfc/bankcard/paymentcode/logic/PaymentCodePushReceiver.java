/*
 * Receives wallet broadcasts and routes them by action. Push tokens are decrypted and only checked
 * for emptiness, and push messages are decrypted and parsed on a pool thread. Geofence and
 * beacon-barrier triggers go to their notification singletons. Each non-null intent first passes
 * an account-and-agreement check. A decrypted push message is a JSON object whose "msg" field
 * picks the handler: "notifypush" content goes to both the pass push manager and the NFC push
 * service, "passpush" starts a pull update of passes, and "RemoteOperCard" hands the whole
 * decrypted text to the cross-device manager.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.RemotePushManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.beacon.notification.BcBarrierNotification;
import com.huawei.wallet.passcommon.base.geofence.notification.GeofenceNotification;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification.PassPushManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCodePushReceiver extends BroadcastReceiver {

    public static final String logTag = PaymentCodePushReceiver.class.getSimpleName();

    /**
     * Value of the "msg" field that sends the "content" string to both the pass and the NFC push
     * handlers.
     */
    public static final String notifyPushType = "notifypush";

    public static final String msgKey = "msg";

    public static final String contentKey = "content";

    /**
     * Runs on a pool thread started by onReceive; the SafeIntent is passed on as a plain Intent
     * and wrapped again in dispatchPushMsg.
     */
    public final void handleSafePushMsg(Context context, SafeIntent safeIntent) {
        dispatchPushMsg(context, safeIntent);
    }

    public final void dispatchPushMsg(Context context, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // The extra arrives encrypted, and an empty decrypted result ends handling without any
        // log.
        String pushMsg = SecureCommonUtil.getStringExtra(safeIntent, "com.huawei.wallet.push.extra.PUSH_MSG");
        String result = CommonAegisAESManager.getInstance().decryptAegisPersistentString(pushMsg);
        if (StringUtil.isEmpty(result, true)) {
            return;
        }
        try {
            JSONObject jsonMsg = new JSONObject(result);
            String msgType = JSONHelper.optString(jsonMsg, "msg");
            String msgContent = JSONHelper.optString(jsonMsg, "content");
            // Reported for every message, unknown types included, before any branch is chosen.
            PassUtil.reportWalletError("PaymentCodePushReceiver push msgType is " + msgType);
            // A "notifypush" message with empty content, such as
            // {"msg":"notifypush","content":""}, fails this test and matches neither later type,
            // so it is dropped.
            if (notifyPushType.equals(msgType) && !StringUtil.isEmpty(msgContent, true)) {
                if (!TextUtils.isEmpty(msgType) && notifyPushType.equals(msgType)) {
                    LogC.m(logTag, "push received , " + notifyPushType, false);
                    PassPushManager passPushManager = new PassPushManager(context);
                    // The same content string is parsed for pass notifications and then forwarded
                    // unparsed to the NFC push service.
                    passPushManager.processPushMsg(passPushManager.parsePushMsg(msgContent));
                    Router.getNFCPushServiceManager(context).receivePushMessage(msgContent);
                }
            } else if (!StringUtil.isEmpty(msgType, true) && "passpush".equals(msgType)) {
                LogC.m(logTag, "PaymentCodePushReceiver push IPassManagerImpl", false);
                // This type ignores "content"; the pull update runs as a separate pool task of the
                // same type 10010.
                ThreadPoolFactory.executeByType(
                        10010, logTag, "onReceivePushMsg", new IPassRunnable());
            } else if (!StringUtil.isEmpty(msgType, true) && "RemoteOperCard".equals(msgType)) {
                LogC.m(logTag, "Receive remote Push Msg", false);
                // The cross-device parser gets the full decrypted JSON text, not just the
                // "content" field.
                new RemotePushManager(context).processPush(CrossDeviceUtil.parsePushMessage(result));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the message dropped; other exceptions from the handlers
            // are not caught here.
            LogC.j(logTag, "onReceivePushMsg parse pushmsg json error", false);
        }
    }

    public final void handlePushToken(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String pushToken = SecureCommonUtil.getStringExtra(safeIntent, "com.huawei.wallet.push.extra.PUSH_TOKEN");
        // The token is decrypted and checked but not stored or forwarded; only an empty result is
        // logged.
        String result = CommonAegisAESManager.getInstance().decryptAegisPersistentString(pushToken);
        if (StringUtil.isEmpty(result, true)) {
            LogC.j(logTag, "onReceivePushToken token is empty", false);
        }
    }

    @Override
    @HAInstrumented
    public void onReceive(final Context context, Intent intent) {
        // The instrumentation hook runs before the null check, so it also receives a null intent.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (intent == null) {
            LogC.e(logTag, "intent == null");
            return;
        }
        PassPushManager passPushManager = new PassPushManager(context);
        // When this check fails, no action is handled, including geofence and beacon triggers.
        if (!passPushManager.checkAccountAndAgreement()) {
            LogC.e(logTag, "check account and agreement");
            return;
        }

        final SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        LogC.m(logTag, "onReceive action is " + action, false);
        if ("com.huawei.wallet.push.action.PUSH_TOKEN".equals(action)) {
            // The start source is overridden only when the report utility's flag is on, and only
            // for token and message actions.
            if (ExpandReportUtil.getInstance().i()) {
                ExpandReportUtil.overrideStartSource(ExpandReportUtil.Source.START_FORM_PUSH_MESSAGE.toString());
            }
            handlePushToken(safeIntent);
        } else if ("com.huawei.wallet.push.action.PUSH_MSG".equals(action)) {
            if (ExpandReportUtil.getInstance().i()) {
                ExpandReportUtil.overrideStartSource(ExpandReportUtil.Source.START_FORM_PUSH_MESSAGE.toString());
            }
            // Decryption and JSON dispatch run off the broadcast thread; safeIntent is final so
            // the lambda can capture it.
            ThreadPoolFactory.executeByType(10010, logTag, "onReceive", (WalletRunnable) () ->
                    handleSafePushMsg(context, safeIntent));
        } else if ("com.huawei.wallet.geofence.action.TRIGGER".equals(action)) {
            LogC.m(logTag, "Geofence action trigger", false);
            // Triggers get the original intent, not the SafeIntent wrapper.
            GeofenceNotification.getInstance(context).onReceive(context, intent);
        } else if ("com.huawei.wallet.bcbarrier.action.TRIGGER".equals(action)) {
            LogC.m(logTag, "Beacon barrier action trigger", false);
            BcBarrierNotification.getInstance(context).onReceive(context, intent);
        }
    }

    /**
     * Task run for "passpush" messages; being static, it keeps no reference to the receiver.
     */
    public static class IPassRunnable implements Runnable {
        @Override
        public void run() {
            new IPassManagerImpl().updatePassByPull();
        }
    }
}
