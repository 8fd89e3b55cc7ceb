/*
 * Reads and turns on the app's notification switches. There are three per-user switches kept as
 * preference booleans, which count as on when unset, and there is the system-level notification
 * setting. isAllSwitchOpen requires both kinds to be on. openAllSwitch checks the network, opens
 * each user switch that is off on a pool thread, and sends the user to the system channel settings
 * when app notifications are disabled.
 */
package com.huawei.wallet.notification;

import android.content.Context;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;

public class NotificationUtil {
    public static final String TAG = NotificationUtil.class.getSimpleName();

    public static boolean isUserSwitchOpen(String key) {
        // Default true: only an explicitly stored false counts as closed.
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(key, true);
    }

    public static boolean isAllSwitchOpen() {
        // Short-circuits, so the system setting is queried only when all three user switches are
        // on.
        return isAllUserSwitchOpen() && NotificationManageUtil.isNotificationEnabled(BaseCommonContext.getContext());
    }

    public static boolean isAllUserSwitchOpen() {
        boolean isAllUserSwitchOpen =
                isUserSwitchOpen("sp_key_trans_repayment_switch") && isUserSwitchOpen(
                        "sp_key_service_switch")
                        && isUserSwitchOpen("welcome_page_checkbox_status");

        LogC.info(TAG, "isAllUserSwitchOpen :" + isAllUserSwitchOpen);

        return isAllUserSwitchOpen;
    }

    /**
     * open all switch: user switch and system switch
     */
    public static void openAllSwitch() {
        LogC.info(TAG, "openAllSwitch");
        Context context = BaseCommonContext.getContext();

        if (!isAllUserSwitchOpen()) {
            LogC.info(TAG, "openAllSwitch, openAllUserSwitch");
            if (!NetworkUtil.isNetworkConnected(context)) {
                ToastManager.show(context,
                        R.string.huaweipay_network_error);
                // Returning here also skips the system step below, so without network neither kind
                // of switch is opened.
                return;
            }

            // Runs off the calling thread; the system-settings step below does not wait for it.
            ThreadPoolFactory.execute(10010, TAG,
                    "openAllUserSwitch",
                    () -> openAllUserSwitch());
        }

        if (!NotificationManageUtil.isNotificationEnabled(context)) {
            LogC.info(TAG, "openAllSwitch, openSystemSwitch");
            // The app's uid is passed as a string to identify which app's settings to open.
            NotificationManageUtil.openChannelSettings(context,
                    String.valueOf(context.getApplicationInfo().uid));
            NotificationSwitchReportUtil.reportOpenSystemSwitch(context,
                    "de-open_notification_bi_report_eventId", null,
                    TAG);
        }
    }

    /**
     * Each switch that is off is opened on its own; the first two also call saveSingleConfigToTa
     * and requestSetCommonConfig, while the third only sets its preference. Each opened switch is
     * reported and its switch time recorded.
     */
    public static void openAllUserSwitch() {
        LogC.info(TAG, "openAllUserSwitch");
        Context context = BaseCommonContext.getContext();

        if (!isUserSwitchOpen("sp_key_trans_repayment_switch")) {
            LogC.info(TAG, "openAllUserSwitch, open transaction and repayment");
            // A failure here is only logged; the preference, the config request and the reports
            // still go ahead.
            try {
                WalletCommonCheckAuthManager.getInstance(context)
                        .saveSingleConfigToTa(true,
                                "isNeedPushTransNotification");
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.error(TAG,
                        "openAllUserSwitch, open transaction and repayment, "
                                + "saveUserConfigToTA, WalletTaSystemErrorException");
            }
            UserCenterPreferences.getInstance(context)
                    .putBoolean("sp_key_trans_repayment_switch", true);
            WalletCommonCheckAuthManager.getInstance(context)
                    .requestSetCommonConfig(true,
                            "isNeedPushTransNotification", true);
            NotificationSwitchReportUtil.reportSwitchStatus(context,
                    "trans_switch_bi_report_eventid", true);
            NotificationSwitchReportUtil
                    .recordSwitchTime("Wallet_trans_message_1001",
                            true);
        }

        // Same steps as the block above, for the service switch.
        if (!isUserSwitchOpen("sp_key_service_switch")) {
            LogC.info(TAG, "openAllUserSwitch, open service notification");
            try {
                WalletCommonCheckAuthManager.getInstance(context)
                        .saveSingleConfigToTa(true,
                                "isNeedPushServiceNotification");
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.error(TAG,
                        "openAllUserSwitch, open service notification, "
                                + "saveUserConfigToTA, WalletTaSystemErrorException");
            }
            UserCenterPreferences.getInstance(context)
                    .putBoolean("sp_key_service_switch", true);
            WalletCommonCheckAuthManager.getInstance(context)
                    .requestSetCommonConfig(true,
                            "isNeedPushServiceNotification", true);
            NotificationSwitchReportUtil.reportSwitchStatus(context,
                    "service_switch_bi_report_eventid", true);
            NotificationSwitchReportUtil
                    .recordSwitchTime("Wallet_service_message_1001",
                            true);
        }

        // No remote config for this switch; only the preference and the reports change.
        if (!isUserSwitchOpen("welcome_page_checkbox_status")) {
            LogC.info(TAG, "openAllUserSwitch, open activity and discount");

            UserCenterPreferences.getInstance(context)
                    .putBoolean("welcome_page_checkbox_status", true);
            NotificationSwitchReportUtil.reportSwitchStatus(context,
                    "offers_switch_bi_report_eventid", true);
            NotificationSwitchReportUtil
                    .recordSwitchTime("Wallet_offers_message_1001",
                            true);
        }
    }
}
