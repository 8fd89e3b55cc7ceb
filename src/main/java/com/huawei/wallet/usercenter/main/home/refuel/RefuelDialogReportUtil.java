/*
 * Wraps ReportUtil for refuel card reporting under a key the caller chooses. Message reports put
 * everything into one text, while context reports add common info, the context, and separate
 * parameters; the reportDialog variants send one report of each kind.
 */
package com.huawei.wallet.usercenter.main.home.refuel;

import android.content.Context;

import com.huawei.wallet.util.report.ReportUtil;

public class RefuelDialogReportUtil {
    public static final String DIALOG_KEY = "refuel_card_dialog_key";

    /**
     * Sends two reports for one event: one with the context and parameters, and one message.
     */
    public static void reportDialog(Context context, String dialogKey, String desc) {
        reportWithContext(context, dialogKey, desc);
        reportMessage(dialogKey, desc);
    }

    public static void reportDialogWithBeaconId(Context context, String dialogKey, String desc, String beaconId) {
        reportWithBeaconId(context, dialogKey, desc, beaconId);
        reportMessageWithBeaconId(dialogKey, desc, beaconId);
    }

    public static void reportMessage(String key, String message) {
        ReportUtil.create(key)
            .setMessage(message)
            .report();
    }

    /**
     * The beacon id is appended to the message as " beaconId = <id>"; a null id shows up as
     * "null".
     */
    public static void reportMessageWithBeaconId(String key, String message, String beaconId) {
        ReportUtil.create(key)
            .setMessage(message + " beaconId = " + beaconId)
            .report();
    }

    public static void reportWithContext(Context context, String key, String desc) {
        ReportUtil.create(key)
            .withCommonInfo()
            .setContext(context)
            .addParam("desc", desc)
            .report();
    }

    /**
     * Here desc and beaconId go out as separate parameters, not inside the message text.
     */
    public static void reportWithBeaconId(Context context, String key, String desc, String beaconId) {
        ReportUtil.create(key)
            .withCommonInfo()
            .setContext(context)
            .addParam("desc", desc)
            .addParam("beaconId", beaconId)
            .report();
    }
}
