/*
 * Records silent-upgrade outcomes in the "kpms_always_new" preferences and adds a summary to an
 * event map once a day. A ring of 20 flags, joined with ";" and indexed by current_index, holds
 * one slot per download. onDownloadSuccess moves to the next slot and marks it unfinished, and
 * onInstallFinish overwrites that same slot with success or failure. initIfNeed later changes the
 * slot to an HWID failure if the installed version differs from the pending one. last_check_time
 * and is_checked_ever, written by onUpdated, decide the silent-check flag. addAlwaysStatusIfNeed
 * reports both, and only in the core process.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.BreakerUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class AlwaysNewReporter {
    /**
     * Slot values in the ring: "0" success, "1" install failed, "2" kits installed but HWID
     * version mismatch, "3" downloaded but not yet finished, "4" slot never used.
     * getSilentCheckFlag also returns "0", "1" and "4".
     */
    static final String FLAG_FAILED = "1";
    static final String FLAG_HWID_FAILED = "2";
    static final String FLAG_SUCCESS = "0";
    static final String FLAG_UNFILLED = "4";
    static final String FLAG_UNFINISHED = "3";
    private static final String KEY_CHECKED_EVER = "is_checked_ever";
    private static final String KEY_CURRENT_INDEX = "current_index";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";
    private static final String KEY_PENDING_HWID_VERSION = "pending_hwid_versioncode";
    private static final String KEY_REPORT_TIME = "report_time";
    private static final String KEY_UPGRADE_STATUS_FLAG = "upgrade_status_record";
    /**
     * Ring length. updateUpgradeStatus rejects any stored string that does not split into exactly
     * this many items.
     */
    static final int MAX_RECORD_SIZE = 20;
    private static final String SP_FILENAME = "kpms_always_new";
    private static final String TAG = "report_always_new";
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    private static final long TIME_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(30);

    /**
     * Example: last check 10 days ago with is_checked_ever set gives "0". A check 31 days ago
     * gives "1". A check 10 days ago but is_checked_ever never set gives "4".
     */
    public static String getSilentCheckFlag(Context appContext) {
        long lastCheckTime = SharedPrefUtil.getLongValueFromSP(appContext, SP_FILENAME, KEY_LAST_CHECK_TIME);
        long currentTime = System.currentTimeMillis();
        if (lastCheckTime != -1) {
            boolean isCheckedIntime;
            // The bound is inclusive, so a check exactly 30 days old still counts as in time.
            if (currentTime - lastCheckTime <= TIME_INTERVAL_MILLIS) {
                isCheckedIntime = true;
            } else {
                isCheckedIntime = false;
            }
            int isCheckedEver = SharedPrefUtil.getIntValueFromSP(appContext, SP_FILENAME, KEY_CHECKED_EVER);
            Logger.i(TAG, "isCheckedIntime isCheckedEver:" + isCheckedEver + ", isCheckedIntime:" + isCheckedIntime);
            if (isCheckedEver == -1) {
                return isCheckedIntime ? FLAG_UNFILLED : FLAG_FAILED;
            } else {
                if (isCheckedIntime) {
                    return FLAG_SUCCESS;
                }
                return FLAG_FAILED;
            }
        } else {
            // A last_check_time of -1 (absent, or written as a reset by updateUpgradeStatus)
            // restarts the 30-day window from now and reports "4" rather than a failure.
            Logger.i(TAG, "onUpdated exception reset times:" + currentTime);
            SharedPrefUtil.put(appContext, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(currentTime));
            return FLAG_UNFILLED;
        }
    }

    /**
     * Restarts the window and sets is_checked_ever, so getSilentCheckFlag returns "0" for the next
     * 30 days.
     */
    public static void onUpdated(Context appContext) {
        long currentTime = System.currentTimeMillis();
        SharedPrefUtil.put(appContext, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(currentTime));
        SharedPrefUtil.put(appContext, SP_FILENAME, KEY_CHECKED_EVER, Integer.valueOf(1));
        Logger.i(TAG, "onUpdated updateLastCheckTime:" + currentTime);
    }

    public static void onDownloadSuccess(Context appContext) {
        // Moves to the next slot and wraps from 19 to 0, overwriting the oldest record. The index
        // -1 written by initIfNeed gives slot (-1 + 1) % 20 = 0.
        int curIndex = (SharedPrefUtil.getIntValueFromSP(appContext, SP_FILENAME, KEY_CURRENT_INDEX) + 1) % MAX_RECORD_SIZE;
        Logger.i(TAG, "onDownloadSuccess curIndex:" + curIndex);
        updateUpgradeStatus(appContext, curIndex, FLAG_UNFINISHED);
    }

    public static void onInstallFinish(Context appContext, boolean isAllSuccess, int hwidVersionCode) {
        // Does not advance the index. It rewrites the slot chosen by the latest onDownloadSuccess,
        // so the two calls must come in that order.
        int curIndex = SharedPrefUtil.getIntValueFromSP(appContext, SP_FILENAME, KEY_CURRENT_INDEX);
        Logger.i(TAG, "onInstallFinish isSuccess:" + isAllSuccess + ",hwidVersionCode:" + hwidVersionCode + ",curIndex:" + curIndex);
        if (!isAllSuccess) {
            updateUpgradeStatus(appContext, curIndex, FLAG_FAILED);
        } else {
            updateUpgradeStatus(appContext, curIndex, FLAG_SUCCESS);
            // A nonzero version is stored for initIfNeed to compare against the installed HMS
            // version later; 0 skips that check.
            if (hwidVersionCode != 0) {
                SharedPrefUtil.put(appContext, SP_FILENAME, KEY_PENDING_HWID_VERSION, Integer.valueOf(hwidVersionCode));
            }
        }
    }

    public static void addAlwaysStatusIfNeed(Context context, LinkedHashMap<String, String> linkedHashMap) {
        if (context == null || linkedHashMap == null) {
            Logger.w(TAG, "addAlwaysStatusIfNeed params error");
            return;
        }
        String processName = CommonUtils.getProcessName(context);
        String coreCompProcessName = HmsProcUtils.getProcCore(context);
        // Only the core process reports; empty process names or a mismatch return without touching
        // the map.
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(coreCompProcessName) || !coreCompProcessName.equals(processName)) {
            Logger.d(TAG, "addAlwaysStatusIfNeed not right process");
            return;
        }
        long lastReportTime = SharedPrefUtil.getLongValueFromSP(context, SP_FILENAME, KEY_REPORT_TIME);
        long timeDiff = System.currentTimeMillis() - lastReportTime;
        // A zero or missing report time always allows a report; otherwise reports are at least 24
        // hours apart.
        if (lastReportTime > 0 && timeDiff < ONE_DAY) {
            Logger.d(TAG, "addAlwaysStatusIfNeed no need to report again");
            return;
        }
        // getSilentCheckFlag may itself write last_check_time here when it is -1.
        linkedHashMap.put("silent_check_flag", String.valueOf(getSilentCheckFlag(context)));
        int[] upgradeStatusArray = getUpgradeStatusData(context);
        if (upgradeStatusArray.length > 0) {
            linkedHashMap.put("silent_download_success_num", String.valueOf(upgradeStatusArray[0]));
        }
        if (upgradeStatusArray.length > 1) {
            linkedHashMap.put("silent_kit_install_success_num", String.valueOf(upgradeStatusArray[1]));
        }
        if (upgradeStatusArray.length > 2) {
            linkedHashMap.put("silent_all_install_success_num", String.valueOf(upgradeStatusArray[2]));
        }
        Logger.d(TAG, "addAlwaysStatusIfNeed add data:" + linkedHashMap);
        // The timestamp is written only after the map is filled, so the early returns above do not
        // use up the day's report.
        SharedPrefUtil.put(context, SP_FILENAME, KEY_REPORT_TIME, Long.valueOf(System.currentTimeMillis()));
    }

    private static void updateUpgradeStatus(Context appContext, int curIndex, String flag) {
        String upgradeStr = SharedPrefUtil.getStringFromSP(appContext, SP_FILENAME, KEY_UPGRADE_STATUS_FLAG);
        Logger.i(TAG, "updateUpgradeStatus curIndex:" + curIndex + ",statusFlag:" + flag + ",oldUpgradeStr:" + upgradeStr);
        String[] updateFlagArray;
        if (TextUtils.isEmpty(upgradeStr)) {
            updateFlagArray = getUnfinishedFlagArray();
        } else {
            updateFlagArray = upgradeStr.split(";");
        }
        // An inconsistent ring (wrong length or index out of range) is not repaired here. Setting
        // last_check_time to -1 makes the next initIfNeed clear the ring and reset the index.
        if (curIndex < 0 || curIndex >= updateFlagArray.length || updateFlagArray.length != MAX_RECORD_SIZE) {
            Logger.e(TAG, "updateUpgradeStatus status invalid, curIndex:" + curIndex + ",updateFlagArray:" + Arrays.toString(updateFlagArray));
            SharedPrefUtil.put(appContext, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(-1));
            return;
        }
        updateFlagArray[curIndex] = flag;
        recordUpgradeStatus(appContext, curIndex, updateFlagArray);
    }

    private static void recordUpgradeStatus(Context appContext, int curIndex, String[] updateFlagArray) {
        String statusStr = joinString(";", updateFlagArray);
        SharedPrefUtil.put(appContext, SP_FILENAME, KEY_UPGRADE_STATUS_FLAG, statusStr);
        SharedPrefUtil.put(appContext, SP_FILENAME, KEY_CURRENT_INDEX, Integer.valueOf(curIndex));
        Logger.i(TAG, "recordUpgradeStatus curIndex:" + curIndex + ",statusStr" + statusStr);
    }

    /**
     * A fresh ring of twenty "4" entries, used whenever the stored string is empty.
     */
    private static String[] getUnfinishedFlagArray() {
        String[] unfinishedflagArray = new String[MAX_RECORD_SIZE];
        for (int i = 0; i < unfinishedflagArray.length; i++) {
            unfinishedflagArray[i] = FLAG_UNFILLED;
        }
        return unfinishedflagArray;
    }

    /**
     * Counts per slot: downloads are all slots not "4", kit installs are "0" or "2", and complete
     * upgrades are "0" only. Example: 0;2;1;3 followed by sixteen 4s gives 4 downloads, 2 kit
     * installs and 1 complete upgrade.
     */
    private static int[] getUpgradeStatusData(Context context) {
        String[] flagItems;
        int kitApkSuccessNum = 0;
        int downloadApkSuccessNum = 0;
        int completeUpgradeNum = 0;
        String upgradeStr = SharedPrefUtil.getStringFromSP(context, SP_FILENAME, KEY_UPGRADE_STATUS_FLAG);
        Logger.i(TAG, "getUpgradeStatusData upgradeStr:" + upgradeStr);
        if (TextUtils.isEmpty(upgradeStr)) {
            flagItems = getUnfinishedFlagArray();
        } else {
            flagItems = upgradeStr.split(";");
        }
        for (String str : flagItems) {
            if (!str.equals(FLAG_UNFILLED)) {
                downloadApkSuccessNum++;
                if (str.equals(FLAG_SUCCESS) || str.equals(FLAG_HWID_FAILED)) {
                    kitApkSuccessNum++;
                    if (!str.equals(FLAG_HWID_FAILED)) {
                        completeUpgradeNum++;
                    }
                }
            }
        }
        Logger.i(TAG, "getUpgradeStatusData downloadSuccessNum:" + downloadApkSuccessNum + ",kitsInstallSuccessNum:" + kitApkSuccessNum + ",allInstallSuccessNum:" + completeUpgradeNum);
        return new int[]{downloadApkSuccessNum, kitApkSuccessNum, completeUpgradeNum};
    }

    private static String joinString(CharSequence delimiter, String[] args) {
        StringBuilder builder = new StringBuilder();
        if (args != null) {
            for (String item : args) {
                // Tests the builder rather than the position, so leading empty items add no
                // delimiter; {"", "a"} joins to "a", not ";a".
                if (!builder.toString().isEmpty()) {
                    builder.append(delimiter);
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    public static void initIfNeed(Context appContext) {
        Logger.i(TAG, "initIfNeed");
        long lastCheckTime = SharedPrefUtil.getLongValueFromSP(appContext, SP_FILENAME, KEY_LAST_CHECK_TIME);
        // First run or reset: starts the check window and clears the ring.
        if (lastCheckTime == -1) {
            long currentTime = System.currentTimeMillis();
            SharedPrefUtil.put(appContext, SP_FILENAME, KEY_LAST_CHECK_TIME, Long.valueOf(currentTime));
            Logger.i(TAG, "init KEY_CHECK_TIME:" + currentTime);
            // A null array makes joinString return an empty string, and the index is stored as -1.
            // The next updateUpgradeStatus therefore starts from twenty "4" slots, and
            // onDownloadSuccess starts at slot 0.
            recordUpgradeStatus(appContext, -1, null);
        }
        Logger.i(TAG, "initIfNeed lastCheckTime:" + lastCheckTime);
        int targetVersion = SharedPrefUtil.getIntValueFromSP(appContext, SP_FILENAME, KEY_PENDING_HWID_VERSION);
        if (targetVersion != -1) {
            // Cleared before the comparison, so each pending version is checked at most once, even
            // when the version lookup below returns empty or fails to parse.
            SharedPrefUtil.put(appContext, SP_FILENAME, KEY_PENDING_HWID_VERSION, Integer.valueOf(-1));
            String currentHwidVersion = BreakerUtils.getHmsVersionCode(appContext);
            Logger.i(TAG, "initIfNeed prcess last hwid install. targetVersion:" + targetVersion + ",currentHwidVersion:" + currentHwidVersion);
            if (TextUtils.isEmpty(currentHwidVersion)) {
                Logger.w(TAG, "getHmsVersionCode empty");
                return;
            }
            int hwidVersion = -1;
            try {
                hwidVersion = Integer.parseInt(currentHwidVersion);
                // A mismatch marks the latest slot "2"; a matching version leaves the "0" written
                // by onInstallFinish.
                if (hwidVersion != targetVersion) {
                    int curIndex = SharedPrefUtil.getIntValueFromSP(appContext, SP_FILENAME, KEY_CURRENT_INDEX);
                    updateUpgradeStatus(appContext, curIndex, FLAG_HWID_FAILED);
                }
            } catch (NumberFormatException e) {
                Logger.w(TAG, "getHmsVersionCode versionCodeStr not valid:" + hwidVersion);
            }
        }
    }
}
