/*
 * Helpers for the kit silent-update decision and the flags it reads, stored in user-center
 * preferences under the keys in KitConstant. isSilentUpdateEligible runs its checks in a fixed
 * order and stops at the first one that fails. The kit must have been opened, the switch must be
 * on and the agreement accepted. At least a day must have passed since recordSilentUpdateTime last
 * ran, the network must be Wi-Fi and connected, the battery must be above 30 percent and the kit
 * must not be in the foreground. The setters write the values these checks read, and the two state
 * predicates sort the codes that KitQueryOperator returns.
 */
package com.huawei.wallet.kit.load.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.FileUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.load.constant.KitConstant;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

/**
 * Kit更新工具类
 */
public class KitUpdateUtil {

    public static final String logTag = KitUpdateUtil.class.getSimpleName();

    /**
     * 删除文件
     *
     * @param fileName 文件名
     */
    public static void deleteFile(String fileName) {
        LogC.info(logTag, "deleteFile");
        FileUtil.deleteFile(fileName);
    }

    /**
     * 获取手机剩余电量
     *
     * @return 手机剩余电量
     */
    public static int getBatteryLevel() {
        LogC.info(logTag, "getBattery");
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage; the -1 returned
        // when the service is missing fails the battery check in isSilentUpdateEligible, since -1
        // is not above 30.
        BatteryManager batteryManager = (BatteryManager) BaseCommonContext.getContext().getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) {
            LogC.error(logTag, "getBattery, batteryManager is null");
            return -1;
        }
        int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        LogC.info(logTag, "getBattery: " + batteryLevel);
        return batteryLevel;
    }

    /**
     * 获取上次静默更新时间
     *
     * @return 上次静默更新时间
     */
    public static long getLastSilentUpdateTime() {
        LogC.info(logTag, "getLastSilentUpdateTime");
        // Defaults to 0 when nothing has been recorded, so the interval equals the current epoch
        // millis and the one-day check passes.
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .getLong(KitConstant.lastUpdateTimeKey, 0L);
    }

    /**
     * 获取静默更新开关状态
     *
     * @return 静默更新开关状态
     */
    public static boolean isSilentUpdateSwitchOn() {
        LogC.info(logTag, "getSilentUpdateSwitch");
        // Defaults to true, so silent update stays on until setSilentUpdateSwitch(false) is
        // stored.
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean(KitConstant.silentUpdateSwitchKey, true);
    }

    /**
     * 判断kit是否在前台
     *
     * @return kit是否在前台
     */
    public static boolean isKitForeground() {
        LogC.info(logTag, "isKitForeground");
        String currentActivity = SwipeCardBaseUtil.getCurrentActivity(BaseCommonContext.getContext());
        String currentPackage = SwipeCardBaseUtil.getCurrentPackage(BaseCommonContext.getContext());
        LogC.info(logTag, "isKitForeground, currentActivity is: " + currentActivity
                + ", currentPackage is: " + currentPackage);
        // The kit counts as foreground only when the top package is the host app and the activity
        // name contains the runtime-kit stub prefix; an empty activity name counts as not
        // foreground.
        if (TextUtils.equals(currentPackage, "com.huawei.wallet")
                && !TextUtils.isEmpty(currentActivity)
                && currentActivity.contains("com.huawei.hms.runtimekit.stub")) {
            return true;
        }

        return false;
    }

    /**
     * 判断kit是否打开过
     *
     * @param packageName 包名
     * @return kit是否打开过
     */
    public static boolean isKitOpened(String packageName) {
        LogC.info(logTag, "isOpenedKit, packageName is: " + packageName);
        // The key is hasOpenKeyPrefix followed by the package name, and a package never marked
        // reads false.
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean(KitConstant.hasOpenKeyPrefix + packageName, false);
    }

    /**
     * 判断kit状态是否错误
     *
     * @param state 状态
     * @return kit状态是否错误
     */
    public static boolean isErrorState(int state) {
        // 30000 and above are the error codes built by KitQueryOperator, such as 30005 on timeout;
        // lower values, including the 5 used for a missing package, are not errors.
        return state >= 30000;
    }

    /**
     * 判断是否需要重新再次查询
     *
     * @param state 状态
     * @return 是否需要重新再次查询
     */
    public static boolean shouldRetryQuery(int state) {
        // For example, 30005 returns true and 30001 (empty package name) returns false; every
        // non-error state is below 30001, so none is retried.
        return (state > 30001);
    }

    /**
     * 判断kit是否满足静默更新条件
     *
     * @param packageName 包名
     * @return kit是否满足静默更新条件
     */
    public static boolean isSilentUpdateEligible(String packageName) {
        LogC.info(logTag, "isSatisfySilentUpdateCondition, packageName is: " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            LogC.error(logTag, "isSatisfySilentUpdateCondition, packageName is empty");
            return false;
        }

        boolean isOpenedKit = isKitOpened(packageName);
        LogC.info(logTag, "isSatisfySilentUpdateCondition, isOpenedKit: " + isOpenedKit);
        if (!isOpenedKit) {
            return false;
        }

        boolean isOpenSilentUpdate = isSilentUpdateSwitchOn();
        LogC.info(logTag, "isSatisfySilentUpdateCondition, isOpenSilentUpdate: " + isOpenSilentUpdate);
        if (!isOpenSilentUpdate) {
            return false;
        }

        boolean isAcceptAgreement = LicenseCommonUtil.isAgreementAccepted();
        LogC.info(logTag, "isSatisfySilentUpdateCondition, isAcceptAgreement: " + isAcceptAgreement);
        if (!isAcceptAgreement) {
            return false;
        }

        // For example, a last update 23 hours ago gives about 82,800,000 ms, which is below
        // oneDayMillis of 86,400,000, so the check fails. A clock moved back gives a negative
        // interval and also fails.
        long interval = System.currentTimeMillis() - getLastSilentUpdateTime();
        LogC.info(logTag, "isSatisfySilentUpdateCondition, interval is: " + interval);
        if (interval < KitConstant.oneDayMillis) {
            return false;
        }

        int netWorkType = NetworkUtil.getNetworkType(BaseCommonContext.getContext());
        LogC.info(logTag, "isSatisfySilentUpdateCondition, netWorkType is: " + netWorkType);
        // Only Wi-Fi qualifies; the type alone does not show a live link, so connectivity is
        // checked separately next.
        if (netWorkType != ConnectivityManager.TYPE_WIFI) {
            return false;
        }

        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(BaseCommonContext.getContext());
        LogC.info(logTag, "isSatisfySilentUpdateCondition, isNetworkConnected: " + isNetworkConnected);
        if (!isNetworkConnected) {
            return false;
        }

        int battery = getBatteryLevel();
        LogC.info(logTag, "isSatisfySilentUpdateCondition, battery is: " + battery);
        // At exactly 30 percent the check fails; 31 passes.
        if (battery <= KitConstant.minBatteryLevel) {
            return false;
        }

        boolean isKitForeground = isKitForeground();
        LogC.info(logTag, "isSatisfySilentUpdateCondition, kit is foreground: " + isKitForeground);
        if (isKitForeground) {
            return false;
        }

        return true;
    }

    /**
     * 记录静默更新时间
     */
    public static void recordSilentUpdateTime() {
        LogC.info(logTag, "recordSilentUpdateTime");
        // Stores the current time that getLastSilentUpdateTime reads back, which restarts the
        // one-day gate in isSilentUpdateEligible.
        UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .putLong(KitConstant.lastUpdateTimeKey, System.currentTimeMillis());
    }

    /**
     * 设置Kit是否打开过
     *
     * @param packageName 包名
     * @param isOpen      Kit是否打开过
     */
    public static void setKitOpened(String packageName, boolean isOpen) {
        LogC.info(logTag, "setOpenedKit, packageName is: " + packageName + ", opened: " + isOpen);
        // Storing false makes isSilentUpdateEligible reject this package at its first preference
        // check.
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(KitConstant.hasOpenKeyPrefix + packageName, isOpen);
    }

    /**
     * 设置静默更新开关
     *
     * @param isOpen 静默更新开关
     */
    public static void setSilentUpdateSwitch(boolean isOpen) {
        LogC.info(logTag, "setSilentUpdateSwitch, isOpen: " + isOpen);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .putBoolean(KitConstant.silentUpdateSwitchKey, isOpen);
    }
}
