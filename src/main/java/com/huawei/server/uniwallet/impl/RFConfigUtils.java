/*
 * Parses access-card RF configuration strings and stores them in PaySettingPreferences; it also
 * reads a ROM RF flag, reports RF fetch results to analytics, and applies the default card's RF
 * config in the background. filterRFStr screens out empty input and passes the rest to
 * filterRFConf. filterRFConf decides by separator whether to store one bare value itself or hand
 * entries to filterUserRFConf. Keyed entries are stored under a SHA-256 hash of the upper-cased
 * key, and bare entries under SystemFrequencyValue or DefaultFrequencyValue depending on isSysAc.
 * The stored entries come back as a pipe-joined tag string.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessCardHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.Locale;

public class RFConfigUtils {
    public static final String LOG_TAG = "RFConfigUtils";

    /**
     * Chooses a parse path by separator. A '|' means several entries, a ':' without '|' means one
     * keyed entry, and neither means one bare value that is stored directly. For example, "|"
     * alone splits to an empty array, so nothing is stored and null is returned. arrayStr must be
     * non-null; filterRFStr screens out null and empty values first.
     */
    public static String filterRFConf(Context context, String arrayStr, boolean isSysAc) {
        LogC.infoWithFlag(LOG_TAG, "filterRFConf begin", false);
        String curRFTag = null;
        if (arrayStr.contains("|")) {
            String tempArrays[] = arrayStr.split("\\|");
            if (tempArrays.length > 0) {
                curRFTag = filterUserRFConf(context, tempArrays, isSysAc);
            }
        } else if (arrayStr.contains(":")) {
            LogC.infoWithFlag(LOG_TAG, "filterRFConf only have 1 parameters", false);
            curRFTag = filterUserRFConf(context, new String[]{arrayStr}, isSysAc);
        } else {
            if (isSysAc) {
                LogC.infoWithFlag(LOG_TAG, "filterRFConf only have system parameters and save to SP", false);
                PaySettingPreferences.getInstance(context).putString("SystemFrequencyValue", arrayStr);
            } else {
                LogC.infoWithFlag(LOG_TAG, "filterRFConf only have default parameters and save to SP", false);
                PaySettingPreferences.getInstance(context).putString("DefaultFrequencyValue", arrayStr);
            }
            curRFTag = arrayStr;//It means only have one parameter
        }
        return curRFTag;
    }

    public static String filterRFStr(Context context, String rfStr, boolean isSysAc) {
        LogC.infoWithFlag(LOG_TAG, "filterRFStr begin", false);
        // An empty or null string still overwrites SystemFrequencyValue when isSysAc is true, but
        // the default value is left as it was; null tells the caller nothing was parsed.
        if (TextUtils.isEmpty(rfStr)) {
            LogC.infoWithFlag(LOG_TAG, "Get accesscard RF is empty, filterRFStr end", false);
            if (isSysAc) {
                PaySettingPreferences.getInstance(context).putString("SystemFrequencyValue", rfStr);
            }
            return null;
        } else {
            return filterRFConf(context, rfStr, isSysAc);
        }
    }

    /**
     * Stores keyed "key:value" entries under a hash of the upper-cased key, so keys that differ
     * only in case share one slot. Bare entries become the system or default value, and each
     * stored entry is appended to the tag with a trailing '|'. For example, {"ab12:14", "30"} with
     * isSysAc false stores "14" under SHA-256("AB12"), stores "30" as DefaultFrequencyValue, and
     * returns maskMiddleChars("ab12") + ":14|30|". If several bare entries appear, the last one
     * wins in preferences.
     */
    public static String filterUserRFConf(Context context, String tempArray[], boolean isSysAc) {
        LogC.infoWithFlag(LOG_TAG, "filterUserRFConf begin", false);
        String curRFTag = "";
        int tagNumber = 0;//To count how many RF parameters that have saved to SP
        String hashUser = null;

        for (String childList : tempArray) {
            if (childList.contains(":")) {//Standard case for RF 1234**5678:14
                String temp2[] = childList.split("\\:");

                // Entries with a second ':' or an empty value are skipped and left out of the tag;
                // "ab12:" splits to one part because split drops trailing empty strings.
                if (temp2.length != 2) {
                    LogC.infoWithFlag(LOG_TAG, "filterUserRFConf childList.length != 2", false);
                } else {

                    //hash the upper-cased key with SHA-256
                    hashUser = SHA_256.digest(temp2[0].toUpperCase(Locale.ENGLISH), null);

                    //Save the RF config to SP after packaged
                    PaySettingPreferences.getInstance(context).putString(hashUser, temp2[1]);

                    LogC.infoWithFlag(LOG_TAG, "filterUserRFConf save RF parameters:" + tagNumber + " to SP", false);
                    //Create tag for every RF config
                    curRFTag += WalletCommonCheckAuthManager.maskMiddleChars(temp2[0]) + ":" + temp2[1] + "|";
                    ++tagNumber;
                }
            } else {//Entry without key, saved as system or default parameters
                if (isSysAc) {
                    PaySettingPreferences.getInstance(context).putString("SystemFrequencyValue", childList);
                    LogC.infoWithFlag(LOG_TAG, "filterUserRFConf save system parameters to SP", false);
                } else {
                    PaySettingPreferences.getInstance(context).putString("DefaultFrequencyValue", childList);
                    LogC.infoWithFlag(LOG_TAG, "filterUserRFConf save default parameters to SP", false);
                }
                curRFTag = curRFTag + childList + "|";
            }
        }
        LogC.infoWithFlag(LOG_TAG, "filterUserRFConf end", false);
        return curRFTag;
    }

    /**
     * Whether the ROM RF config is enabled (flag is 0 or -2)
     */
    public static boolean isOpenRomRFConfig(Context context) {
        // An unset flag reads as -1 and so counts as disabled.
        int rfRFConfigFlag = UserCenterPreferences.getInstance(context).getInt("key_access_rom_rfconfig", -1);
        LogC.infoWithFlag(LOG_TAG, "isOpenRomRFConfig rfRFConfigFlag = " + rfRFConfigFlag, false);
        return rfRFConfigFlag == 0 || rfRFConfigFlag == -2;
    }

    /**
     * Sends code 3206 with the received RF string on success, or 3205 on failure; issuerId is
     * passed through unchanged.
     */
    public static void reportAccessCardRFResult(boolean getRespRF, String issuerId, String respRF) {
        if (getRespRF) {
            AccessCardHianalyticsUtil.reportCardReadResult(issuerId, 3206, "Get accesscard RF success",
                    "[Get from Server,decode RF and save to SP],Accesscard RF is:" + respRF);

        } else {
            AccessCardHianalyticsUtil.reportCardReadResult(issuerId, 3205, "Get accesscard RF fail",
                    "[Get from Server],The response accesscard RF is not exist");
        }
    }

    public static void setAcRfConfig(final Context context) {
        LogC.info(LOG_TAG, "setAcRfConfig begin");
        // The work runs on the thread pool, so this method returns before the config is applied.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "setAcRfConfig", new WalletRunnable() {
            @Override
            public void run() {
                BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getDefaultCard(context);
                boolean needHuc = AccessAndWhiteCardAuthUtil.isNeedAuth2(context, defaultCard);
                // Any failed condition ends the task without touching the RF config.
                if (defaultCard == null || defaultCard.getCardGroup() != 4 || !needHuc) {
                    return;
                }
                LogC.info(RFConfigUtils.LOG_TAG, "setAcRfConfig accesscard is default and need auth");
                // The prefix is set before and reset after setDefaultCardRFConfig, so it applies
                // only to this call on the getInstance manager.
                RFConfChangeManager.getInstance(context).setProcessPrefix(RFConfigUtils.LOG_TAG, null);
                RFConfChangeManager.getInstance(context).setDefaultCardRFConfig(1, false, defaultCard);
                RFConfChangeManager.getInstance(context).resetProcessPrefix();
            }
        });
    }

}
