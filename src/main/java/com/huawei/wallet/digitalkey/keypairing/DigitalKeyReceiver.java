/*
 * Receives NFC transaction broadcasts, filters them by action and by applet AID, then parses the
 * HCI payload as nested TLV and passes the notification fields to a SecondSessionFlowListener.
 * Control runs from onReceive to handleAction and then to handleHciData. The listener and report
 * id are fixed at construction and are shared by every broadcast this receiver handles. Each
 * accepted payload is reported under that id before any parsing is done.
 */
package com.huawei.wallet.digitalkey.keypairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.digitalkey.listener.SecondSessionFlowListener;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.utils.SecureCommonUtil;

public class DigitalKeyReceiver extends BroadcastReceiver {
    /**
     * handleAction accepts this action and the internal one below; any other action is logged and
     * ignored.
     */
    public static final String ACTION_TRANSACTION_DETECTED = "com.nxp.action.TRANSACTION_DETECTED";

    public static final String ACTION_TRANSACTION_DETECTED_INTERNAL =
            "com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL";

    /**
     * This extra and EXTRA_DATA must both be present as byte arrays; if either is missing,
     * handleAction logs it and stops before any parsing.
     */
    public static final String EXTRA_AID = "com.nxp.extra.AID";

    public static final String EXTRA_DATA = "com.nxp.extra.DATA";

    public static final String TAG = "DigitalKeyReceiver";

    /**
     * May be null; handleHciData then logs and skips parsing, though the payload has already been
     * reported.
     */
    public SecondSessionFlowListener flowListener;

    /**
     * Key under which every payload reaching handleHciData is reported to DigitalKeyReportManager.
     */
    public String reportId;

    public DigitalKeyReceiver(SecondSessionFlowListener secondSessionFlowListener, String reportId) {
        this.flowListener = secondSessionFlowListener;
        this.reportId = reportId;
    }

    /**
     * Checks run in this order: action, AID extra, data extra, AID value. The first check that
     * fails is logged and ends handling, so handleHciData only sees data from an accepted action
     * with the matching AID. The AID match ignores the case of the hex string.
     */
    public final void handleAction(Intent intent, String action) {
        if (!ACTION_TRANSACTION_DETECTED.equals(action)
                && !ACTION_TRANSACTION_DETECTED_INTERNAL.equals(action)) {
            LogC.error(TAG, "DigitalKeyReceiver handleHciData, illegal action");
            return;
        }
        byte[] aid = SecureCommonUtil.getByteArrayExtra(intent, EXTRA_AID);
        byte[] data = SecureCommonUtil.getByteArrayExtra(intent, EXTRA_DATA);
        if (aid == null) {
            LogC.error(TAG, "DigitalKeyReceiver handleHciData, illegal extraAid");
        } else if (data == null) {
            LogC.error(TAG, "DigitalKeyReceiver handleHciData, illegal extraData");
        } else {
            String aidHex = TlvUtil.bytesToHex(aid);
            LogC.debugWithFlag(TAG, "ccc hci aid: " + aidHex, false);
            // Only HCI events from the CCC digital key applet are handled
            if (!"A000000809434343444B417631".equalsIgnoreCase(aidHex)) {
                LogC.errorWithFlagRaw(TAG, "aid is not ccc", false);
            } else {
                handleHciData(data);
            }
        }
    }

    /**
     * Reporting happens before the null-listener and empty checks, so payloads that are never
     * parsed are still recorded.
     */
    public final void handleHciData(byte[] hciData) {
        try {
            String hciHex = TlvUtil.bytesToHex(hciData);
            LogC.debug(TAG, "ccc received hciData: " + hciHex);
            DigitalKeyReportManager.getInstance().reportKeyEvent(this.reportId, "ccc received hciData: " + hciHex);
            if (this.flowListener == null) {
                LogC.infoWithFlag(TAG, "flowListener is null", false);
            } else if (TextUtils.isEmpty(hciHex)) {
                LogC.errorWithFlagRaw(TAG, "hciData is empty", false);
            } else {
                // Notification TLV: 7F60 { 81 code, 8E data, A0 { 50, 4D } }
                String notification = TlvParserUtil.getValueByTag(hciData, "7F60");
                if (TextUtils.isEmpty(notification)) {
                    LogC.errorWithFlagRaw(TAG, "notification is empty", false);
                    return;
                }
                // The 7F60 value comes back as a hex string, so it is turned back into bytes
                // before the inner tags are looked up.
                byte[] notificationBytes = TlvUtil.hexToBytes(notification);
                String notificationCode = TlvParserUtil.getValueByTag(notificationBytes, "81");
                // Tag 8E takes its first occurrence and, unlike the code, is not checked before
                // being passed on.
                String tag8EValue = TlvParserUtil.getFirstValueByTag(notificationBytes, "8E");
                // Only the notification code is required; without it no callback is made.
                if (TextUtils.isEmpty(notificationCode)) {
                    LogC.errorWithFlagRaw(TAG, "notificationCode is empty", false);
                    return;
                }
                // The A0 group is not checked. Any IllegalStateException or NullPointerException
                // raised while parsing it or its tags is caught below, so the listener is simply
                // not called.
                byte[] nestedBytes = TlvUtil.hexToBytes(TlvParserUtil.getValueByTag(notificationBytes, "A0"));
                String tag50Value = TlvParserUtil.getValueByTag(nestedBytes, "50");
                String tag4DValue = TlvParserUtil.getValueByTag(nestedBytes, "4D");
                this.flowListener.onNotification(notificationCode, tag8EValue, tag50Value, tag4DValue);
                LogC.infoWithFlag(TAG, "secondSessionControlFlow notify", false);
            }
        } catch (IllegalStateException ex) {
            LogC.error(TAG, "IllegalStateException exception.");
        } catch (NullPointerException ex) {
            LogC.error(TAG, "NullPointerException exception.");
        }
    }

    @Override // android.content.BroadcastReceiver
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // The instrumentation hook runs first, ahead of the context check, on every broadcast.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (context == null) {
            LogC.error(TAG, "DigitalKeyReceiver onReceive, intent or context is null");
            return;
        }
        // The action is read through SafeIntent, while the extras are read later from the raw
        // intent by SecureCommonUtil.
        String action = new SafeIntent(intent).getAction();
        LogC.infoWithFlag(TAG, "DigitalKeyReceiver onReceive, action=" + action, false);
        handleAction(intent, action);
    }
}
