/*
 * Shared wallet helpers. They build transaction ids from a timestamp plus random digits, mask
 * sensitive strings so only ends and length show, check whether the most recent task was started
 * from the wallet main activity, and sanitize JSON text, returning "" on any failure.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.json.JsonSanitizer;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Date;
import java.util.List;

public class PetalUtil {

    /**
     * wallet entrance's activity
     */
    public static final String WALLET_MAIN_ACTIVITY = "com.huawei.wallet.view.MainActivity";
    private static final int MIN_SENSITIZE_SIZE = 16;
    private static final String TAG = "PetalUtil";

    /**
     * This method is used to generate Transaction ID.
     *
     * @return the generated transaction ID.
     */
    public static String generateTransactionId() {
        //generate 7 random digits
        int transactionId = (EncryptUtil.c().nextInt(10000000) + 10000000) % 10000000;
        // Raising small values by 1000000 keeps the number at seven digits: 42 becomes 1000042, so
        // the range is 1000000..9999999.
        if (transactionId < 1000000) {
            transactionId += 1000000;
        }
        //yyyyMMddHHmmssSSS
        String mTimestamp =
                PetalPayTimeUtil.formatDate2StringZh(new Date(System.currentTimeMillis()), "yyyyMMddHHmmssSSS");

        // The 17-character timestamp followed by 7 digits gives a 24-character id.
        return mTimestamp + transactionId;
    }


    /**
     * Masks a value, keeping only its head, tail and length.
     *
     * @param sValue value to mask
     * @return masked value
     */
    public static final String getSensitizeValue(String sValue) {
        if (TextUtils.isEmpty(sValue)) {
            return "";
        }
        // Values of 16 or more characters keep four characters at each end: "1234567890123456"
        // becomes "1234****16****3456".
        if (sValue.length() >= MIN_SENSITIZE_SIZE) {
            String head = SafeString.substring(sValue, 0, 4);
            String tail = SafeString.substring(sValue,
                    sValue.length() - 4);
            sValue = head + "****" + sValue.length() + "****" + tail;
        } else {
            // Shorter values keep only their length: "abc" becomes "****3****".
            sValue = "****" + sValue.length() + "****";
        }

        return sValue;
    }

    /**
     * isWalletEntrance.
     *
     * @return boolean
     */
    public static boolean isWalletEntrance() {
        ActivityManager activityManager = (ActivityManager) AppContextWrapper.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is returned. The answer is true when that task's base activity
        // is the wallet main activity.
        List<ActivityManager.RunningTaskInfo> cm = activityManager.getRunningTasks(1);
        if (cm == null) {
            return false;
        }
        String shortClassName = "";
        for (ActivityManager.RunningTaskInfo info : cm) {

            if (info.baseActivity == null) {
                shortClassName = "";
            } else {
                shortClassName = info.baseActivity.getClassName();
            }
            if (TextUtils.equals(WALLET_MAIN_ACTIVITY, shortClassName)) {
                LogPetalPay.info(TAG, " info.baseActivity:" + shortClassName + ",info.topActivity:" + info.topActivity, false);
                return true;
            }
        }
        return false;
    }

    /**
     * jsonSanitize.
     *
     * @param getJsonString getJsonString
     * @return String
     */
    public static String jsonSanitize(String getJsonString) {
        try {
            return JsonSanitizer.sanitize(getJsonString);
        } catch (Throwable t) {
            LogPetalPay.error(TAG, "jsonSanitize : " + t.getMessage(), true);
            return "";
        }
    }

}
