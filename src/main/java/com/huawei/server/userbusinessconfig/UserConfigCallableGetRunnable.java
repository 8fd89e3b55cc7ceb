/*
 * Fetches the user's and the device's business configuration from the server, checks the reply,
 * then applies each setting to local preferences, cloud switch status and the TA before handing a
 * merged map to the callback. In run(), a missing response or a nonzero return code goes to
 * onFail. A nonce mismatch or a failed signature check is only logged and reported, and the
 * callback gets nothing. After the check, a user map and a device map are parsed and passed
 * through the deal* methods in a fixed order, then merged for onSuccess2. Some deal* methods hand
 * work to asynchronous queries or a thread pool and do not wait for it.
 */
package com.huawei.server.userbusinessconfig;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.server.uniwallet.impl.RFConfigUtils;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.server.userbusinessconfig.response.UserBusinessConfigCallback;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.util.PersonalRecommendReportUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.PoiRecommendReportUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs as a WalletRunnable. The three fields are set once in the constructor and read by every
 * step of run().
 */
public class UserConfigCallableGetRunnable extends WalletProcessTrace implements WalletRunnable {
    public static final String LOG_TAG = "UserConfigCallableGetRunnable";

    /**
     * Must carry the nonce that the server is expected to echo back; run() does nothing when it is
     * null.
     */
    public UserBusinessConfigRequest request;

    /**
     * May be null; every use is guarded, so without it the work still runs and only the result is
     * dropped.
     */
    public UserBusinessConfigCallback callback;

    /**
     * Source of every preference, manager and utility instance used here, including inside the
     * deferred lambdas and the thread pool task.
     */
    public Context context;

    /**
     * Stores the references without checks; a null request is only detected when run() starts.
     */
    public UserConfigCallableGetRunnable(UserBusinessConfigRequest request, Context context, UserBusinessConfigCallback callback) {
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        // Returning here calls neither onFail nor onSuccess2, so a caller waiting on the callback
        // never hears back.
        if (request == null) {
            LogC.error(LOG_TAG, "UserConfigCallableGetRunnable request is null.", false);
            return;
        }
        // Read before the query so it can be compared with the value the server echoes in the
        // response's config value field.
        String requestNonce = request.getNonce();
        LogC.info(LOG_TAG, "UserConfigCallableGetRunnable begin.", false);
        UserBusinessConfigResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard")
                .queryUserBusinessConfig(request, "get.service.para");

        // Reported as 3201 but not returned from; the combined check below handles the callback.
        if (response == null) {
            LogC.error(LOG_TAG, "The response is null", false);
            AccessCardHianalyticsUtil.reportCardReadResult("setCurrentRFConf", 3201, "Get accesscard RF fail",
                    "[Get from Server],The response is null");
        }
        // Reports only a real response with a nonzero code as 3202. Together with the block above,
        // each failure gets exactly one report before the shared handling below.
        if (!(response == null || response.returnCode == 0)) {
            LogC.error(LOG_TAG, "The response returnCode is:" + response.returnCode, false);
            AccessCardHianalyticsUtil.reportCardReadResult("setCurrentRFConf", 3202, "Get accesscard RF fail",
                    "[Get from Server],The response returnCode is:" + response.returnCode);
        }
        // onFail gets 0 when there is no response. A real response with code 0 never reaches this
        // branch, so onFail(0) always means the server gave no response.
        if (response == null || response.returnCode != 0) {
            LogC.error(LOG_TAG, "UserBusinessConfigGetSync failed. query server failed. " + (response == null ? "response is null" : "retCode = " + response.returnCode), false);
            if (this.callback != null) {
                UserBusinessConfigCallback userBusinessConfigCallback = this.callback;
                int i = 0;
                if (response != null) {
                    i = response.returnCode;
                }
                userBusinessConfigCallback.onFail(i);
                return;
            }
            return;
        } else if (!requestNonce.equals(response.getConfigValue())) {
            LogC.error(LOG_TAG, "request.Nonce =" + requestNonce + "noequal response.Nonce =", false);
            AccessCardHianalyticsUtil.reportCardReadResult("setCurrentRFConf", 3203, "Get accesscard RF fail",
                    "[Get from Server],The response.Nonce is not equals, and the response.Nonce = " + response.getConfigValue());
            return;
        } else {
            // An empty device parameter string is only reported as 3204. Processing goes on, and a
            // null device map is handled further down.
            if (TextUtils.isEmpty(response.getConfigKey())) {
                LogC.error(LOG_TAG, "response.getDevServParas() is null or empty", false);
                AccessCardHianalyticsUtil.reportCardReadResult("setCurrentRFConf", 3204, "Get accesscard RF fail", "[Get from Server],The response.devServParameters is null or empty ");
            }
            // A TreeMap keeps the keys in natural string order, so the joined string is always
            // built as devServParas, nonce, returnCode, returnDesc, userServParas. The server-side
            // names map to the getters as follows: configValue is nonce, businessId is
            // userServParas, configKey is devServParas.
            Map<String, Object> parmMap = new TreeMap<>();
            parmMap.put("nonce", response.getConfigValue());
            parmMap.put("userServParas", response.getBusinessId());
            parmMap.put("devServParas", response.getConfigKey());
            parmMap.put("returnCode", response.getReturnCode());
            parmMap.put("returnDesc", response.getReturnDesc());
            // The sorted joined string, the response's config name value and the stored public key
            // are passed in. All settings are applied only when this returns true.
            if (RSASign.n(IdSignUtil.joinSortedAnyParams(parmMap), response.getConfigName(),
                    WalletCommonCheckAuthManager.getInstance(context).queryUserOrDevicePublicKey())) {

                LogC.info(LOG_TAG, "response.getServiceParas stringToMap begin", false);
                // The user-level settings come from the business id field and the device-level
                // settings from the config key field.
                Map<String, Object> userMap = WalletCommonCheckAuthManager.parseConfigMap(response.getBusinessId());
                dealFingerprintAuthSwitches(userMap);
                // Can overwrite personalRecommendationSwitch in userMap with FALSE. That
                // overwritten value is what reaches the callback after the merge below.
                dealPersonalRecommendation(userMap);
                dealPoiRecommendationSwitch(userMap);
                // Push notification, health code and fence settings are applied only when
                // AccountComonUtil.isChina2() is true; otherwise their cloud values are ignored.
                if (AccountComonUtil.isChina2()) {
                    dealPushNotificationSwitches(userMap);
                    dealEvokedHealthCode(userMap);
                    dealConfigFence(userMap);
                }
                // Both this call and the next only start asynchronous support queries. The
                // switches they control may be applied after onSuccess2 has already run.
                dealDoubleClickPowerSupport(userMap);
                dealIntelligentCardSwitchEnable(userMap);
                Map<String, Object> devMap = WalletCommonCheckAuthManager.parseConfigMap(response.getConfigKey());
                // When the key is absent, this adds isFirstFingerprintSettings = TRUE to devMap,
                // so the callback always sees the key whenever devMap is non-null.
                dealFirstFingerPrintSettings(devMap);
                dealRfParameters(devMap);
                dealRemoveNotActiveEid(devMap);
                // Stands in for a null device map so the callback still gets
                // isFirstFingerprintSettings = TRUE, matching the preference that
                // dealFirstFingerPrintSettings wrote for the null case.
                if (devMap == null) {
                    devMap = new HashMap<>(1);
                    devMap.put("isFirstFingerprintSettings", Boolean.TRUE);
                }
                // User values overwrite device values on a shared key, because putAll runs after
                // the device map is built.
                if (userMap != null) {
                    devMap.putAll(userMap);
                }
                if (this.callback != null) {
                    // The return code here is always 0, since every nonzero code returned earlier.
                    this.callback.onSuccess2(devMap, response.returnCode);
                    return;
                }
                return;
            }
            // Reached only when the check at the if above fails; reports 3207 and gives no
            // callback.
            LogC.error(LOG_TAG, "response.verifySign fail", false);
            AccessCardHianalyticsUtil.reportCardReadResult("setCurrentRFConf", 3207, "Get accesscard RF fail", "[Get from Server],The response.verifySign fail ");
            return;
        }
    }

    /**
     * A missing device map returns before any RF report. Unlike dealFirstFingerPrintSettings, it
     * writes no default. The two frequency keys are handled independently.
     */
    public final void dealRfParameters(Map<String, Object> devMap) {
        if (devMap == null) {
            LogC.info(LOG_TAG, "dealRFParameters devMap is null", false);
            return;
        }
        Object value;
        if (devMap.containsKey("GateFrequency")) {
            value = devMap.get("GateFrequency");
            LogC.info(LOG_TAG, "UserConfigCallableGetRunnable KEY_RF_PARAMETERS saveValueToSp begin", false);
            // A GateFrequency value that is present but not a String produces neither a success
            // nor a failure report.
            if (value instanceof String) {
                // The filtered form of the gate string is what gets reported as the success
                // result, not the raw value.
                RFConfigUtils.reportAccessCardRFResult(true, "setCurrentRFConf", RFConfigUtils.filterRFStr(context, (String) value, false));
                LogC.info(LOG_TAG, "UserConfigCallableGetRunnable KEY_RF_PARAMETERS success save to SP:", false);
            }
        } else {
            LogC.error(LOG_TAG, "Get accesscard RF is not exist", false);
            // An absent gate key is reported as a failure with an empty result, and the method
            // still goes on to check PassFrequency.
            RFConfigUtils.reportAccessCardRFResult(false, "setCurrentRFConf", "");
        }
        if (devMap.containsKey("PassFrequency")) {
            value = devMap.get("PassFrequency");
            LogC.info(LOG_TAG, "UserConfigCallableGetRunnable KEY_RF_PARAMETERS_WHITE saveValueToSp begin", false);
            if (value instanceof String) {
                // Stored raw with no filtering, unlike the gate value.
                PaySettingPreferences.getInstance(this.context).putString("PassFrequency", (String) value);
                LogC.info(LOG_TAG, "UserConfigCallableGetRunnable KEY_RF_PARAMETERS_WHITE saveValueToSp success.", false);
                return;
            }
            return;
        }
        LogC.error(LOG_TAG, "Get whiteCard RF is not exist", false);
    }

    /**
     * Syncs the three fingerprint auth switches in a fixed order: access card, car key, one card.
     * If any of them returns true, the default card's active state is refreshed afterwards.
     */
    public final void dealFingerprintAuthSwitches(Map<String, Object> userMap) {
        // Overwritten at the if below, so this initial value has no effect.
        boolean saveAccessCard = true;
        // saveCar holds the access card result, not the car key result.
        boolean saveCar = saveAuthSwitch(userMap, "finger_print_verify_access_card_enable", "isNeedAccessCardAuth");
        boolean isSyncCloudDefaultCard = false;
        // the car key switch is saved even when the access card switch already asks for a sync
        if (saveAuthSwitch(userMap, "print_finger_verify_car_enable", "isNeedCarKeyAuth") || saveCar) {
            isSyncCloudDefaultCard = true;
        }
        // Evaluated on its own line, so the one-card switch is always saved whatever the first two
        // returned.
        boolean saveOneCard = saveAuthSwitch(userMap, "print_finger_verify_one_card_enable", "isNeedOneCardKeyAuth");
        if (isSyncCloudDefaultCard || saveOneCard) {
            saveAccessCard = true;
        } else {
            saveAccessCard = false;
        }
        // Runs whatever the three results are. It only queues the TA write, so the refresh below
        // does not wait for it.
        saveAccessCardConfigToTa(userMap);
        if (saveAccessCard) {
            WalletCommonCheckAuthManager.updateDefaultCardActiveState();
        }
    }

    /**
     * perKeyCarAuthKey is the local preference key and authKey is the cloud key. Returns true only
     * when the cloud holds a Boolean and saveValueToSpAndCheckDefaultCard returns true. For
     * example, {"isNeedCarKeyAuth": "yes"} returns false and writes nothing.
     */
    public final boolean saveAuthSwitch(Map<String, Object> userMap, String perKeyCarAuthKey, String authKey) {
        if (userMap != null && userMap.containsKey(authKey)) {
            Object value = userMap.get(authKey);
            if (value instanceof Boolean) {
                Boolean isNeedAuth = (Boolean) value;
                LogC.debug(LOG_TAG, "UserConfigCallableGetRunnable saveValueToSp success perKeyCarAuthKey " + perKeyCarAuthKey + " authKey: " + authKey + " isNeedAuth: " + isNeedAuth.booleanValue());
                return WalletCommonCheckAuthManager.getInstance(this.context).saveValueToSpAndCheckDefaultCard(perKeyCarAuthKey, isNeedAuth, false, authKey);
            }
        } else if (UserCenterPreferences.getInstance(this.context).containsKey(perKeyCarAuthKey)) {
            LogC.info(LOG_TAG, "UserConfigCallableGetRunnable key_access_card_auth setCommonSwitchCloudStatus begin", false);
            boolean isAuthOpen = UserCenterPreferences.getInstance(this.context).getBoolean(perKeyCarAuthKey, false);
            WalletCommonCheckAuthManager.getInstance(this.context).setAuthSwitchCloudStatus(true, authKey, isAuthOpen, false);
        }
        return false;
    }

    /**
     * Stores "<version>|<flag>", where the flag marks a version change. For example, an old
     * "v2|false" with cloud "v3" becomes "v3|true", while cloud "v2" gives "v2|false". A null map
     * leaves the preference untouched; a missing key deletes it.
     */
    public final void dealConfigFence(Map<String, Object> userMap) {
        if (userMap == null) {
            LogC.warn(LOG_TAG, "dealConfigFence userMap is null");
        } else if (!userMap.containsKey("hasConfigFence")) {
            LogC.debug(LOG_TAG, "dealConfigFence remove sp");
            UserCenterPreferences.getInstance(this.context).remove("hasConfigFence");
        } else {
            Object value = userMap.get("hasConfigFence");
            String oldValue = UserCenterPreferences.getInstance(this.context).getString("hasConfigFence", "");
            LogC.debug(LOG_TAG, "dealConfigFence version = " + value + " oldValue = " + oldValue);
            // A non-String cloud value changes nothing.
            if (value instanceof String) {
                if (TextUtils.isEmpty(oldValue)) {
                    UserCenterPreferences.getInstance(this.context).putString("hasConfigFence", value + "|true");
                    return;
                }
                String[] valueArray = oldValue.split("\\|");
                // The length check guards index 0 for strings such as "|", which split to an empty
                // array. Only the version part is compared, so an old "v2|true" with cloud "v2"
                // drops the flag to false.
                if (valueArray.length == 0 || !TextUtils.equals(valueArray[0], (String) value)) {
                    UserCenterPreferences.getInstance(this.context).putString("hasConfigFence", value + "|true");
                } else {
                    UserCenterPreferences.getInstance(this.context).putString("hasConfigFence", value + "|false");
                }
            }
        }
    }

    /**
     * The cloud switch is handled only if the device supports the feature and the cloud support
     * query later reports true. The lambda keeps userMap and uses it whenever the result arrives.
     */
    public final void dealDoubleClickPowerSupport(final Map<String, Object> userMap) {
        LogC.info(LOG_TAG, "dealDoubleClickAndIntelligentCardEnable begin", false);
        if (PhoneFeatureUtil.isSupportDoubleClick()) {
            DoubleClickPowerBtnUtil.queryCloudDoubleClickSupportAsync(this.context,
                    supportDoubleClick -> onDoubleClickSupportResult(userMap, supportDoubleClick));
        } else {
            LogC.error(LOG_TAG, "dealDoubleClickPowerSwitch device is not support DoubleClick", false);
        }
    }

    /**
     * A false result leaves the local switch and the cloud status as they are.
     */
    public final void onDoubleClickSupportResult(Map userMap, boolean result) {
        LogC.info(LOG_TAG, "querySupportDoubleClickToCloudControl result = " + result, false);
        if (result) {
            dealDoubleClickPowerSwitch(userMap);
        }
    }

    /**
     * If syncSpStatusToServer returns true, the local state is sent up and the cloud value is
     * ignored. Otherwise a missing cloud key pushes the UI switch state to the cloud, and a
     * Boolean cloud value is applied locally.
     */
    public final void dealDoubleClickPowerSwitch(Map<String, Object> userMap) {
        LogC.info(LOG_TAG, "dealDoubleClickPowerSwitch begin", false);
        if (!DoubleClickPowerBtnUtil.syncSpStatusToServer(this.context)) {
            boolean z;
            if (userMap == null || !userMap.containsKey("isDoubleClickPowerEnable")) {
                z = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(this.context);
                LogC.info(LOG_TAG, "dealDoubleClickPowerSwitch cloud data is null, local switch status is " + z, false);
                WalletCommonCheckAuthManager.getInstance(this.context).setAuthSwitchCloudStatus(true, "isDoubleClickPowerEnable", z, false);
                return;
            }
            Object value = userMap.get("isDoubleClickPowerEnable");
            if (value instanceof Boolean) {
                z = ((Boolean) value).booleanValue();
                LogC.info(LOG_TAG, "dealDoubleClickPowerSwitch setSwitchStatus，switchStatus: " + z, false);
                // Cloud on turns the switch on. Cloud off keeps it on only when the ROM status is
                // 1. For example, cloud false with romStatus 1 calls
                // setSwitchStatusAndSync(context, true, false, false).
                if (z) {
                    DoubleClickPowerBtnUtil.setSwitchStatusAndSync(this.context, true, true, false);
                } else {
                    int status = DoubleClickPowerBtnUtil.getPowerBtnStatus(this.context, false);
                    LogC.info(LOG_TAG, "dealDoubleClickPowerSwitch romStatus = " + status, false);
                    Context context = this.context;
                    if (status == 1) {
                        z = true;
                    } else {
                        z = false;
                    }
                    DoubleClickPowerBtnUtil.setSwitchStatusAndSync(context, z, false, false);
                }
            }
        } else {
            LogC.info(LOG_TAG, "need sync local switch to server", false);
        }
    }

    /**
     * With no cloud key, the switch is opened by default only when the allow flag is set, child
     * mode is off, the extend service is open, an account is logged in, and the phone and region
     * checks pass. Each failing condition only logs.
     */
    public final void dealPoiRecommendationSwitch(Map<String, Object> userMap) {
        boolean localStatus;
        if (userMap == null || !userMap.containsKey("poiRecommendSwitch")) {
            if (!UserCenterPreferences.getInstance(this.context).getBoolean("key_can_set_poi_switch_status", false)) {
                LogC.debug(LOG_TAG, "can not set poi switch status");
            } else if (AccountPreferences.getInstance(this.context).getBooleanValue("child_mode_on", Boolean.FALSE) || !ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen() || !AccountManager.getInstance().isAccountLogin(this.context)) {
                LogC.debug(LOG_TAG, "is child mode or extend service is closed or visitor mode");
            } else if (PhoneDeviceUtil.isNotHuaweiPhone() || !AccountComonUtil.isChina2()) {
                LogC.debug(LOG_TAG, "is not huawei phone or not china");
            } else {
                WalletCommonCheckAuthManager.getInstance(this.context).setCommonSwitchCloudStatus(true, "poiRecommendSwitch", true, "poi_recommend_enable");
                LogC.info(LOG_TAG, "dealPoiRecommendationSwitch cloud data is null, default open poiSwitch", false);
                // Recorded and reported only on this default-open path, not when a cloud value is
                // applied.
                PoiRecommendReportUtil.recordSwitchStatus(true);
                PoiRecommendReportUtil.reportSwitchStatus(this.context, true);
            }
            return;
        } else {
            Object value = userMap.get("poiRecommendSwitch");
            if (value instanceof Boolean) {
                boolean cloudSwitchStatus = ((Boolean) value).booleanValue();
                boolean oldStatus = UserCenterPreferences.getInstance(this.context).getBoolean("poi_recommend_enable", false);
                // Tracks whether a local value exists at all. Without one, a cloud false is still
                // saved even though getBoolean defaults to false.
                if (UserCenterPreferences.getInstance(this.context).containsKey("poi_recommend_enable")) {
                    localStatus = true;
                } else {
                    localStatus = false;
                }
                LogC.info(LOG_TAG, "dealPoiRecommendationSwitch cloudSwitchStatus: " + cloudSwitchStatus, false);
                // Skips the write only when a local value exists and matches the cloud. A
                // non-Boolean cloud value is ignored.
                if (localStatus && oldStatus == cloudSwitchStatus) {
                    LogC.info(LOG_TAG, "dealPoiRecommendationSwitch oldStatus is same to cloudStatus", false);
                    return;
                } else {
                    WalletCommonCheckAuthManager.getInstance(this.context).saveValueToSp("poi_recommend_enable", cloudSwitchStatus, true, "poiRecommendSwitch");
                    return;
                }
            }
            return;
        }
    }

    /**
     * Only starts the support query when IntelligentSwitchCardUtil.isCloudSwitchOn returns true;
     * otherwise the cloud value is never applied or pushed.
     */
    public final void dealIntelligentCardSwitchEnable(final Map<String, Object> userMap) {
        LogC.info(LOG_TAG, "dealIntelligentCardSwitchEnable begin", false);
        if (IntelligentSwitchCardUtil.isCloudSwitchOn(this.context)) {
            IntelligentSwitchCardUtil.querySupportIntelligentSwitchAsync(this.context, true,
                    supportIntelligentCard -> onIntelligentSwitchSupportResult(userMap, supportIntelligentCard));
        } else {
            LogC.error(LOG_TAG, "dealIntelligentCardSwitch, device is not support IntelligentCard", false);
        }
    }

    public final void onIntelligentSwitchSupportResult(Map userMap, Boolean result) {
        LogC.info(LOG_TAG, "querySupportIntelligentSwitchCloudControl result = " + result, false);
        // A null result counts as unsupported, and the explicit null check avoids unboxing null.
        if (result != null && result) {
            dealIntelligentCardSwitch(userMap);
        }
    }

    /**
     * If the cloud has the key, its value is applied only on the first open with geofencing on,
     * and it can only turn the switch on, never off. If the cloud lacks the key, a local switch
     * that is on is pushed up as true; a switch that is off pushes nothing.
     */
    public final void dealIntelligentCardSwitch(Map<String, Object> userMap) {
        LogC.info(LOG_TAG, "dealIntelligentCardSwitch begin ", false);
        Object value;
        boolean supportIntelligentCard = IntelligentSwitchCardUtil.isGeoFenceOn(this.context);
        if (userMap != null && userMap.containsKey("isIntelligentCardEnable")) {
            boolean firstOpen = IntelligentSwitchCardUtil.isFirstLoginWallet();
            value = userMap.get("isIntelligentCardEnable");
            if (firstOpen && supportIntelligentCard) {
                boolean localStatus = false;
                // The first-open flag is cleared before the value type is checked, so a
                // non-Boolean cloud value uses up the first open without applying anything.
                IntelligentSwitchCardUtil.saveFirstOpenWallet(false);
                if (value instanceof Boolean) {
                    // Opens the switch only when the cloud says true and it is off locally.
                    // localStatus takes the result of that open attempt.
                    if (((Boolean) value).booleanValue() && !IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
                        boolean isSwitchOpened = IntelligentSwitchCardUtil.openIntelligentCardStatus(this.context, false, null);
                        NfcHianalyticsUtil.reportIntelligentSwitchCard(this.context, true, isSwitchOpened, "sync server to local");
                        localStatus = isSwitchOpened;
                    } else {
                        LogC.debug(LOG_TAG, "dealIntelligentCardSwitch no need again set ");
                    }
                    if (localStatus) {
                        // The tip dialog is scheduled only after an open attempt that succeeded.
                        IntelligentSwitchCardUtil.scheduleOpenTipDialog();
                    }
                    LogC.debug(LOG_TAG, "dealIntelligentCardSwitch sync to local from server " + localStatus);
                    return;
                }
                return;
            }
            // Covers a later open or geofencing off: the cloud value is only logged.
            LogC.debug(LOG_TAG, "dealIntelligentCardSwitch server:" + value + ",firstLogin:" + firstOpen + ",supportIntelligentCard2:" + supportIntelligentCard);
            return;
        } else {
            boolean switchOn = IntelligentSwitchCardUtil.isSwitchOn(this.context);
            LogC.info(LOG_TAG, "dealIntelligentCardSwitch setIntelligentSwitchToServer，switchStatus: " + switchOn, false);
            if (switchOn) {
                WalletCommonCheckAuthManager.getInstance(this.context).setAuthSwitchCloudStatus(true, "isIntelligentCardEnable", true, false);
                NfcHianalyticsUtil.reportIntelligentSwitchCard(this.context, switchOn, true, "sync local status to cloud");
            }
        }
    }

    /**
     * All of the work runs only when CommonUtil.isDeviceUnsupported() returns true; otherwise the
     * method does nothing.
     */
    public final void dealEvokedHealthCode(Map<String, Object> userMap) {
        if (CommonUtil.isDeviceUnsupported()) {
            Object value;
            if (userMap == null || !userMap.containsKey("isEvokedHealthCode")) {
                // With no cloud key, false is written as the cloud status, under the local key
                // key_is_evoked_health_code_sp.
                WalletCommonCheckAuthManager.getInstance(this.context).setCommonSwitchCloudStatus(true, "isEvokedHealthCode", false, "key_is_evoked_health_code_sp");
                LogC.info(LOG_TAG, "isEvokedHealthCodecloud data is null, default open recently_used_bankcard", false);
                // Two events are committed under the same event id, one with a context and
                // parameter, the other with a description.
                ReportUtil.newBuilder("event_id_ui_detail_code").report().setContext(this.context).addParam("IntelligentSwitchCardInfoActivity：non-pay- ", "default open recently_used_bankcard").commit();
                ReportUtil.newBuilder("event_id_ui_detail_code").setDescription("IntelligentSwitchCardInfoActivity：non-pay- default open recently_used_bankcard").commit();
                return;
            }
            value = userMap.get("isEvokedHealthCode");
            if (value instanceof Boolean) {
                boolean switchStatus = ((Boolean) value).booleanValue();
                LogC.info(LOG_TAG, "key_is_evoked_health_code_sp saveValueToSp，switchStatus: " + switchStatus, false);
                // An absent local value reads as false, so a cloud false with no local entry
                // writes nothing. That differs from the POI and personal recommendation handling.
                if (UserCenterPreferences.getInstance(this.context).getBoolean("key_is_evoked_health_code_sp", false) == switchStatus) {
                    LogC.info(LOG_TAG, "key_is_evoked_health_code_sp oldStatus is same to cloudStatus for health", false);
                    return;
                } else {
                    WalletCommonCheckAuthManager.getInstance(this.context).saveValueToSp("key_is_evoked_health_code_sp", Boolean.valueOf(switchStatus), true, "isEvokedHealthCode");
                    return;
                }
            }
            return;
        }
        return;
    }

    /**
     * Each call passes the cloud key, the local preference key, the default-open report key and
     * the record id of one switch.
     */
    public final void dealPushNotificationSwitches(Map<String, Object> userMap) {
        dealNotificationSwitch(userMap, "isNeedPushTransNotification", "sp_key_trans_repayment_switch", "wallet_trans_message_switch_default_open", "Wallet_trans_message_1002");
        dealNotificationSwitch(userMap, "isNeedPushServiceNotification", "sp_key_service_switch", "wallet_service_message_switch_default_open", "Wallet_service_message_1002");
        dealNotificationSwitch(userMap, "marketMsgSwitch", "welcome_page_checkbox_status", "offers_switch_bi_report_eventid", "Wallet_offers_message_1001");
    }

    /**
     * A missing cloud key opens the switch by default and reports it. A Boolean cloud value is
     * saved only when it differs from the local value, where an absent local value reads as false.
     * Non-Boolean values are ignored.
     */
    public final void dealNotificationSwitch(Map<String, Object> userMap, String KeyCheckNotification, String keySpNotification, String keyNotificationEventId, String eventId) {
        boolean oldStatus;
        if (userMap == null || !userMap.containsKey(KeyCheckNotification)) {
            WalletCommonCheckAuthManager.getInstance(this.context).setCommonSwitchCloudStatus(true, KeyCheckNotification, true, keySpNotification);
            LogC.info(LOG_TAG, KeyCheckNotification + "cloud data is null, default open personalSwitch ", true);
            NotificationSwitchReportUtil.reportDefaultOpen(this.context, keyNotificationEventId);
            NotificationSwitchReportUtil.recordDefaultOpen(eventId);
            return;
        }
        Object value = userMap.get(KeyCheckNotification);
        if (value instanceof Boolean) {
            boolean cloudSwitchStatus = ((Boolean) value).booleanValue();
            oldStatus = UserCenterPreferences.getInstance(this.context).getBoolean(keySpNotification, false);
            LogC.info(LOG_TAG, keySpNotification + " saveValueToSp，switchStatus: " + cloudSwitchStatus, false);
            if (oldStatus == cloudSwitchStatus) {
                LogC.info(LOG_TAG, keySpNotification + " oldStatus is same to cloudStatus for push", false);
            } else {
                WalletCommonCheckAuthManager.getInstance(this.context).saveValueToSp(keySpNotification, Boolean.valueOf(cloudSwitchStatus), true, KeyCheckNotification);
            }
        }
    }

    /**
     * With the extend service closed, the switch is forced off locally and in the cloud whatever
     * the server says. If the map has the key, it is rewritten to FALSE, and that value flows into
     * the callback map.
     */
    public final void dealPersonalRecommendation(Map<String, Object> userMap) {
        if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()) {
            dealPersonalRecommendationSwitch(userMap, "personalRecommendationSwitch");
            return;
        }
        if (userMap != null && userMap.containsKey("personalRecommendationSwitch")) {
            userMap.put("personalRecommendationSwitch", Boolean.FALSE);
        }
        // Runs even when the map is null or lacks the key, so closing the extend service always
        // saves false.
        WalletCommonCheckAuthManager.getInstance(this.context).saveValueToSp("personalRecommendationSwitch", false, true, "personalRecommendationSwitch");
        LogC.debug(LOG_TAG, "dealPersonalEnable, extend service is not enabled, no need to sync from server");
    }

    /**
     * Same default-open and compare rules as dealNotificationSwitch, except that a cloud false is
     * still saved when no local value exists yet. The compare reads the fixed key
     * personalRecommendationSwitch, which matches the only caller's argument.
     */
    public final void dealPersonalRecommendationSwitch(Map<String, Object> userMap, String KeyonAndOff) {
        boolean oldStatus;
        if (userMap == null || !userMap.containsKey(KeyonAndOff)) {
            WalletCommonCheckAuthManager.getInstance(this.context).setCommonSwitchCloudStatus(true, KeyonAndOff, true, KeyonAndOff);
            LogC.info(LOG_TAG, "dealPersonalRecommendationSwitch cloud data is null, default open personalSwitch", false);
            PersonalRecommendReportUtil.recordDefaultOpen();
            PersonalRecommendReportUtil.reportDefaultOpen(this.context);
            return;
        }
        Object value = userMap.get(KeyonAndOff);
        if (value instanceof Boolean) {
            boolean cloudSwitchStatus = ((Boolean) value).booleanValue();
            oldStatus = UserCenterPreferences.getInstance(this.context).getBoolean("personalRecommendationSwitch", false);
            boolean hasLocalStatus = UserCenterPreferences.getInstance(this.context).containsKey("personalRecommendationSwitch");
            LogC.info(LOG_TAG, "dealPersonalRecommendationSwitch cloudSwitchStatus: " + cloudSwitchStatus, false);
            if (hasLocalStatus && oldStatus == cloudSwitchStatus) {
                LogC.info(LOG_TAG, "dealPersonalRecommendationSwitch oldStatus is same to cloudStatus", false);
                return;
            }
            WalletCommonCheckAuthManager.getInstance(this.context).saveValueToSp(KeyonAndOff, cloudSwitchStatus, true, KeyonAndOff);
        }
    }

    /**
     * Sets isFirstPaySetting to true for a null map or a missing key, and to the cloud value for a
     * Boolean. A non-Boolean value leaves the preference unchanged.
     */
    public final void dealFirstFingerPrintSettings(Map<String, Object> devMap) {
        if (devMap == null) {
            LogC.info(LOG_TAG, "dealFirstFingerPrintSettings devMap is null, need put", false);
            PaySettingPreferences.getInstance(this.context).putBoolean("isFirstPaySetting", true);
        } else if (devMap.containsKey("isFirstFingerprintSettings")) {
            Object value = devMap.get("isFirstFingerprintSettings");
            LogC.info(LOG_TAG, "UserConfigCallableGetRunnable key_first_fingerprint_settings saveValueToSp begin", false);
            if (value instanceof Boolean) {
                PaySettingPreferences.getInstance(this.context).putBoolean("isFirstPaySetting", (Boolean) value);
                LogC.info(LOG_TAG, "UserConfigCallableGetRunnable key_first_fingerprint_settings success SP: " + ((Boolean) value).booleanValue(), false);
            }
        } else {
            LogC.info(LOG_TAG, " key_first_fingerprint_settings in devMap is no key", false);
            PaySettingPreferences.getInstance(this.context).putBoolean("isFirstPaySetting", true);
            // Adds the key to the map so the merged result given to the callback carries TRUE,
            // matching the stored preference.
            devMap.put("isFirstFingerprintSettings", Boolean.TRUE);
        }
    }

    /**
     * Writes remove_not_active_eid only for a Boolean cloud value. A null map, a missing key or
     * another type leaves the stored value unchanged.
     */
    public final void dealRemoveNotActiveEid(Map<String, Object> devMap) {
        if (devMap == null) {
            LogC.info(LOG_TAG, "dealIsRemoveEidParamenters devMap is null, need put", false);
            return;
        }
        Object value;
        if (devMap.containsKey("isRemoveNotActiveEid")) {
            value = devMap.get("isRemoveNotActiveEid");
            LogC.info(LOG_TAG, "UserConfigCallableGetRunnable dealIsRemoveEidParamenters saveValueToSp begin", false);
            if (value instanceof Boolean) {
                UserCenterPreferences.getInstance(this.context).putBoolean("remove_not_active_eid", (Boolean) value);
                LogC.info(LOG_TAG, "UserConfigCallableGetRunnable dealIsRemoveEidParamenters success SP: " + ((Boolean) value).booleanValue(), false);
            }
        }
    }

    /**
     * Copies at most the three Boolean auth values into a new map. The TA save is queued even when
     * that map is empty; a null userMap queues nothing.
     */
    public final void saveAccessCardConfigToTa(Map<String, Object> userMap) {
        if (userMap != null) {
            // Built fresh and captured as final, so the queued task gets exactly the values chosen
            // here.
            final Map<String, Object> map = new HashMap();
            if (userMap.containsKey("isNeedAccessCardAuth")) {
                Object value = userMap.get("isNeedAccessCardAuth");
                if (value instanceof Boolean) {
                    LogC.info(LOG_TAG, "dealAccessCardEnable KEY_ACCESS_CARD_AUTH  isNeedAuth: " + ((Boolean) value).booleanValue(), false);
                    map.put("isNeedAccessCardAuth", value);
                }
            }
            if (userMap.containsKey("isNeedCarKeyAuth")) {
                Object value = userMap.get("isNeedCarKeyAuth");
                if (value instanceof Boolean) {
                    LogC.info(LOG_TAG, "dealAccessCardEnable KEY_CAR_KEY_AUTH  isNeedAuth: " + ((Boolean) value).booleanValue(), false);
                    map.put("isNeedCarKeyAuth", value);
                }
            }
            if (userMap.containsKey("isNeedOneCardKeyAuth")) {
                Object value = userMap.get("isNeedOneCardKeyAuth");
                if (value instanceof Boolean) {
                    LogC.info(LOG_TAG, "dealAccessCardEnable KEY_ONE_CARD_KEY_AUTH  isNeedAuth: " + ((Boolean) value).booleanValue(), false);
                    map.put("isNeedOneCardKeyAuth", value);
                }
            }
            // Runs on the pool under type 10020 and is not awaited by the caller.
            ThreadPoolFactory.executeByType(10020, LOG_TAG, "saveUserConfigToTA", new WalletRunnable() {
                @Override
                public void run() {
                    try {
                        WalletCommonCheckAuthManager.getInstance(UserConfigCallableGetRunnable.this.context).saveUserConfigToTa(map);
                        LogC.info(UserConfigCallableGetRunnable.LOG_TAG, "saveUserConfigToTA  success configs.size : " + map.size(), false);
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.error(UserConfigCallableGetRunnable.LOG_TAG, "saveValueToSp saveUserConfigToTA WalletTaSystemErrorException", false);
                    }
                }
            });
        }
    }
}
