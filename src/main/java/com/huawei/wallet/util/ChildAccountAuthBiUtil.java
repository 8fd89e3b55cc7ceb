/*
 * Sends one BI event, Child_Account_Auth_Dialog, carrying the auth result and the activity,
 * fragment and entrance type it came from. report is another name for
 * reportChildAccountAuthDialog.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.LinkedHashMap;

public class ChildAccountAuthBiUtil {
    public static final String DIALOG_EVENT_NAME = "Child_Account_Auth_Dialog";
    public static final String LOG_TAG = "ChildAccountAuthBiUtil";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_SUCCESS = "SUCCESS";

    public static void report(String authResult, String currentActivity, String currentFragment, String entranceType) {
        reportChildAccountAuthDialog(authResult, currentActivity, currentFragment, entranceType);
    }

    public static void reportChildAccountAuthDialog(String authResult, String currentActivity, String currentFragment, String entranceType) {
        // LinkedHashMap keeps insertion order, so the four keys reach WalletReportUtil.onBIEvent
        // in this order. Null arguments are stored as null values.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("currentActivity", currentActivity);
        mapValue.put("currentFragment", currentFragment);
        mapValue.put("entranceType", entranceType);
        mapValue.put("child_account_auth_result", authResult);
        LogC.k(LOG_TAG, "event: Child_Account_Auth_Dialog, entranceType " + entranceType);
        WalletReportUtil.onBIEvent(DIALOG_EVENT_NAME, mapValue);
    }
}
