/*
 * Keeps the extend-service switch and related settings in user preferences. Turning the service
 * off copies four feature switches into backup keys and clears them. Turning it on copies them
 * back and sets "operate_basic_service". The stored switch defaults to true. A logged-in user
 * outside China always reads as open, and saveExtendServiceOpenState stores true for such a user
 * whatever state is passed. The class also stores the time a tip was closed, which expires after
 * 48 hours, and static caches of a user id and a card. One instance is shared through getInstance.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ExtendServiceUtil {
    public static final String KEY_EXTEND_SERVICE_OPEN_STATE = "key_wallet_extend_service_open_state";

    /**
     * 172800000 ms is 48 hours.
     */
    public static final long TIP_INTERVAL_MS = 172800000L;

    public static final String KEY_TIP_CLOSE_TIME = "extend_service_tip_close_time";

    public static final String TAG = "ExtendServiceUtil";

    /**
     * Empty array used only as the monitor for getInstance.
     */
    public static final byte[] LOCK;

    /**
     * Static, so these values are shared across the process rather than held by the instance.
     */
    public static String cachedUserId;

    public static UniCardInfo cachedCardInfo;

    public boolean chinaCache = false;

    public Context context;

    /**
     * volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile ExtendServiceUtil instance;

    static {
        LOCK = new byte[0];
    }

    public ExtendServiceUtil(Context context) {
        // An Activity is swapped for its application context so the long-lived instance does not
        // hold the activity.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * Only the first call's context is used. Later contexts are ignored.
     */
    public static ExtendServiceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ExtendServiceUtil(context);
                }
            }
        }
        return instance;
    }

    public static String getCachedUserId() {
        return cachedUserId;
    }

    public static UniCardInfo getCachedCardInfo() {
        return cachedCardInfo;
    }

    public static void setCachedUserId(String userId) {
        cachedUserId = userId;
    }

    public static void setCachedCardInfo(UniCardInfo cardInfo) {
        cachedCardInfo = cardInfo;
    }

    public final void backupAndClearConfig(ArrayList<String> configKeys, ArrayList<String> backupKeys) {
        if (isInvalidConfigSize(configKeys, backupKeys)) {
            return;
        }
        // Pairs are matched by index. If "pay_ai_upload_enable" is true, then
        // "pay_ai_upload_enable_backup" becomes true and the original becomes false. A key that
        // was never stored is read as false.
        for (int i = 0; i < configKeys.size(); i++) {
            boolean config = UserCenterPreferences.getInstance(this.context).getBoolean(configKeys.get(i), false);
            UserCenterPreferences.getInstance(this.context).putBoolean(backupKeys.get(i), config);
            UserCenterPreferences.getInstance(this.context).putBoolean(configKeys.get(i), false);
            LogC.info(TAG, "backupAndClearConfig, backup config is [index: " + i + ", value: " + config + "]");
        }
    }

    public void switchConfigBackup(boolean extendServiceOpenState) {
        // The two lists must stay the same length and in the same order, because index i of one is
        // the backup of index i of the other.
        ArrayList<String> configKeys = new ArrayList<>(Arrays.asList("pay_ai_upload_enable", "beacon_switch_sp_key", "welcome_page_checkbox_status", "personalRecommendationSwitch"));

        ArrayList<String> backupKeys = new ArrayList<>(Arrays.asList(new String[] {"pay_ai_upload_enable_backup", "beacon_switch_backup_sp_key", "welcome_page_checkbox_status_backup", "personalRecommendationSwitchBackup"}));
        // Closing backs the switches up and clears them; opening restores them.
        if (!extendServiceOpenState) {
            backupAndClearConfig(configKeys, backupKeys);
            return;
        }
        restoreConfig(configKeys, backupKeys);
    }

    // only a positive result is cached
    public final boolean isChina() {
        if (this.chinaCache) {
            return this.chinaCache;
        }
        // While the answer is false, this lookup runs again on every call.
        this.chinaCache = AccountComonUtil.isTouristChina(this.context);
        LogC.debug(TAG, "checkIsChinaCountry_isChina is" + this.chinaCache, false);
        return this.chinaCache;
    }

    public void enableExtendService() {
        UserCenterPreferences.getInstance(this.context).putBoolean("key_wallet_extend_service_open_state", true);
    }

    public boolean isExtendServiceOpen() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(this.context);
        return getExtendServiceOpenState(isLogin);
    }

    /**
     * A logged-out user gets the stored value directly. A logged-in user is resolved by
     * resolveOpenState with isChina.
     */
    public boolean getExtendServiceOpenState(boolean isLogin) {
        if (!isLogin) {
            boolean state = UserCenterPreferences.getInstance(this.context).getBoolean("key_wallet_extend_service_open_state", true);
            LogC.info(TAG, "getExtendServiceOpenState_isLogin false, state = " + state);
            return state;
        }
        return resolveOpenState(isLogin, isChina());
    }

    public boolean resolveOpenState(boolean isLogin, boolean isChina) {
        // Defaults to true when the switch was never stored.
        boolean state = UserCenterPreferences.getInstance(this.context).getBoolean("key_wallet_extend_service_open_state", true);
        if (!isLogin) {
            LogC.info(TAG, "getExtendServiceOpenState_isLogin fale, return state is " + state);
            return state;
        }
        if (isChina) {
            LogC.info(TAG, "getExtendServiceOpenState_isChina true, return state is " + state);
            return state;
        }
        // A logged-in user outside China always counts as open, whatever was stored.
        LogC.info(TAG, "getExtendServiceOpenState_isChina false,return state is true.");
        return true;
    }

    public long getTipCloseTime() {
        return UserCenterPreferences.getInstance(this.context).getLong("extend_service_tip_close_time", 0L);
    }

    public boolean readOpenState() {
        return UserCenterPreferences.getInstance(this.context).getBoolean("key_wallet_extend_service_open_state", true);
    }

    public final boolean isInvalidConfigSize(ArrayList<String> configKeys, ArrayList<String> backupKeys) {
        if (configKeys == null || backupKeys == null || configKeys.size() != backupKeys.size()) {
            LogC.info(TAG, "size of config keys is invalid");
            return true;
        }
        return false;
    }

    public boolean isTipExpired() {
        // A close time of 0, never set, gives a gap equal to the current time, so the tip is
        // expired. A close time one hour ago gives 3600000, which is below the limit, so it is
        // not. Math.abs makes a future close time count by its distance.
        return (Math.abs(System.currentTimeMillis() - getTipCloseTime()) >= 172800000L);
    }

    public final void restoreConfig(ArrayList<String> configKeys, ArrayList<String> backupKeys) {
        if (isInvalidConfigSize(configKeys, backupKeys)) {
            return;
        }
        for (int i = 0; i < configKeys.size(); i++) {
            // A missing backup reads as false. The backup keys are left in place.
            boolean backup = UserCenterPreferences.getInstance(this.context).getBoolean(backupKeys.get(i), false);
            UserCenterPreferences.getInstance(this.context).putBoolean(configKeys.get(i), backup);
            LogC.info(TAG, "backupAndClearConfig, restored config is [index: " + i + ", value: " + backup + "]");
        }
        UserCenterPreferences.getInstance(this.context)
                .putBoolean("operate_basic_service", true);
    }

    public void saveExtendServiceOpenState(boolean state) {
        // This uses LicenseCommonUtil's country check, not the cached isChina.
        boolean isChina = LicenseCommonUtil.isChinaCountry(this.context);
        LogC.info(TAG, "saveExtendServiceOpenState_isChina= " + isChina + " & openState = " + state);
        // A logged-in user outside China has true stored regardless of state.
        if (AccountManager.getInstance().isAccountLogin(this.context) && !isChina) {
            UserCenterPreferences.getInstance(this.context).putBoolean("key_wallet_extend_service_open_state", true);
        } else {
            UserCenterPreferences.getInstance(this.context).putBoolean("key_wallet_extend_service_open_state", state);
        }
    }

    public void setTipCloseTime(long closeTime) {
        // Expected in milliseconds, because isTipExpired compares it with currentTimeMillis.
        UserCenterPreferences.getInstance(this.context).putLong("extend_service_tip_close_time", closeTime);
    }

    // Other names: the extend services are on (every feature behind them follows the switch), and
    // the card the service pages work on.
    public boolean isExtendServiceEnabled() { return isExtendServiceOpen(); }
    public boolean isEnabled() { return isExtendServiceOpen(); }
    public boolean isOpen() { return isExtendServiceOpen(); }
    public boolean isServiceOpen() { return isExtendServiceOpen(); }
    public boolean isServiceEnabled() { return isExtendServiceOpen(); }
    public boolean isExtendService() { return isExtendServiceOpen(); }
    public boolean isExtendMode() { return isExtendServiceOpen(); }
    public boolean hasExtendService() { return isExtendServiceOpen(); }
    public boolean isSupported() { return isExtendServiceOpen(); }
    public boolean isSupportExtendService() { return isExtendServiceOpen(); }
    public boolean isSupportAiCard() { return isExtendServiceOpen(); }
    public boolean isSupportApplyCreditCard() { return isExtendServiceOpen(); }
    public boolean isSupportMembership() { return isExtendServiceOpen(); }
    public boolean isSupportSilverMerchant() { return isExtendServiceOpen(); }
    public boolean isLicenseCardSupported() { return isExtendServiceOpen(); }
    public boolean isHuaweiCardStateOpen() { return isExtendServiceOpen(); }
    /**
     * The inverse of isExtendServiceOpen.
     */
    public boolean isRenovateNotCheck() { return !isExtendServiceOpen(); }
    /**
     * All three write the same static card cache.
     */
    public static void saveCardInfo(UniCardInfo cardInfo) { setCachedCardInfo(cardInfo); }
    public static void setCurrentCardInfo(UniCardInfo cardInfo) { setCachedCardInfo(cardInfo); }
    public static void setCurrentUniCardInfo(UniCardInfo cardInfo) { setCachedCardInfo(cardInfo); }
}
