/*
 * Decides whether the health-code entrance (step 1) and the epidemic-zone entrance (step 2) are
 * offered, and caches each answer in user preferences. queryEpidemicEntranceSupport is the entry
 * point. It first rules out tablets and some logged-in accounts, then answers from the cache
 * through checkCacheableSupport. Only on a cache miss does it run queryAndCacheEpidemicSupport on
 * a pool thread, which computes the answer, writes it and reports it. Each step keeps a tag key
 * beside its value key so that a cached false can be told apart from never having asked. Answers
 * arrive through OnControlListener: on the caller's thread for cached or blocked results, and on a
 * pool thread otherwise.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.AccountComonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EpidemicEntranceControlUtil {
    public static final int epidemicZoneStep = 2;
    public static final int healthCodeStep = 1;
    public static final String childModeOnKey = "child_mode_on";
    public static final String epidemicEntranceControlKey = "epidemic_entrance_control";
    public static final String epidemicEntranceEntranceKey = "epidemic_entrance_entrance";
    public static final String epidemicZoneControlKey = "sp_epidemic_prevention_zone_control_key";
    public static final String epidemicZoneTagKey = "sp_epidemic_prevention_zone_tag_key";
    public static final String healthCodeControlKey = "sp_health_code_control_key";
    public static final String healthCodeDicName = "dicname_health_code_entrance";
    public static final String healthCodeItemName = "itemname_health_code_entrance";
    public static final String healthCodeTagKey = "sp_health_code_tag_key";
    public static final String logTag = "EpidemicEntranceControlUtil";
    public static final int minFastAppVersionCode = 120300001;
    public interface OnControlListener {
        void onControlResult(boolean isSupport);
    }
    /**
     * Returns true only when it has already answered the listener from the cache. A null listener,
     * an unknown step or a missing tag all return false, which sends the caller on to the
     * background query.
     */
    public static boolean checkCacheableSupport(Context context, int step, OnControlListener listener) {
        LogC.debug(logTag, "queryEpidemicEntranceSupport_checkCacheable steps = " + step, false);
        if (listener == null) {
            return false;
        }
        if (step == 1) {
            // The tag records that a result was ever stored, since the value key alone reads false
            // both when the entrance is unsupported and when nothing has been saved.
            boolean hasHealthCodeTag = UserCenterPreferences.getInstance(context).getBoolean(healthCodeTagKey, false);
            LogC.info(logTag, "queryEpidemicEntranceSupport_checkCacheable hasSavedHealthCodeTag = " + hasHealthCodeTag);
            if (hasHealthCodeTag) {
                boolean healthCodeSupport = UserCenterPreferences.getInstance(context).getBoolean(healthCodeControlKey, false);
                LogC.info(logTag, "queryEpidemicEntranceSupport_checkCacheable isHealthCodeSupport = " + healthCodeSupport);
                listener.onControlResult(healthCodeSupport);
                return true;
            }
        } else if (step == 2) {
            boolean hasEpZoneTag = UserCenterPreferences.getInstance(context).getBoolean(epidemicZoneTagKey, false);
            LogC.info(logTag, "queryEpidemicEntranceSupport_checkCacheable hasSavedEpZoneTag = " + hasEpZoneTag);
            if (hasEpZoneTag) {
                boolean epidemicZoneSupport = UserCenterPreferences.getInstance(context).getBoolean(epidemicZoneControlKey, false);
                LogC.info(logTag, "queryEpidemicEntranceSupport_checkCacheable isEpZoneSupport = " + epidemicZoneSupport);
                listener.onControlResult(epidemicZoneSupport);
                return true;
            }
        } else {
            LogC.debug(logTag, "queryEpidemicEntranceSupport_checkCacheable else", false);
        }
        return false;
    }
    public static boolean isFastAppVersionSupported(Context context) {
        return FastSDKEngine.getVersionCode(context, "com.huawei.fastapp") >= minFastAppVersionCode;
    }
    /**
     * Reads the health-code switch from the server dictionary entry as JSON. It is on only when
     * the switch value is set, the wallet version is supported and the device is not blacklisted;
     * an empty entry or unparsable JSON leaves the default false.
     */
    public static boolean queryHealthCodeSupport(Context context) {
        boolean isBaseSwitchOn = false;
        String dicDef = GetDicUtil.getDicData(healthCodeDicName, healthCodeItemName);
        if (!TextUtils.isEmpty(dicDef)) {
            try {
                BaseSwitch baseSwitch = new BaseSwitch(new JSONObject(dicDef));
                isBaseSwitchOn = baseSwitch.isSwitchValue() && baseSwitch.isSupportWalletVersion(context) && !baseSwitch.isDeviceInBlacklist();
                LogC.info(logTag, "queryEpidemicEntranceSupport baseSwitch: " + isBaseSwitchOn);
            } catch (JsonSyntaxException | JSONException e) {
                LogC.error(logTag, "queryEpidemicEntranceSupport json exception.");
            }
        } else {
            LogC.info(logTag, "isSupportNotPayDevice healthConfig is empty");
        }
        return isBaseSwitchOn;
    }
    /**
     * Runs on a pool thread. Step 1 uses the dictionary switch unless pass-group control is in use
     * or the phone is a Huawei Pay phone, in which case the pass-group status decides; step 2
     * always asks the pass group. Any other step caches nothing and reports false.
     */
    public static void queryAndCacheEpidemicSupport(int step, Context context, Context application, OnControlListener listener) {
        boolean isSupport = false;
        LogC.info(logTag, "queryEpidemicEntranceSupport input = " + step);
        if (step == 1) {
            if (!CommonUtil.isUsePassGroupControl() && !CommonUtil.isHuaweiPayPhone()) {
                isSupport = queryHealthCodeSupport(context);
            } else {
                isSupport = isPassGroupSupported(epidemicEntranceControlKey);
            }
            LogC.info(logTag, "queryEpidemicEntranceSupport start one cache " + isSupport);
            // The tag is written together with the value so checkCacheableSupport can answer later
            // calls without a new query; nothing in this class resets either key.
            UserCenterPreferences.getInstance(application).putBoolean(healthCodeTagKey, true);
            UserCenterPreferences.getInstance(application).putBoolean(healthCodeControlKey, isSupport);
        } else if (step == 2) {
            isSupport = isPassGroupSupported(epidemicEntranceEntranceKey);
            LogC.info(logTag, "queryEpidemicEntranceSupport start two cache " + isSupport);
            UserCenterPreferences.getInstance(application).putBoolean(epidemicZoneTagKey, true);
            UserCenterPreferences.getInstance(application).putBoolean(epidemicZoneControlKey, isSupport);
        } else {
            LogC.debug(logTag, "queryEpidemicEntranceSupport else", false);
        }
        LogC.debug(logTag, "queryEpidemicEntranceSupport steps is " + step + ", " + isSupport, false);
        if (listener != null) {
            listener.onControlResult(isSupport);
        }
    }
    public static void queryEpidemicEntranceSupport(Context context, int step, OnControlListener listener) {
        Context application = BaseCommonContext.getInstance().getContext();
        // Tablets never get the entrances, and neither does a logged-in account for which
        // AccountComonUtil.isChina2() is false or child mode is on; a signed-out phone goes on to
        // the normal check.
        if (UiUtil.isPad(context) || (AccountManager.getInstance().isAccountLogin(application) && (!AccountComonUtil.isChina2() || AccountPreferences.getInstance(application).getBoolean(childModeOnKey, Boolean.FALSE)))) {
            LogC.warn(logTag, "queryEpidemicEntranceSupport..!isChina !ExtendService child = GONE", false);
            // The blocked result is reported but not cached, so this check runs again on every
            // call.
            if (listener != null) {
                listener.onControlResult(false);
                return;
            }
            return;
        }
        // When listener is null, checkCacheableSupport returns false, so the background query
        // still runs and fills the cache without anyone being told.
        if (checkCacheableSupport(application, step, listener)) {
            LogC.debug(logTag, "queryEpidemicEntranceSupport checkCacheable true, steps = " + step, false);
        } else {
            LogC.debug(logTag, "queryEpidemicEntranceSupport start thread, steps = " + step, false);
            ThreadPoolFactory.executeByType(10010, logTag, "queryEpidemicEntranceSupport", () -> queryAndCacheEpidemicSupport(step, application, context, listener));
        }
    }
    public static boolean isPassGroupSupported(String group) {
        // Status values other than 0 and -2, for example 1, make the group unsupported.
        int isSupport = WalletRouter.getPassCommonRouteApi(BaseCommonContext.getInstance().getContext()).querySupportStatus(group);
        LogC.debug(logTag, "queryEpidemicEntranceSupport passGroupSupportVersion passGroup isSupport = " + group + ", " + isSupport, false);
        // Both 0 and -2 count as supported.
        return isSupport == 0 || isSupport == -2;
    }
}
