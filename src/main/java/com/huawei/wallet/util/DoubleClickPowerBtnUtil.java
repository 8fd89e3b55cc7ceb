/*
 * Keeps the pay-on-double-press setting in two secure-settings integers, a ROM switch and a UI
 * switch. It reads them, writes them, reconciles them, and mirrors the UI switch to a cloud
 * status. Writes go through setRomSwitch, setUiSwitch or setSwitchStatusAndSync, and each write is
 * reported to analytics. A successful UI write calls syncSwitchToServer. That call either records
 * a pending flag in preferences, when the agreement is not accepted or the network is down, or
 * queries cloud support and then pushes the status and clears the flag. The singleton instance
 * separately computes device support through checkRomSupport and then checkOverseaSupport, under
 * the instance lock.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.utils.FormatUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.SystemPropertiesExUtil;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class DoubleClickPowerBtnUtil {
    /**
     * Stored setting values: 0 means off and 1 means on (STATUS_ON). 2 is the default returned
     * when a key is missing. 3 is produced locally on SecurityException and is never written by
     * this class.
     */
    public static final int STATUS_OFF = 0;
    /**
     * Preference key holding the wall-clock millis of the last cloud-support query that reported
     * support. It is written in queryCloudDoubleClickSupport2 and read by isSyncIntervalElapsed.
     */
    public static final String KEY_LAST_SYNC_CLOUD_TIME = "lastSyncCloudTime";
    /**
     * Zero-length array used only as the monitor for the double-checked creation of instance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "DoubleClickPowerBtnUtil";
    /**
     * Secure-settings key of the ROM switch; KEY_ENABLE_PAY_UI below is the key of the UI switch.
     */
    public static final String KEY_ENABLE_PAY = "double_tap_enable_pay";
    public static final String KEY_ENABLE_PAY_UI = "double_tap_enable_pay_ui";
    /**
     * Preference boolean marking a cloud sync of the UI switch that is still owed.
     * syncSwitchToServer sets it when it cannot start, and onCloudSupportQueried removes it.
     */
    public static final String KEY_NEED_SET_TO_CLOUD = "double_tap_need_set_to_cloud";
    /**
     * When this preference is true, turning the UI switch off also turns the ROM switch off (see
     * setUiSwitch).
     */
    public static final String KEY_NO_MINDER = "doubleClickPowerNoMinder";
    public static final String KEY_SUPPORT_CLOUD_DOUBLETAP = "support_cloud_doubletap_power";
    /**
     * Compared in milliseconds against the time elapsed since KEY_LAST_SYNC_CLOUD_TIME.
     */
    public static final long SYNC_INTERVAL_MS = 300;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    public static volatile DoubleClickPowerBtnUtil instance;
    // whether double click power pay is supported on this device
    public boolean supported = false;
    // cleared to force the support check to run again
    public boolean checked = false;
    /**
     * Captured once at construction; checkOverseaSupport returns early when it is null.
     */
    public Context context;

    public DoubleClickPowerBtnUtil() {
        context = BaseCommonContext.getInstance().getContext();
    }

    // rom switch status
    public static final int STATUS_ON = 1;

    // unset
    public static final int STATUS_UNSET = 2;
    // error (only when SecurityException)
    public static final int STATUS_ERROR = 3;

    /**
     * A missing timestamp defaults to 0, so the first call returns true. The absolute value makes
     * a clock moved backwards count as elapsed too. Example: last=1000, now=1250 gives 250, which
     * is not above 300, so the result is false.
     */
    public static boolean isSyncIntervalElapsed(Context context) {
        UserCenterPreferences sp = UserCenterPreferences.getInstance(context);
        long lastSyncTime = sp.getLong(KEY_LAST_SYNC_CLOUD_TIME, 0L);
        return Math.abs(System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL_MS;
    }

    /**
     * Returns the stored integer as is: 0, 1, any other stored value, 2 when the key is missing,
     * or 3 when the read throws SecurityException. The flag picks the UI key instead of the ROM
     * key.
     */
    public static int getPowerBtnStatus(Context context, boolean isUIPowerBtnSwitch) {
        String key = KEY_ENABLE_PAY;
        if (isUIPowerBtnSwitch) {
            key = KEY_ENABLE_PAY_UI;
        }
        try {
            int settingValue = CommonUtil.getSettingsSecureInt(context, key, STATUS_UNSET);
            LogC.debug(TAG,
                    "getDoubleClickPowerBtnStatus, isUIBtn："
                            + (isUIPowerBtnSwitch ? KEY_ENABLE_PAY_UI : KEY_ENABLE_PAY)
                            + " status: " + settingValue,
                    false);
            return settingValue;
        } catch (SecurityException e) {
            LogC.error(TAG, "getDoubleClickPowerBtnStatus SecurityException", false);
            return STATUS_ERROR;
        }
    }

    /**
     * Only an exact STATUS_ON counts; unset, error or any other value gives false. The many alias
     * methods at the end delegate here.
     */
    public static boolean isUiPowerBtnEnabled(Context context) {
        try {
            int status = CommonUtil.getSettingsSecureInt(context, KEY_ENABLE_PAY_UI, STATUS_UNSET);
            LogC.debug(TAG, "getDoubleClickPowerBtnStatus, status: " + status, false);
            return status == STATUS_ON;
        } catch (SecurityException e) {
            LogC.error(TAG, "getDoubleClickPowerBtnStatus SecurityException", false);
            return false;
        }
    }

    /**
     * The null check is repeated inside the lock so two racing callers create only one instance.
     */
    public static DoubleClickPowerBtnUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DoubleClickPowerBtnUtil();
                }
            }
        }
        return instance;
    }

    /**
     * query cloud support
     *
     */
    public static void queryCloudSupport(Context context, QueryCallback callback) {
        queryCloudDoubleClickSupport2(context, callback);
    }

    /**
     * Callback of syncSwitchToServer: isDc is the UI value to push and isSynced is the
     * cloud-support result. The status is pushed only when isSynced is true, but the pending flag
     * is removed in both cases, so a false result also ends later retries.
     */
    public static void onCloudSupportQueried(Context context, boolean isDc, boolean isSynced) {
        LogC.debug(TAG, "querySupportDoubleClickToCloudControl result = " + isSynced, false);
        if (isSynced) {
            WalletCommonCheckAuthManager.getInstance(context).setAuthSwitchCloudStatus(true, "isDoubleClickPowerEnable", isDc, false);
        }
        UserCenterPreferences.getInstance(context).remove(KEY_NEED_SET_TO_CLOUD);
    }

    /**
     * Runs the callback synchronously on the calling thread.
     */
    public static void queryCloudDoubleClickSupport2(Context context, QueryCallback callback) {
        // pads do not support the cloud double click switch
        if (UiUtil.isPad(context)) {
            LogC.info(TAG, "queryCloudDoubleClickSupport() pad is not support");
            callback.onResult(false);
            return;
        }

        int isSupport = PassUtil.getPassGroupSupportVersion(KEY_SUPPORT_CLOUD_DOUBLETAP, context);
        LogC.info(TAG, "queryCloudDoubleClickSupport() passGroupSupportVersion isSupport = " + isSupport);
        // Only the version values 0 and -2 are treated as support. Any other value, for example 1,
        // reports false and leaves the sync timestamp untouched.
        if (isSupport != 0 && isSupport != -2) {
            callback.onResult(false);
        } else {
            callback.onResult(true);
            // Stored after the callback returns, so onCloudSupportQueried runs before the new
            // timestamp exists.
            UserCenterPreferences.getInstance(context).putLong(KEY_LAST_SYNC_CLOUD_TIME, System.currentTimeMillis());
        }
    }

    /**
     * query cloud support, off the main thread
     *
     */
    public static void queryCloudDoubleClickSupportAsync(Context context, final QueryCallback callback) {
        // Off the main thread the query runs inline. On the main thread it is posted to the pool,
        // so the callback then arrives on a pool thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            queryCloudDoubleClickSupport2(context, callback);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "initFlag", () -> queryCloudSupport(context, callback));
        }
    }

    /**
     * Writes only the ROM key and never syncs to the cloud. The attempt is reported with
     * isUiSwitch false, and the event is sent only on success. A SecurityException returns false
     * without any report.
     */
    public static boolean setRomSwitch(Context context, boolean isEnable) {
        int status = isEnable ? STATUS_ON : STATUS_OFF;
        try {
            boolean result = CommonUtil.putSettingsSecureInt(context, KEY_ENABLE_PAY, status);
            LogC.debug(TAG, "setDoubleClickPowerBtnRomSwitch :: " + KEY_ENABLE_PAY + " set to " + status + ", return " + result,
                    false);
            DoubleClickPowerSwitchHiAnalyticsUtil.reportDoubleClickPowerBtnSwitchStatus(context, isEnable, result, false);

            if (result) {
                NfcHianalyticsUtil.reportEvent(context, "double_click_power_switch_status_by_map", "");
            }
            return result;
        } catch (SecurityException e) {
            LogC.error(TAG, "setDoubleClickPowerBtnRomSwitch SecurityException", false);
            return false;
        }
    }

    /**
     * Writes the UI key first. Enabling also forces the ROM switch on. Disabling forces the ROM
     * switch off only when the no-minder preference is set or the device is a pad; otherwise the
     * ROM switch is left as is. Example: disable on a phone without no-minder writes only UI=0.
     * The cloud sync and the event depend only on the UI write.
     */
    public static boolean setUiSwitch(Context context, boolean isSetToCloud) {
        int status = isSetToCloud ? STATUS_ON : STATUS_OFF;
        try {
            boolean uiResult = CommonUtil.putSettingsSecureInt(context, KEY_ENABLE_PAY_UI, status);
            LogC.debug(TAG, KEY_ENABLE_PAY_UI + " set to " + status + ", return " + uiResult, false);
            if (isSetToCloud) {
                boolean romResult = CommonUtil.putSettingsSecureInt(context, KEY_ENABLE_PAY, STATUS_ON);
                LogC.debug(TAG, KEY_ENABLE_PAY + " set to " + STATUS_ON + ", return " + romResult, false);
                DoubleClickPowerSwitchHiAnalyticsUtil.reportDoubleClickPowerBtnSwitchStatus(context, true, romResult, false);
            } else {
                if (UserCenterPreferences.getInstance(context).getBoolean(KEY_NO_MINDER, false)
                        || UiUtil.isPad(context)) {
                    boolean romResult = CommonUtil.putSettingsSecureInt(context, KEY_ENABLE_PAY, STATUS_OFF);
                    LogC.debug(TAG, KEY_ENABLE_PAY + " set to " + STATUS_OFF + ", return " + romResult, false);
                    DoubleClickPowerSwitchHiAnalyticsUtil.reportDoubleClickPowerBtnSwitchStatus(context, false, romResult, false);
                }
            }
            if (uiResult) {
                syncSwitchToServer(context, isSetToCloud);
                NfcHianalyticsUtil.reportEvent(context, "double_click_power_switch_status_by_map", "");
            }
            DoubleClickPowerSwitchHiAnalyticsUtil.reportDoubleClickPowerBtnSwitchStatus(context, isSetToCloud, uiResult, true);
            // The ROM write result reaches analytics only and never this return value.
            return uiResult;
        } catch (SecurityException e) {
            LogC.error(TAG, "setDoubleClickPowerBtnStatus SecurityException", false);
            return false;
        }
    }

    /**
     * Same as setSwitchStatusAndSync with the cloud sync always requested.
     */
    public static boolean setSwitchStatus(Context context, boolean isRomSwitchEnabled, boolean isUISwitchEnabled) {
        return setSwitchStatusAndSync(context, isRomSwitchEnabled, isUISwitchEnabled, true);
    }

    /**
     * 设置快捷支付開關開启和关闭接口
     *
     */
    public static boolean setSwitchStatusAndSync(final Context context, boolean isRomSwitchEnabled, boolean isUISwitchEnabled,
            boolean isSync) {
        // Both keys are written even when the ROM write fails. The sync and the event happen only
        // when both writes succeed, and the cloud receives the UI value. Both analytics reports
        // are always sent, ROM first. The return value reflects only the UI write.
        int romStatus = isRomSwitchEnabled ? STATUS_ON : STATUS_OFF;
        int uiStatus = isUISwitchEnabled ? STATUS_ON : STATUS_OFF;
        try {
            boolean romResult = CommonUtil.putSettingsSecureInt(context, KEY_ENABLE_PAY, romStatus);
            boolean uiResult = CommonUtil.putSettingsSecureInt(context, KEY_ENABLE_PAY_UI, uiStatus);
            LogC.debug(TAG,
                    KEY_ENABLE_PAY + " set to " + romStatus + ", return " + romResult + "， "
                            + KEY_ENABLE_PAY_UI + " set to " + uiStatus + ", return " + uiResult
                            + ", isSyncToCloud = " + isSync,
                    false);

            if (romResult && uiResult) {
                if (isSync) {
                    LogC.debug(TAG, "setDoubleClickPowerBtnStatus need sync to cloud", false);
                    syncSwitchToServer(context, isUISwitchEnabled);
                }
                NfcHianalyticsUtil.reportEvent(context, "double_click_power_switch_status_by_map", "");
            }
            DoubleClickPowerSwitchHiAnalyticsUtil.reportDoubleClickPowerBtnSwitchStatus(context, isRomSwitchEnabled, romResult, false);
            DoubleClickPowerSwitchHiAnalyticsUtil.reportDoubleClickPowerBtnSwitchStatus(context, isUISwitchEnabled, uiResult, true);

            return uiResult;
        } catch (SecurityException e) {
            LogC.error(TAG, "setDoubleClickPowerBtnStatus SecurityException", false);
            return false;
        }
    }

    /***
     * 按照快捷支付规则将两个开关进行处理
     * @param context
     */
    public static void syncSwitchStatus(Context context) {
        // The three checks below all use the values read at the start; they are not read again
        // after earlier fixes. None of the calls syncs to the cloud. Example: ROM 0 and UI 2 on a
        // phone set ROM 1 and UI 0, and the second check still sees UI 2 and is skipped.
        try {
            LogC.info(TAG, "syncDoubleClickPowerBtnSwitchStatus begin");
            int romStatus = CommonUtil.getSettingsSecureInt(context, KEY_ENABLE_PAY, STATUS_UNSET);
            int uiStatus = CommonUtil.getSettingsSecureInt(context, KEY_ENABLE_PAY_UI, STATUS_UNSET);

            LogC.debug(TAG, "syncDoubleClickPowerBtnSwitchStatus romStatus = " + romStatus + ", uiStatus = " + uiStatus,
                    false);

            // Applies only when the UI key was never written. The default branch covers any stored
            // ROM value other than 0, 1 or 2.
            if (uiStatus == STATUS_UNSET) {
                switch (romStatus) {
                    case STATUS_OFF:
                    case STATUS_UNSET:
                        // pads keep both switches closed, other devices open the rom switch
                        if (UiUtil.isPad(context)) {
                            LogC.info(TAG,
                                    "syncDoubleClickPowerBtnSwitchStatus pad not need default open romSwitch");
                            setSwitchStatusAndSync(context, false, false, false);

                        } else {
                            setSwitchStatusAndSync(context, true, false, false);
                        }
                        break;
                    case STATUS_ON:
                        // sync rom true to ui
                        setSwitchStatusAndSync(context, true, true, false);
                        break;
                    default:
                        LogC.error(TAG, "syncDoubleClickPowerBtnSwitchStatus exception", false);
                        break;
                }
            }

            // Example: ROM 0 and UI 1 skip the first block and end with both set to 1.
            if (romStatus == STATUS_OFF && uiStatus == STATUS_ON) {
                // rom false ui true is inconsistent, open both
                LogC.error(TAG, "syncDoubleClickPowerBtnSwitchStatus double tab status exception, set to open",
                        false);
                setSwitchStatusAndSync(context, true, true, false);
            }

            // on pads, rom true and ui false closes the rom switch
            if (romStatus == STATUS_ON && uiStatus == STATUS_OFF && UiUtil.isPad(context)) {
                LogC.info(TAG, "syncDoubleClickPowerBtnSwitchStatus pad need close romSwitch");
                setRomSwitch(context, false);
            }
            LogC.info(TAG, "syncDoubleClickPowerBtnSwitchStatus end");
        } catch (SecurityException e) {
            LogC.error(TAG, "syncDoubleClickPowerBtnSwitchStatus SecurityException", false);
        }
    }

    /**
     * sync the ui switch to server if an earlier sync was saved to sp
     * under KEY_NEED_SET_TO_CLOUD
     *
     */
    public static boolean syncSpStatusToServer(Context context) {
        // Returns true when a pending sync was found and started. It pushes the current UI
        // setting, not the value from the failed attempt. The flag is cleared only later, in
        // onCloudSupportQueried, so if the agreement or network check stops the sync again the
        // flag stays set.
        boolean isNeedSetToServer = UserCenterPreferences.getInstance(context)
                .getBoolean(KEY_NEED_SET_TO_CLOUD, false);
        LogC.debug(TAG, "syncDoubleTapSPStatusToServer, isNeedSetToServer = " + isNeedSetToServer, false);

        if (isNeedSetToServer) {
            syncSwitchToServer(context, isUiPowerBtnEnabled(context));
            return true;
        } else {
            LogC.debug(TAG, "syncDoubleTapSPStatusToServer, sp is empty, not need do this action", false);
            return false;
        }
    }

    public static void syncSwitchToServer(Context context, boolean isEnable) {
        // Both guards persist the pending flag so that syncSpStatusToServer can retry later.
        if (!LicenseCommonUtil.hasAcceptedAgreement()) {
            LogC.error(TAG,
                    "has not accepted agreement, fail to sync doubleClick switch to server, save to sp",
                    false);
            UserCenterPreferences.getInstance(context).putBoolean(KEY_NEED_SET_TO_CLOUD, true);
            return;
        }

        if (!Util.isNetworkConnected(context)) {
            LogC.error(TAG, "network is not connected, fail to sync doubleClick switch to server, save to sp",
                    false);
            UserCenterPreferences.getInstance(context).putBoolean(KEY_NEED_SET_TO_CLOUD, true);
            return;
        }

        // The lambda captures isEnable. The support query and the push may then run on a pool
        // thread.
        queryCloudDoubleClickSupportAsync(context, (support) -> DoubleClickPowerBtnUtil.onCloudSupportQueried(context, isEnable,
                support));
    }

    /**
     * Can only lower supported to false and never sets it to true. In the non-oversea branch the
     * home country code must be CN; a VerifyError leaves cnCode null, which also fails. In the
     * oversea branch, support is cleared only when both RU checks pass.
     */
    public final void checkOverseaSupport() {
        if (context == null) {
            LogC.debug(TAG, "checkOverseaSupport, mContext is null", false);
            return;
        }
        if (!AccountManager.getInstance().isOversea(context)) {
            String cnCode = null;
            try {
                cnCode = FetchAgreementHelper.getGrsCountryCode();
            } catch (VerifyError e) {
                LogC.error(TAG, "Get home country from rom exception", false);
            }

            // a null home country is not supported either
            if (!"CN".equalsIgnoreCase(cnCode)) {
                LogC.debug(TAG, "checkOverseaSupport fail, phone not support", false);
                supported = false;
            }
        } else {
            if (RomUtil.isRuVersion() && LicenseCommonUtil.isRuCountry(context)) {
                LogC.debug(TAG, "RU not support", false);
                supported = false;
            }
        }
    }

    /**
     * Order of decisions: an excluded device gives false. Then support_doubletap_pay is read, and
     * a true value ends the check. Otherwise, only below Android Q with country CN, need_tailored
     * decides, and errors in that read force false. In the else branch supported keeps the value
     * from the first read, or its previous value if that read threw.
     */
    public final void checkRomSupport() {
        if (PhoneDeviceUtil.isExcludedDevice()) {
            supported = false;
            return;
        }

        try {
            supported = SystemPropertiesExUtil.getBoolean("ro.config.support_doubletap_pay", false);
            LogC.debug(TAG, "support_doubletap_pay: " + supported, false);

            if (supported) {
                return;
            }
        } catch (NoClassDefFoundError e) {
            LogC.debug(TAG, "checkRomSupport NoClassDefFoundError or NoSuchMethodError exception.", false);
        } catch (NoSuchMethodError e) {
            LogC.debug(TAG, "checkRomSupport NoClassDefFoundError or NoSuchMethodError exception.", false);
        } catch (Exception e) {
            LogC.debug(TAG, "checkRomSupport exception.", false);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && "CN".equalsIgnoreCase(FetchAgreementHelper.getGrsCountryCode())) {
            try {
                supported = SystemPropertiesExUtil.getBoolean("ro.config.need_tailored", false);
                LogC.debug(TAG, "need_tailored: " + supported, false);
            } catch (NoClassDefFoundError e) {
                LogC.debug(TAG, "checkRomSupport NoClassDefFoundError or NoSuchMethodError exception.",
                        false);
                supported = false;
                return;
            } catch (NoSuchMethodError e) {
                LogC.debug(TAG, "checkRomSupport NoClassDefFoundError or NoSuchMethodError exception.",
                        false);
                supported = false;
                return;
            } catch (Exception e) {
                LogC.debug(TAG, "checkRomSupport exception.", false);
                supported = false;
                return;
            }

            // 如果是 VOG-\ELE- 产品，判断版本号必须大于9.1.0.130
            String model = PhoneDeviceUtil.getModel();
            // An empty model, like an invalid ROM version below, returns and keeps the
            // need_tailored result.
            if (StringUtil.isEmpty(model, true)) {
                LogC.debug(TAG, "model is empty.", false);
                return;
            }

            if (model.startsWith("VOG-") || model.startsWith("ELE-")) {
                LogC.debug(TAG, "check rom version", false);
                String romVersion = PhoneDeviceUtil.getRomVersion();
                if (!FormatUtils.isValidVersion(romVersion)) {
                    LogC.debug(TAG, "rom version not valid", false);
                    return;
                }

                if (FormatUtils.isVersionHigher("9.1.0.130", romVersion)) {
                    LogC.debug(TAG, "rom version low", false);
                    supported = false;
                }
            }
        } else {
            LogC.debug(TAG, "checkRomSupport, not support", false);
        }
    }

    /**
     * Synchronized with isSupportDoubleClickPowerBtn so a reset cannot interleave with a running
     * check.
     */
    public synchronized void resetSupportCheck() {
        checked = false;
    }

    /**
     * The oversea check runs only after the ROM check passed, because it can only turn true into
     * false.
     */
    public final void checkSupport() {
        checkRomSupport();
        if (supported) {
            checkOverseaSupport();
        }
    }

    /**
     * Runs checkSupport whenever checked is false, holding the instance lock, then returns the
     * resulting field.
     */
    public synchronized boolean isSupportDoubleClickPowerBtn() {
        if (!checked) {
            checkSupport();
        }
        LogC.debug(TAG, "isSupportDoubleClickPowerBtn: " + supported, false);
        return supported;
    }

    public boolean isShortcutCardEnabled() {
        return ShortcutCardSwitchUtil.isShortcutCardSwitchOpen(context);
    }

    /**
     * May be invoked on the caller's thread or on a pool thread, depending on
     * queryCloudDoubleClickSupportAsync.
     */
    public interface QueryCallback {
        void onResult(boolean isSupported);
    }

    /**
     * These aliases only delegate. All the boolean getters read the UI switch through
     * isUiPowerBtnEnabled.
     */
    public static boolean isDoubleClickEnabled(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isDoubleClickOpen(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isDoubleClickPowerSwitchOn(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isSwitchOpen(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isDoubleClickPowerEnabled(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isDoubleClickPowerBtnOn(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isDoubleClickPowerBtnOpen(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean getDoubleClickPowerBtnStatus(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isUiStatusOn(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isSwitchOn(Context context) { return isUiPowerBtnEnabled(context); }
    public static boolean isDoubleClickSwitchOn(Context context) { return isUiPowerBtnEnabled(context); }
    public static int getSwitchStatus(Context context, boolean isUiSwitch) { return getPowerBtnStatus(context, isUiSwitch); }
    /**
     * The single-value setters write the same value to both switches and request a cloud sync; r
     * behaves the same.
     */
    public static boolean setSwitchStatus(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setDoubleClickPowerBtnStatus(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setDoubleClickEnabled(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setDoubleClickPowerEnabled(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setDoubleClickPowerBtnEnable(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setDoubleClickPowerBtnSwitch(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setDoubleClickSwitch(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setSwitch(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setSwitchOn(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean resetSwitch(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean r(Context context, boolean isEnabled) { return setSwitchStatus(context, isEnabled, isEnabled); }
    public static boolean setRomDoubleClickSwitch(Context context, boolean isEnabled) { return setRomSwitch(context, isEnabled); }
    public boolean isSupportDoubleClick() { return isSupportDoubleClickPowerBtn(); }
    public void resetChecked() { resetSupportCheck(); }
    public static void refreshStatus(Context context) { syncSwitchStatus(context); }

    /**
     * The double click setting has been synced to the cloud recently (within SYNC_INTERVAL_MS), so
     * the stored config is current.
     */
    public static boolean isConfigCached(Context context) { return !isSyncIntervalElapsed(context); }
}
