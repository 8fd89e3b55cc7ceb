/*
 * Static helpers for the recharge feature. They cache server configuration strings in shared
 * preferences as small JSON records of write time plus value, read the carrier's phone number from
 * the SIM cards, and send a recharge click either to a full-screen web view or to the service card
 * component. They also request the contacts permission and then open a contact picker.
 * Configuration reads start at queryRechargeConfigAsync or queryRechargeConfigWithExpiry, which
 * try the cache first, call the server on a miss and store a non-empty result back through
 * cacheConfig.
 */
package com.huawei.wallet.usercenter.recharge.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.HwTelephonyManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.TelephonyManagerUtil;
import com.huawei.wallet.usercenter.main.mine.help.JumpActivityUtil;
import com.huawei.wallet.usercenter.recharge.jsinterface.TrafficRechargeJavaScriptInterface;
import com.huawei.wallet.usercenter.recharge.manager.RechargeServiceManager;
import com.huawei.wallet.usercenter.recharge.response.WalletLifeServiceConfigQueryResponse;
import com.huawei.wallet.usercenter.recharge.sp.RechargeSharedPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeUtil
{
    public static final String logTag = "RechargeUtil";

    public static final String signTypeOld = "OLD";

    public static final String signTypeNew = "NEW";

    public static final String doubleClickKey = "recharge_double_click";

    public static final long doubleClickIntervalMs = 800L;

    public static final String rechargeH5Marker = "rechargeH5";

    public static final String businessHandlingMarker = "businesshandling";

    /**
     * One shared generator backs nextRandomLong, so callers reuse it rather than seeding their
     * own.
     */
    public static SecureRandom secureRandom = new SecureRandom();

    public static void requestContactsPermission(Activity activity, String tag) {
        // The permission result arrives asynchronously in the lambda, which forwards the same
        // activity and log tag to handleContactsPermissionResult.
        PermissionsManager.getInstance().requestPermission(
                grantResults -> onContactsPermissionResult(activity, tag, grantResults), activity, "android.permission.READ_CONTACTS");
    }

    public static void cacheConfig(String configVal, String cacheKey) {
        // Blank values are never stored, so a later read of this key still finds the older entry
        // or nothing.
        if (StringUtil.isNullOrEmpty(configVal, true)) {
            LogC.errorDefault(logTag, "configVal is empty");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            // The write time is kept next to the value so getCachedConfig can judge the entry's
            // age without a separate key.
            jSONObject.put("KEY_LIFE_CACHE_VALIDATE_TIME", System.currentTimeMillis());
            jSONObject.put("KEY_LIFE_CONFIG_VALUE", configVal);
            RechargeSharedPreferences.getInstance().putString(cacheKey, jSONObject.toString());
        } catch (JSONException unused) {
            LogC.error(logTag, "addCacheData JSON parase error");
        }
    }

    public static String getCachedConfig(String cacheKey, long validityDurationMs) {
        String cacheDataStr = RechargeSharedPreferences.getInstance().getString(cacheKey, null);
        if (StringUtil.isNullOrEmpty(cacheDataStr, true)) {
            return null;
        }
        try {
            JSONObject cacheDataJson = new JSONObject(cacheDataStr);
            // The timestamp was stored as a number, and getString returns its text form, which
            // parseLong then turns back into milliseconds.
            String cacheTimestampStr = cacheDataJson.getString("KEY_LIFE_CACHE_VALIDATE_TIME");
            String configValue = cacheDataJson.getString("KEY_LIFE_CONFIG_VALUE");
            // Age is measured from the stored write time. With a validity of 3600000 ms, an entry
            // written 1800000 ms ago is returned, while one written 7200000 ms ago falls through
            // to null.
            if (System.currentTimeMillis() - StringUtil.parseLong(cacheTimestampStr, 0L) <= validityDurationMs) {
                return configValue;
            }
        } catch (JSONException unused) {
            LogC.error(logTag, "getCacheData JSON parase error");
        }
        return null;
    }

    public static String getSimOperator(int subId) {
        // Both the support check and the operator lookup pick one of two telephony manager classes
        // by comparing the class name that TelephonyManagerUtil reports.
        if (TextUtils.equals(TelephonyManagerUtil.getClassName(), "android.telephony.HwTelephonyManager")) {
            return HwTelephonyManager.getSimOperator(subId);
        }
        return com.hihonor.android.telephony.HwTelephonyManager.getSimOperator(subId);
    }

    public static String getValidCachedConfig(String groupId, String versionId, Long expiryMs) {
        // expiryMs is unboxed here, so it must not be null. queryRechargeConfigWithExpiry is the
        // variant that accepts null.
        return getCachedConfig(buildConfigCacheKey(groupId, versionId), expiryMs.longValue());
    }

    @NonNull
    public static String buildConfigCacheKey(String groupId, String versionId) {
        // For example, group "recharge" and version "CONTACT_TIP_SAVE_TIMES" give
        // RECHARGE_CONFIG_SP_KEY_PREFIX_recharge_CONTACT_TIP_SAVE_TIMES.
        return "RECHARGE_CONFIG_SP_KEY_PREFIX_" + groupId + "_" + versionId;
    }

    public static String getPhoneNumberFromSim(int subId) {
        TelephonyManager tm = (TelephonyManager) BaseCommonContext.getContext().getSystemService("phone");
        String phoneNumber = "";
        try {
            // The per-subscription overload is hidden, so it is reached through reflection.
            Method getLine1NumberMethod =
                TelephonyManager.class.getMethod("getLine1Number", new Class[]{int.class});
            // The reflective call can yield null. getTelecomPhoneNumber turns that into an empty
            // string.
            phoneNumber = (String) getLine1NumberMethod.invoke(tm, new Object[]{subId});
            return phoneNumber;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException unused) {
            LogC.errorWithFlagRaw(logTag, "getLine1Number error,", false);
            // On any reflection failure the method returns the empty string set before the call.
            return phoneNumber;
        }
    }

    public static long nextRandomLong() {
        return secureRandom.nextLong();
    }

    public static void queryRechargeConfigAsync(String groupId, String versionId, QueryLifeServiceConfigCallback callback) {
        String configCacheKey = buildConfigCacheKey(groupId, versionId);
        // A cache hit calls the callback straight away on the caller's thread. A miss runs the
        // query on a pool thread, and the callback fires there.
        String cachedConfig = getCachedConfig(configCacheKey, 3600000L);
        if (!TextUtils.isEmpty(cachedConfig)) {
            if (callback != null) {
                callback.onConfigLoaded(cachedConfig);
            }
        } else {
            ThreadPoolFactory.executeByType(10020, logTag,
                "getRechargeConfigWithCacheAsync", () -> loadConfigAndNotify(groupId, versionId, callback));
        }
    }

    public static String queryRechargeConfig(String groupId, String versionId) {
        return queryRechargeConfigWithExpiry(groupId, versionId, null);
    }

    public static String queryRechargeConfigWithExpiry(String groupId, String versionId, Long expiryMs) {
        String cacheKey = buildConfigCacheKey(groupId, versionId);
        // A null expiry means the default of 3600000 ms, one hour.
        String cachedConfig = getCachedConfig(cacheKey, (expiryMs == null) ? 3600000L : expiryMs.longValue());
        if (!StringUtil.isEmpty(cachedConfig)) {
            return cachedConfig;
        }
        WalletLifeServiceConfigQueryResponse response =
            new RechargeServiceManager().walletLifeServiceConfigQuery(groupId, versionId);
        String config = "";
        // The result stays "" when the response is missing, its return code is non-zero or it
        // carries no config object, and nothing is cached in those cases.
        if (response != null && response.getReturnCode() == 0) {
            if (response.getConfig() != null) {
                config = response.getConfig().getConfig();
                cacheConfig(config, cacheKey);
            }
        }
        return config;
    }

    public static String getSignType(Context context) {
        // The old-signature check comes first, so if both checks pass the result is "OLD". If
        // neither passes, the result is "".
        if (SignUtil.isOldSign(context)) {
            return signTypeOld;
        }
        if (SignUtil.isNewSign(context)) {
            return signTypeNew;
        }
        return "";
    }

    public static String getTelecomPhoneNumber() {
        // A result other than 0 (PERMISSION_GRANTED) means READ_PHONE_STATE is missing, so no SIM
        // is read.
        if (ContextCompat.checkSelfPermission(BaseCommonContext.getContext(),
            "android.permission.READ_PHONE_STATE") != 0) {
            return "";
        }
        String phoneNumber = "";
        try {
            // Slots 0 and 1 are tried on a multi-SIM device, otherwise only slot 0. The first slot
            // whose operator matches wins.
            int slotCount = (!isMultiSim()) ? 1 : 2;
            for (int slot = 0; slot < slotCount; ++slot) {
                if (isTelecomOperator(getSimOperator(slot))) {
                    phoneNumber = getPhoneNumberFromSim(slot);
                    break;
                }
            }
        } catch (SecurityException unused) {
            LogC.errorWithFlagRaw(logTag, "getTelecomPhoneNumberFromSim error, no permission", false);
        }
        // Reached with null when the reflective getLine1Number call returns null.
        if (phoneNumber == null) {
            return "";
        }
        if (AccountUtil.isPhoneNumber(phoneNumber)) {
            return phoneNumber;
        }
        // Strip a country prefix by keeping the trailing 11 digits.
        if (phoneNumber.length() >= 11) {
            // For example, a 14-character "+86" followed by eleven digits keeps only those eleven
            // digits before it is checked again.
            phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
        }
        if (AccountUtil.isPhoneNumber(phoneNumber)) {
            return phoneNumber;
        }
        return "";
    }

    public static boolean isMultiSim() {
        if (TextUtils.equals(TelephonyManagerUtil.getClassName(), "android.telephony.HwTelephonyManager")) {
            return HwTelephonyManager.isMultiSimEnabled();
        }
        return com.hihonor.android.telephony.HwTelephonyManager.isMultiSimEnabled();
    }

    // Operator codes (MCC + MNC) that belong to the telecom carrier.
    public static boolean isTelecomOperator(String operator) {
        return TextUtils.equals(operator, "46003") ||
            TextUtils.equals(operator, "46005") ||
            TextUtils.equals(operator, "46011");
    }

    public static void jumpFromServiceCard(Activity activity, BaseServiceCardBean baseServiceCardBean) {
        if (activity == null || baseServiceCardBean == null) {
            LogC.infoWithFlag(logTag, "jumpFromServiceCard error.", false);
            return;
        }
        // An empty sub-redirect URL inherits the main redirect URL before the card is opened.
        if (TextUtils.isEmpty(baseServiceCardBean.getSubRedirectUrl())) {
            baseServiceCardBean.setSubRedirectUrl(baseServiceCardBean.getRedirectUrl());
        }
        IServiceCard serviceCard =
            ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);

        // A redirect URL starting with "#h5/" is flagged as a third-party jump and goes through
        // jumpToServiceCard. Every other URL, including an empty one, goes through
        // openServiceCard.
        if (!TextUtils.isEmpty(baseServiceCardBean.getRedirectUrl()) &&
            baseServiceCardBean.getRedirectUrl().startsWith("#h5/")) {
            baseServiceCardBean.setJumpToThird(true);
            serviceCard.jumpToServiceCard(activity, baseServiceCardBean);
        } else {
            serviceCard.openServiceCard(activity, baseServiceCardBean);
        }
    }

    public static void openJumpActivity(Context context) {
        new JumpActivityUtil(context).toFaqCategory();
    }

    public static void openRechargeWebView(Activity activity, String url) {
        // url must be non-null. The 4-character "#h5/" prefix is removed, so "#h5/page" loads
        // "page".
        if (url.startsWith("#h5/")) {
            url = url.substring(4);
        }
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(url);
        TrafficRechargeJavaScriptInterface jsInterface = new TrafficRechargeJavaScriptInterface();
        // The phone number and contact name saved earlier are stored encrypted and are decrypted
        // with the shared AES key before being handed to the page.
        String encryptedPhone = UserCenterPreferences.getInstance(activity)
            .getString("key_recharge_phone_number_input", "");
        String encryptedName = UserCenterPreferences.getInstance(activity)
            .getString("key_recharge_phone_name_get", "");
        String key = CommonAegisAESManager.getInstance().getKey();
        String phone = AesGcm.decrypt(encryptedPhone, key);
        String name = AesGcm.decrypt(encryptedName, key);
        // Prefilling happens only when a phone number decrypts to non-blank text. The name is
        // passed as it decrypts, even if empty.
        if (!StringUtil.isNullOrEmpty(phone, true)) {
            jsInterface.setInputPhoneNumber(phone);
            jsInterface.setContactName(name);
        }
        webViewIntentData.setBizName("recharge_url_white_list");
        webViewIntentData.addJsInterface(jsInterface);
        webViewIntentData.addJsInterface(new WalletAccountInfoJsInterface());
        webViewIntentData.addJsInterface(new WalletTokenInfoJsInterface());
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowTitle(false);
        webViewIntentData.setbFullScreen(true);
        // Request code 102 identifies this web view's result when it returns to the activity.
        WalletWebViewActivity.startWalletWebViewForResult(activity, webViewIntentData, 102);
    }

    public static void loadConfigAndNotify(String groupId, String versionId, QueryLifeServiceConfigCallback callback) {
        String queryRechargeConfig = queryRechargeConfig(groupId, versionId);
        if (callback != null) {
            callback.onConfigLoaded(queryRechargeConfig);
        }
    }

    public static void onContactsPermissionResult(Activity activity, String tag, int[] grantResults) {
        handleContactsPermissionResult(activity, tag, grantResults);
    }

    public static void handleContactsPermissionResult(Activity activity, String tag, int[] grantResults) {
        LogC.infoWithFlag(tag, "on request permissions result", false);
        // Only a first grant result of 0 (PERMISSION_GRANTED) opens the picker. A null, empty or
        // denied result is just logged.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            LogC.infoWithFlag(tag, "request read contacts permission successfully.", false);
            Intent intent = new SafeIntent(new Intent("android.intent.action.PICK"));
            // This MIME type restricts the picker to phone-number entries, and request code 100
            // marks its result for the activity.
            intent.setType("vnd.android.cursor.dir/phone_v2");
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 100);
            return;
        }
        LogC.infoWithFlag(tag, "request read contacts permission failed.", false);
    }

    public static void handleRechargeClick(Activity activity, String url, BaseServiceCardBean baseServiceCardBean) {
        // The key and the 800 ms window match the doubleClickKey and doubleClickIntervalMs
        // constants. A second click within that window is dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(
                "recharge_double_click", 800L)) {
            LogC.error(logTag, "isDoubleClick, return");
            return;
        }
        // Only URLs containing both markers open the recharge web view. Everything else goes to
        // the service card.
        if (!StringUtil.isNullOrEmpty(url, true) && url.contains(rechargeH5Marker) &&
            url.contains(businessHandlingMarker)) {
            LogC.infoWithFlag(logTag, "isRechargeHomePage in.", false);
            openRechargeWebView(activity, url);
        } else {
            // baseServiceCardBean must be non-null on this path, because it is read here before
            // jumpFromServiceCard checks it for null.
            if (TextUtils.isEmpty(baseServiceCardBean.getRedirectUrl())) {
                baseServiceCardBean.setRedirectUrl(url);
            }
            jumpFromServiceCard(activity, baseServiceCardBean);
        }
    }

    public static void refreshRechargeConfigAsync() {
        ThreadPoolFactory.executeByType(10010, logTag, "refreshRechargeConfig",
            () -> refreshRechargeConfigCache());
    }

    public static void refreshRechargeConfigCache() {
        // Both entries use a 24-hour expiry (86400000 ms) instead of the one-hour default.
        Long expiryMs = 86400000L;
        String saveTimesConfig = queryRechargeConfigWithExpiry("recharge", "CONTACT_TIP_SAVE_TIMES", expiryMs);
        if (StringUtil.isEmpty(saveTimesConfig)) {
            // When the server gives no save-times value, "3" is cached under the same key so later
            // reads find a value.
            cacheConfig("3", buildConfigCacheKey("recharge", "CONTACT_TIP_SAVE_TIMES"));
        }
        String carrierRemindConfig = queryRechargeConfigWithExpiry("recharge", "RECHARGE_CARRIER_REMIND", expiryMs);
        if (StringUtil.isEmpty(carrierRemindConfig)) {
            cacheConfig("", buildConfigCacheKey("recharge", "RECHARGE_CARRIER_REMIND"));
        }
    }

    public interface QueryLifeServiceConfigCallback
    {
        void onConfigLoaded(String configValue);
    }
}
