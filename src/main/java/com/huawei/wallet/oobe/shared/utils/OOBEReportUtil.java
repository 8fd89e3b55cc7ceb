/*
 * Reads two device setup flags from system settings and reports an add-bank-card action to two
 * analytics channels, attaching both flags to the custom event. The flag getters and the reporter
 * all reach the application context through BaseCommonContext, so that context must be set before
 * any call.
 */
package com.huawei.wallet.oobe.shared.utils;

import android.provider.Settings;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

public class OOBEReportUtil {
    public static final String USER_SETUP_COMPLETE_KEY = "user_setup_complete";

    public static final String DEVICE_PROVISIONED_KEY = "device_provisioned";

    public static final String ADD_BANK_CARD_EVENT = "OOBE_add_BankCard";


    /**
     * Reads the global device_provisioned setting as a string; a missing setting yields "0"
     * because 0 is the default passed to getInt.
     */
    public static String getDeviceProvisioned() {
        return String.valueOf(Settings.Global.getInt(BaseCommonContext.getInstance().getApplicationContext().getContentResolver(), DEVICE_PROVISIONED_KEY, 0));
    }

    /**
     * Same pattern for the secure user_setup_complete setting, so an absent value is also reported
     * as "0".
     */
    public static String getUserSetupComplete() {
        return String.valueOf(Settings.Secure.getInt(BaseCommonContext.getInstance().getApplicationContext().getContentResolver(), USER_SETUP_COMPLETE_KEY, 0));
    }

    /**
     * Sends an ops event first (the page name as its id, the event name as its desc), then a
     * custom event carrying the common parameters plus the
     * action, page and both setup flags.
     */
    public static void reportAddBankCard(String pageName, String eventName, String action) {
        BankHianalyticsUtil.reportEvent(pageName, eventName);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // Common parameters go in first; the four puts below overwrite any common entry with the
        // same key, since a LinkedHashMap keeps one value per key.
        NfcHianalyticsUtil.addCommonParams(BaseCommonContext.getInstance().getApplicationContext(), linkedHashMap);
        linkedHashMap.put("action", action);
        linkedHashMap.put("pageName", pageName);
        linkedHashMap.put(USER_SETUP_COMPLETE_KEY, getUserSetupComplete());
        linkedHashMap.put(DEVICE_PROVISIONED_KEY, getDeviceProvisioned());
        WalletReportUtil.reportEvent(ADD_BANK_CARD_EVENT, linkedHashMap);
    }
}
