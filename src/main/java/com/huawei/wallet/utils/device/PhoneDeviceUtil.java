/*
 * Static front for device facts and device identifiers in the wallet. Brand and model checks read
 * Build and system properties directly, while model, size, serial, UDID and similar values go to a
 * PhoneDeviceUtilApi that getApi picks once from the result of isOtherPhone. Identifier lookups
 * try several sources in turn: getUdidNew first, then a TSS-issued id that requestVudid stores
 * AES-encrypted in the user preferences, then a real device id from multi-card slot 0, the
 * fallback id or the IMEI. Many lookups keep their first non-empty result in static fields, and
 * several return empty until OperateReportSwitchUtil reports the agreement accepted. The long tail
 * of one-line methods mostly forwards to these under other names.
 */
package com.huawei.wallet.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;
import com.huawei.hms.support.api.tss.HmsTss;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.logic.multicard.MultiCardFactory;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PhoneDeviceUtil {
    public static final String TAG = "PhoneDeviceUtil";
    /**
     * Result of isHuaweiPayPhone; meaningful only once huaweiPayChecked is true, and never reset
     * afterwards.
     */
    public static boolean isHuaweiPayPhone = false;
    /**
     * Volatile so the unlocked first check in isHuaweiPayPhone sees the value set inside LOCK;
     * because isHuaweiPayPhone is written before this flag, a reader that sees true also sees that
     * result.
     */
    public static volatile boolean huaweiPayChecked = false;
    /**
     * Cached result of isOtherPhone, valid only after needCheckOtherPhone turns false. Both
     * overloads of isOtherPhone share this pair, so whichever overload runs first decides the
     * answer for the rest of the process.
     */
    public static boolean isOtherPhone = false;
    public static boolean needCheckOtherPhone = true;
    /**
     * Models treated as lacking NFC, matched against ro.product.model; a match counts only when
     * the NFC system feature is also absent.
     */
    public static List<String> MODELS_WITHOUT_NFC = Arrays.asList("Hebe-BD00", "Hera-BD00");
    /**
     * Shared monitor for the lazy creation of api and for the one-time HuaweiPay check.
     */
    public static final Object LOCK = new Object();
    /**
     * Cached by getBiDeviceId; empty means not yet computed.
     */
    public static String biDeviceId = "";
    /**
     * Holds the encrypted form that requestVudid stores, not the plain id; getVudid(Context)
     * decrypts it.
     */
    public static String vudid = "";
    /**
     * Preference key for the AES-encrypted TSS id; its presence also stops requestVudid from
     * asking the TSS again.
     */
    public static final String KEY_DEVICE_VUDID = "key_device_vudid";
    /**
     * Preference key for the id's kind, TYPE_VUDID, TYPE_UDID or TYPE_IMEI, as written by
     * requestVudid's success listener.
     */
    public static final String KEY_DEVICE_VUDID_TYPE = "key_device_vudid_type";
    /**
     * Length a decrypted VUDID must have before getDeviceIdentifier and getDeviceIdentifierType
     * accept it.
     */
    public static final int VUDID_LENGTH = 64;
    public static final String TYPE_IMEI = "IMEI";
    public static final String TYPE_UDID = "UDID";
    public static final String TYPE_VUDID = "VUDID";
    /**
     * Preference flag set to true by onTssFailure after a failed TSS request.
     */
    public static final String KEY_TSS_FAILURE = "tss_failure";
    /**
     * Id kinds returned by the TSS in GetDeviceIdResp.getIdType and matched in requestVudid.
     */
    public static final int ID_TYPE_VUDID = 11;
    public static final int ID_TYPE_UDID = 6;
    public static final int ID_TYPE_IMEI = 0;
    /**
     * Account device type written for a TSS UDID and returned by getDeviceType for TYPE_UDID; it
     * differs from ID_TYPE_UDID.
     */
    public static final int DEVICE_TYPE_UDID = 9;
    public static final String REPORT_GROUP_TSS_TASK = "deviceinfo_get_from_tss_task";
    public static final String GET_DEVICE_ID_FROM_HMS = "get_deviceid_from_hms";
    public static final String GET_DEVICE_TYPE_FROM_HMS = "get_devicetype_from_hms";
    /**
     * Returned by getCountryCodeOrPlaceholder when no service country code is known.
     */
    public static final String PLACEHOLDER_CODE = "99999";
    public static final String KEY_BLUETOOTH_NAME = "bluetooth_name";
    /**
     * Share of the unique id, counted from its start, that getBiDeviceId mixes into its hash.
     */
    public static final float UDID_PREFIX_RATIO = 0.3f;
    /**
     * Volatile for the double-checked creation in getApi.
     */
    public static volatile PhoneDeviceUtilApi api = null;
    /**
     * Cached by getSerialNumber and read again from the api while empty.
     */
    public static String serialNumber;
    public static boolean enabled = true;
    /**
     * Cached by getRealDeviceId; an empty or null value makes the next call look again.
     */
    public static String realDeviceId = "";
    /**
     * Cached IMEI from getWalletPhoneId, likewise read again while empty.
     */
    public static String walletPhoneId = "";
    public static final String BI_DEVICE_ID_KEY = "BIDeviceID";
    public static final String PROP_USE_BRAND_CUST = "hw_sc.product.useBrandCust";
    public static final String PROP_NFC_ANT_LOCATION = "hw_mc.nfc.ant_location";
    public static final String PROP_PHONE_TYPE = "hw_sc.build.os.phonetype";
    /**
     * Default for property reads, chosen so that it never equals PHONE_TYPE_FLIP.
     */
    public static final String PROP_DEFAULT_VALUE = "not getProp by key";
    public static final String PHONE_TYPE_FLIP = "filpPhone";
    public static final String PHONE_TYPE_FOLD = "foldPhone";
    public static final String PROP_SUB_SCREEN_SHAPE = "hw_sc.sub_screen_shape";
    /**
     * Values of the sub-screen-shape and NFC-antenna properties; isFlipPhone tests shape 1 and
     * isSpecialNfcLocation tests location 1.
     */
    public static final int SUB_SCREEN_SHAPE_DEFAULT = 0;
    public static final int SUB_SCREEN_SHAPE_FLIP = 1;
    public static final int NFC_LOCATION_DEFAULT = 0;
    public static final int NFC_LOCATION_SPECIAL = 1;

    /**
     * Outcome that requestVudid's success listener and onTssFailure pass to a TriggerOtherTasks
     * listener.
     */
    public enum TriggerType {
        TRIGGER_TSS_SP_EXIST,
        TRIGGER_TSS_REQUEST_SUCCESS,
        TRIGGER_TSS_REQUEST_FAILURE
    }

    /**
     * Callback notified when a TSS request has finished, so that work depending on the id can
     * start.
     */
    public interface TriggerOtherTasks {
        void onTrigger(TriggerType type);
    }

    /**
     * Creates the api on first use with double-checked locking: the unlocked read skips the
     * monitor once api is set, and the second read inside LOCK stops two threads from both
     * creating it. OtherPhoneDeviceUtil serves other phones and WalletPhoneDeviceUtil the rest;
     * the choice holds for the process because isOtherPhone caches its answer.
     */
    public static PhoneDeviceUtilApi getApi() {
        if (api == null) {
            synchronized (LOCK) {
                if (api == null) {
                    if (isOtherPhone()) {
                        api = OtherPhoneDeviceUtil.getInstance();
                    } else {
                        api = WalletPhoneDeviceUtil.getInstance();
                    }
                }
            }
        }
        return api;
    }

    /**
     * Language part of the default locale, such as "zh" for zh_CN; the null check turns a missing
     * value into "".
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            return language;
        }
        return "";
    }

    public static int[] getDeviceSize() {
        return getApi().getDeviceSize();
    }

    public static boolean isNubiaOrZteDevice() {
        return "nubia".equals(Build.MANUFACTURER) || "ZTE".equals(Build.MANUFACTURER);
    }

    public static String getDeviceNumber(Context context) {
        return getApi().getDeviceNumber(context);
    }

    /**
     * Compares with NFC_LOCATION_SPECIAL; a failed property read gives 0 and so false.
     */
    public static boolean isSpecialNfcLocation() {
        return getNfcLocation() == 1;
    }

    public static boolean isHonorDevice() {
        return "HONOR".equals(Build.MANUFACTURER);
    }

    /**
     * Also true on a device whose brand-customization property is "true", even when its
     * manufacturer is neither.
     */
    public static boolean isHuaweiOrHonorDevice() {
        return isHonorDevice() || isHuaweiDevice() || isFProjectDevice();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isVivoDevice() {
        return "vivo".equals(Build.MANUFACTURER);
    }

    public static boolean isXiaomiDevice() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean isSamsungDevice() {
        return "samsung".equals(Build.MANUFACTURER);
    }

    public static boolean isOppoDevice() {
        return "OPPO".equals(Build.MANUFACTURER);
    }

    public static int getDeviceLevel() {
        return getApi().getDeviceLevel();
    }

    // A device counts as "other" when it is a known model without NFC, or is neither EMUI nor Huawei/Honor.
    public static boolean isOtherPhone(Context context) {
        // Evaluated only on the first call of either overload; later calls return the stored
        // answer, even when a different context is passed.
        if (needCheckOtherPhone) {
            isOtherPhone = isNoNfcModel(context) || !(isEmui() || isHuaweiDevice() || isHonorDevice());
            needCheckOtherPhone = false;
        }
        return isOtherPhone;
    }

    /**
     * True only when ro.product.model is in MODELS_WITHOUT_NFC and the NFC system feature is
     * missing. With a null context the feature counts as missing, so the model list alone decides.
     * Example: a listed model whose package manager reports NFC gives false.
     */
    public static boolean isNoNfcModel(Context context) {
        String propStr = SystemProperties.get("ro.product.model", "unknown");
        boolean hasNfcHardware = false;
        if (context != null) {
            hasNfcHardware = context.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.nfc");
        }
        if (MODELS_WITHOUT_NFC.contains(propStr) && !hasNfcHardware) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isOtherPhone(Context), but isNoNfcModel() reads the context from
     * BaseCommonContext.
     */
    public static boolean isOtherPhone() {
        if (needCheckOtherPhone) {
            isOtherPhone = isNoNfcModel() || !(isEmui() || isHuaweiDevice() || isHonorDevice());
            needCheckOtherPhone = false;
        }
        return isOtherPhone;
    }

    /**
     * Uses BaseCommonContext's context directly; when it is null, the model list alone decides.
     */
    public static boolean isNoNfcModel() {
        String propStr = SystemProperties.get("ro.product.model", "unknown");
        Context context = BaseCommonContext.getInstance().getContext();
        boolean hasNfcHardware = false;
        if (context != null) {
            hasNfcHardware = context.getPackageManager().hasSystemFeature("android.hardware.nfc");
        }
        if (MODELS_WITHOUT_NFC.contains(propStr) && !hasNfcHardware) {
            return true;
        }
        return false;
    }

    // Checked once; the product config marks a HuaweiPay phone with "01" as its first entry.
    public static boolean isHuaweiPayPhone() {
        // Other phones get false before the cache is touched, so huaweiPayChecked can stay false
        // for them.
        if (isOtherPhone()) {
            return false;
        }
        // Double-checked so that ProductConfigUtil is consulted once. When the codes are null,
        // empty or start with anything but "01", the flag stays false and is not looked up again.
        if (!huaweiPayChecked) {
            synchronized (LOCK) {
                if (!huaweiPayChecked) {
                    String[] code = ProductConfigUtil.getAllowedCodes();
                    if (code != null && code.length > 0 && "01".equals(code[0])) {
                        isHuaweiPayPhone = true;
                        LogC.debugWithFlag(TAG, "This is HuaiwePay Phone.", false);
                    }
                    huaweiPayChecked = true;
                }
            }
        }
        return isHuaweiPayPhone;
    }

    public static boolean isCompatibleDevice() {
        return true;
    }

    /**
     * Calls SystemProperties.get(String) through reflection with the key from PlatformConfigUtil.
     * A reflective failure is logged and leaves the value empty, so the result is false rather
     * than an exception. The result is true only when the value contains "EmotionUI".
     */
    public static boolean isEmui() {
        String emui = "";
        try {
            Class classType = Class.forName("android.os.SystemProperties");
            // The method is static, so the receiver passed to invoke is ignored.
            emui = (String) classType.getDeclaredMethod("get", new Class[]{String.class}).invoke(classType, new Object[]{PlatformConfigUtil.getVersionProperty()});
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "isEmui InvocationTargetException");
        } catch (NoSuchMethodException e2) {
            LogC.error(TAG, "isEmui NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            LogC.error(TAG, "isEmui IllegalAccessException");
        } catch (ClassNotFoundException e4) {
            LogC.error(TAG, "isEmui ClassNotFoundException");
        }
        return emui != null && emui.contains("EmotionUI");
    }

    /**
     * Needs both the phone-type property equal to PHONE_TYPE_FLIP and the sub-screen shape equal
     * to SUB_SCREEN_SHAPE_FLIP; a fold phone, or a flip phone with shape 0, gives false.
     */
    public static boolean isFlipPhone() {
        if (!"filpPhone".equals(SystemProperties.get(PROP_PHONE_TYPE, PROP_DEFAULT_VALUE))) {
            return false;
        }
        if (SystemProperties.getInt(PROP_SUB_SCREEN_SHAPE, 0) == 1) {
            return true;
        }
        return false;
    }

    public static String getDeviceModel() {
        return getApi().getDeviceModel();
    }

    /**
     * Replaces only the in-memory cache and hands the value back; callers pass the encrypted form
     * and write the preferences themselves.
     */
    public static String setVudid(String id) {
        vudid = id;
        return id;
    }

    /**
     * Any exception from the property read counts as false.
     */
    public static boolean isFProjectDevice() {
        try {
            return "true".equals(SystemProperties.get(PROP_USE_BRAND_CUST, ""));
        } catch (Exception e) {
            LogC.info(TAG, "isFProjectDevice, Exception");
            return false;
        }
    }

    public static boolean isHuaweiDevice() {
        return "HUAWEI".equals(Build.MANUFACTURER);
    }

    /**
     * With the brand-customization property set to "true", the hardware model is used. That in
     * turn falls back to the device model when ro.product.hw_model is empty.
     */
    public static String getBrandModel() {
        String buildUsePrefix = SystemProperties.get(PROP_USE_BRAND_CUST, "");
        if (!TextUtils.isEmpty(buildUsePrefix) && buildUsePrefix.equals("true")) {
            return getHwModel();
        }
        return getDeviceModel();
    }

    public static String getDeviceName() {
        return getApi().getDeviceName();
    }

    public static String getHwModel() {
        String model = SystemProperties.get("ro.product.hw_model", "");
        if (TextUtils.isEmpty(model)) {
            return getDeviceModel();
        }
        return model;
    }

    public static String queryDeviceInfo(Context context) {
        return getApi().queryDeviceInfo(context);
    }

    public static boolean isDeviceSupported() {
        return getApi().isDeviceSupported();
    }

    public static String getBuildInfo() {
        return getApi().getBuildInfo();
    }

    public static String getDeviceLabel() {
        return getApi().getDeviceLabel();
    }

    public static String getFallbackDeviceId(Context context) {
        return getApi().getFallbackDeviceId(context);
    }

    /**
     * Picks the kind of id that getDeviceIdentifier returns, using the same conditions in the same
     * order. It gives UDID when getUdidNew yields one, and VUDID when the stored type is VUDID,
     * the decrypted value is 64 characters long and the service country is CN in any case.
     * Otherwise it gives IMEI. Keep the two methods in step, since getDeviceType and
     * getLocalDevice pair this type with that id.
     */
    public static String getDeviceIdentifierType(Context context) {
        String udidNew = getUdidNew(context, true);
        if (!TextUtils.isEmpty(udidNew)) {
            return TYPE_UDID;
        }
        String vudidType = UserCenterCommonBasePreferences.getInstance(context).getString(KEY_DEVICE_VUDID_TYPE, "");
        // Both preferences are read and decrypted on every call; nothing here is cached.
        String vUdid = CommonAegisAESManager.getInstance().decrypt(UserCenterCommonBasePreferences.getInstance(context).getString(KEY_DEVICE_VUDID, ""));
        if (TextUtils.equals(vudidType, "VUDID") && !TextUtils.isEmpty(vUdid) && vUdid.length() == 64 && "CN".equalsIgnoreCase(getServiceCountryCode())) {
            return TYPE_VUDID;
        }
        return TYPE_IMEI;
    }

    /**
     * Asks the api only while the cache is empty, so an empty result is retried on the next call.
     */
    public static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.info(TAG, "getSerialNumber from system");
            serialNumber = getApi().getSerialNumber();
        }
        LogC.info(TAG, "getSerialNumber, use cache");
        return serialNumber;
    }

    public static String getDeviceBrand() {
        return getApi().getDeviceBrand();
    }

    public static String getSystemInfo() {
        return getApi().getSystemInfo();
    }

    /**
     * Returns the cached value, or loads it from the preferences into the cache; either way it is
     * the encrypted form that requestVudid stored.
     */
    public static String getVudid() {
        if (!StringUtil.isEmpty(vudid, true)) {
            return vudid;
        }
        return vudid = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).getString(KEY_DEVICE_VUDID, "");
    }

    /**
     * Returns "" until the agreement is accepted. After that it prefers the UDID, then the api's
     * device number, and last a fresh 16-character random string, which differs on each call
     * because nothing caches it.
     */
    public static String getDeviceNumberOrRandom(Context context) {
        if (!OperateReportSwitchUtil.isAcceptAgreement()) {
            LogC.debugWithFlag(TAG, "getDeviceNumberOrRandom not accept license and return null.", false);
            return "";
        }
        String udidNew = getUdidNew(context, true);
        if (!StringUtil.isEmpty(udidNew, true)) {
            return udidNew;
        }
        if (!TextUtils.isEmpty(getDeviceNumber(context))) {
            return getDeviceNumber(context);
        }
        return getRandomString(16);
    }

    public static String getDeviceVersion() {
        return getApi().getDeviceVersion();
    }

    /**
     * Unlike getDeviceIdentifier, skips the TSS id and the real device id and goes straight from
     * the UDID to the api's fallback id.
     */
    public static String getUdidOrDeviceId(Context context) {
        String udidNew = getUdidNew(context, true);
        if (!StringUtil.isEmpty(udidNew, true)) {
            return udidNew;
        }
        return getFallbackDeviceId(context);
    }

    public static String getDeviceCode(Context context) {
        return getApi().getDeviceCode(context);
    }

    /**
     * Returns "" instead of calling through when no api is available.
     */
    public static String getRandomString(int length) {
        if (getApi() == null) {
            return "";
        }
        return getApi().getRandomString(length);
    }

    public static String getVersionInfo() {
        return getApi().getVersionInfo();
    }

    /**
     * Order of preference: the UDID from getUdidNew, then the stored TSS id when it qualifies,
     * then getRealDeviceId. A stored id qualifies when its type is VUDID, it has 64 characters
     * after decryption and the service country is CN. Example: a stored VUDID with service country
     * "cn" is returned, but the same id with country "DE" falls through to the real device id.
     */
    public static String getDeviceIdentifier(Context context) {
        String udidNew = getUdidNew(context, true);
        if (!TextUtils.isEmpty(udidNew)) {
            return udidNew;
        }
        String vudidType = UserCenterCommonBasePreferences.getInstance(context).getString(KEY_DEVICE_VUDID_TYPE, "");
        String vUdid = CommonAegisAESManager.getInstance().decrypt(UserCenterCommonBasePreferences.getInstance(context).getString(KEY_DEVICE_VUDID, ""));
        // Any one failed condition is enough to fall back.
        if (!TextUtils.equals(vudidType, "VUDID") || TextUtils.isEmpty(vUdid) || vUdid.length() != 64 || !"CN".equalsIgnoreCase(getServiceCountryCode())) {
            return getRealDeviceId(context);
        }
        return vUdid;
    }

    // Hash of build display, package info, part of the device id and the current time; cached after first use.
    public static String getBiDeviceId(Context context) {
        // Returns "" until the agreement is accepted; after that, the first computed hash is kept
        // for the process.
        if (!OperateReportSwitchUtil.isAcceptAgreement()) {
            LogC.debugWithFlag(TAG, "getBiDeviceId not accept license and return null.", false);
            return "";
        } else if (!TextUtils.isEmpty(biDeviceId)) {
            return biDeviceId;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(Build.DISPLAY);
            builder.append(PackageUtil.getAppVersion(context));
            // Resolved through getDeviceIdentifier, so it may be a UDID, a VUDID or an IMEI-based
            // id.
            String udid = getDeviceUniqueId(context);
            if (!TextUtils.isEmpty(udid)) {
                // Takes the first 30 percent of the id, truncated toward zero: a 64-character id
                // adds its first 19 characters, since 64 × 0.3 = 19.2.
                builder.append(udid.substring(0, (int) (((float) udid.length()) * UDID_PREFIX_RATIO)));
            }
            // The timestamp makes the hash differ between processes, so the value stays the same
            // only while biDeviceId holds it.
            builder.append(System.currentTimeMillis());
            // SHA-256 of the joined string, computed by the SHA_256 helper.
            biDeviceId = SHA_256.digest(builder.toString(), "SHA-256");
            return biDeviceId;
        }
    }

    public static String getDeviceUniqueId(Context context) {
        return getDeviceIdentifier(context);
    }

    /**
     * A non-empty result is served from realDeviceId on later calls.
     */
    public static String getRealDeviceId(Context context) {
        if (!TextUtils.isEmpty(realDeviceId)) {
            return realDeviceId;
        }
        String deviceId = "";
        // On multi-card devices, slot 0's id is tried first. When that is empty, other phones use
        // the api's fallback id and all others the IMEI.
        if (MultiCardFactory.isMultiCardDevice()) {
            LogC.debugWithFlag(TAG, "getRealDeviceIdNew multi_card device", false);
            deviceId = MultiCardFactory.getInstance().getDeviceId(0);
        }
        if (TextUtils.isEmpty(deviceId)) {
            if (isOtherPhone()) {
                deviceId = getFallbackDeviceId(context);
            } else {
                // A failure while reading the IMEI is only logged and leaves the id empty; the
                // empty value is stored but read again on the next call.
                try {
                    deviceId = getWalletPhoneId(context);
                } catch (RuntimeException e2) {
                    LogC.debugQuiet(TAG, "can not getDeviceID RuntimeException", false);
                } catch (Exception e3) {
                    LogC.errorWithFlagRaw(TAG, "can not getDeviceID", false);
                }
            }
        }
        realDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Returns "" until the agreement is accepted, and null for a null context. The IMEI is read
     * only when the telephony service exists and READ_PHONE_STATE is granted. Otherwise null is
     * stored, which still lets the next call try again.
     */
    public static String getWalletPhoneId(Context context) {
        LogC.info(TAG, "getWalletPhoneId");
        if (!OperateReportSwitchUtil.isAcceptAgreement()) {
            LogC.info(TAG, "getWalletPhoneId isAcceptAgreement false.");
            return "";
        } else if (!TextUtils.isEmpty(walletPhoneId)) {
            return walletPhoneId;
        } else {
            String phoneIdNew = null;
            if (context == null) {
                LogC.errorWithFlag(TAG, "getWalletPhoneId context is null", false);
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null && BaseLibUtil.isGrantedPermission(context, "android.permission.READ_PHONE_STATE")) {
                LogC.info(TAG, "getWalletPhoneId isGrantedPermission READ_PHONE_STATE");
                phoneIdNew = telephonyManager.getDeviceId();
            }
            walletPhoneId = phoneIdNew;
            // Records the value read, null included, with CollectedPersonalUtil.
            CollectedPersonalUtil.insertImei(context, phoneIdNew);
            return phoneIdNew;
        }
    }

    /**
     * Checks the agreement like getUdidNew, but calls the api's getUdid.
     */
    public static String getUdid(Context context) {
        if (!OperateReportSwitchUtil.isAcceptAgreement()) {
            LogC.debugWithFlag(TAG, "getUDID() not accept license and return null.", false);
            return "";
        }
        return getApi().getUdid(context);
    }

    /**
     * Reads android_id from Settings.System and records it with CollectedPersonalUtil; returns ""
     * when the context or resolver is missing.
     */
    public static String getAndroidId(Context context) {
        LogC.info(TAG, "getAndroidId");
        if (context == null) {
            return "";
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return "";
        }
        String string = Settings.System.getString(cr, "android_id");
        CollectedPersonalUtil.insertAndroidId(context, string);
        return string;
    }

    /**
     * Total memory in whole megabytes: totalMem bytes divided by 1024 twice with integer division,
     * so 8,589,934,592 bytes give 8192 and any remainder is dropped.
     */
    public static long getTotalMemory(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long totalMB = (info.totalMem / 1024) / 1024;
        LogC.debugWithFlag(TAG, "getTotalMemory(MB): " + totalMB, false);
        return totalMB;
    }

    /**
     * Defaults isServerStrategy to false.
     */
    public static String getUdidNew(Context context) {
        return getUdidNew(context, false);
    }

    /**
     * Passes the flag through to the api unchanged; returns "" until the agreement is accepted.
     */
    public static String getUdidNew(Context context, boolean isServerStrategy) {
        if (getApi() == null) {
            return "";
        }
        if (!OperateReportSwitchUtil.isAcceptAgreement()) {
            LogC.debugWithFlag(TAG, "getUDID812() not accept license and return null.", false);
            return "";
        }
        return getApi().getUdidNew(context, isServerStrategy);
    }

    public static String getCountryCode() {
        return getServiceCountryCode();
    }

    /**
     * Prefers the current account's service country. With no account, or an empty code, it asks
     * FetchCountryCodeHelp for the code from GRS.
     */
    public static String getServiceCountryCode() {
        String serviceCountryCode = "";
        if (AccountManager.getInstance().getAccountInfo2() != null) {
            serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        }
        if (StringUtil.isEmpty(serviceCountryCode)) {
            return FetchCountryCodeHelp.getCountryCodeFromGrs();
        }
        return serviceCountryCode;
    }

    /**
     * Falls back to NFC_LOCATION_DEFAULT when the property is unset or the read throws.
     */
    public static int getNfcLocation() {
        int location = 0;
        try {
            location = SystemProperties.getInt(PROP_NFC_ANT_LOCATION, 0);
        } catch (Exception e) {
            LogC.debugWithFlag(TAG, "getNFCLocation Exception", false);
        }
        return location;
    }

    /**
     * Same as requestVudid with no listener.
     */
    public static void requestVudid(Context context) {
        requestVudid(context, null);
    }

    public static String getDeviceToken(Context context) {
        return getApi().getDeviceToken(context);
    }

    // Fetches the device id from the TSS once and stores it encrypted in the preferences.
    public static void requestVudid(Context context, TriggerOtherTasks triggerTasks) {
        final Context context2 = context;
        final TriggerOtherTasks triggerOtherTasks = triggerTasks;
        LogC.debugWithFlag(TAG, "get Vudid", false);
        // Any stored id, of any type, ends the call here: no request is made and the listener is
        // not notified.
        if (!TextUtils.isEmpty(UserCenterCommonBasePreferences.getInstance(context).getString(KEY_DEVICE_VUDID, ""))) {
            return;
        }
        // The TSS call is asynchronous, and the success or failure listener runs later. Callers
        // that need the id should wait for the TriggerOtherTasks callback or read the preferences
        // afterwards.
        HmsTss.getTssClient(context).getDeviceId(new GetDeviceIdRequ()).addOnSuccessListener(new OnSuccessListener<GetDeviceIdResp>() {
            @Override
            public void onSuccess(GetDeviceIdResp resp) {
                // The returned id is put on the account before its kind is checked, on both paths
                // below.
                int vUdidKey = resp.getIdType();
                String vUdid = resp.getIdValue();
                AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
                accountInfo2.setDeviceId(vUdid);
                // 201029: the TSS returned an IMEI instead of a VUDID.
                if (resp.getRtnCode() == 201029) {
                    // Stored encrypted with type TYPE_IMEI and device type "0". The listener still
                    // gets TRIGGER_TSS_REQUEST_SUCCESS, although the report describes a failure.
                    String hmsVUdidAes = CommonAegisAESManager.getInstance().encrypt(vUdid);
                    PhoneDeviceUtil.setVudid(hmsVUdidAes);
                    UserCenterCommonBasePreferences.getInstance(context2).putString(PhoneDeviceUtil.KEY_DEVICE_VUDID, hmsVUdidAes);
                    UserCenterCommonBasePreferences.getInstance(context2).putString(PhoneDeviceUtil.KEY_DEVICE_VUDID_TYPE, PhoneDeviceUtil.TYPE_IMEI);
                    accountInfo2.setDeviceType(Integer.toString(0));
                    TriggerOtherTasks tasks = triggerOtherTasks;
                    if (tasks != null) {
                        tasks.onTrigger(TriggerType.TRIGGER_TSS_REQUEST_SUCCESS);
                    }
                    PhoneDeviceUtil.reportTssResult(PhoneDeviceUtil.REPORT_GROUP_TSS_TASK, "[PhoneDeviceUtil]: Failed to obtain the Vudid because the device information obtained from the TSS is IMEI.The return code is 201029.");
                    return;
                }
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("vUdidKey type is =");
                stringBuilder3.append(vUdidKey);
                LogC.info(PhoneDeviceUtil.TAG, stringBuilder3.toString());
                // Maps the TSS id kind to the stored type and the account device type.
                // ID_TYPE_VUDID gives VUDID and "11", ID_TYPE_UDID gives UDID and "9", and
                // ID_TYPE_IMEI gives IMEI and "0". Example: idType 6 stores "UDID" and sets device
                // type "9".
                if (vUdidKey == 11) {
                    UserCenterCommonBasePreferences.getInstance(context2).putString(PhoneDeviceUtil.KEY_DEVICE_VUDID_TYPE, PhoneDeviceUtil.TYPE_VUDID);
                    accountInfo2.setDeviceType(Integer.toString(11));
                } else if (vUdidKey == 6) {
                    UserCenterCommonBasePreferences.getInstance(context2).putString(PhoneDeviceUtil.KEY_DEVICE_VUDID_TYPE, PhoneDeviceUtil.TYPE_UDID);
                    accountInfo2.setDeviceType(Integer.toString(9));
                } else if (vUdidKey == 0) {
                    UserCenterCommonBasePreferences.getInstance(context2).putString(PhoneDeviceUtil.KEY_DEVICE_VUDID_TYPE, PhoneDeviceUtil.TYPE_IMEI);
                    accountInfo2.setDeviceType(Integer.toString(0));
                } else {
                    // An unknown kind writes no type and sets no device type, but the id is still
                    // encrypted, cached and stored below.
                    LogC.debugWithFlag(PhoneDeviceUtil.TAG, "get devicetype error", false);
                }
                // Encrypted before it goes to both the cache and the preferences, so vudid and the
                // stored entry hold the same ciphertext.
                String hmsVUdidAes2 = CommonAegisAESManager.getInstance().encrypt(vUdid);
                PhoneDeviceUtil.setVudid(hmsVUdidAes2);
                UserCenterCommonBasePreferences.getInstance(context2).putString(PhoneDeviceUtil.KEY_DEVICE_VUDID, hmsVUdidAes2);
                TriggerOtherTasks triggerOtherTasks2 = triggerOtherTasks;
                if (triggerOtherTasks2 != null) {
                    triggerOtherTasks2.onTrigger(TriggerType.TRIGGER_TSS_REQUEST_SUCCESS);
                }
                PhoneDeviceUtil.reportTssResult(PhoneDeviceUtil.REPORT_GROUP_TSS_TASK, "[PhoneDeviceUtil]: Device information successfully obtained from the TSS. VUdId type is " + vUdidKey + ". Service country code is " + PhoneDeviceUtil.getCountryCode());
            }
        }).addOnFailureListener(e -> onTssFailure(context, triggerTasks, e));
    }

    /**
     * Only an ApiException is logged and reported, with its status code and message. Every
     * failure, of any type, sets the KEY_TSS_FAILURE preference and notifies the listener with
     * TRIGGER_TSS_REQUEST_FAILURE. The stored id is left untouched, so a later requestVudid tries
     * again.
     */
    public static void onTssFailure(Context context, TriggerOtherTasks triggerTasks, Exception e) {
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            int statusCode = exception.getStatusCode();
            String message = exception.getLocalizedMessage();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("statusCode");
            stringBuilder.append(statusCode);
            stringBuilder.append("message");
            stringBuilder.append(message);
            LogC.error(TAG, stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("[PhoneDeviceUtil]: Failed to obtain device information from the TSS. Return code: ");
            stringBuilder2.append(statusCode);
            stringBuilder2.append(" and details: ");
            stringBuilder2.append(message);
            stringBuilder2.append(".");
            reportOperationEvent(REPORT_GROUP_TSS_TASK, stringBuilder2.toString());
        }
        UserCenterCommonBasePreferences.getInstance(context).putBoolean(KEY_TSS_FAILURE, true);
        if (triggerTasks != null) {
            triggerTasks.onTrigger(TriggerType.TRIGGER_TSS_REQUEST_FAILURE);
        }
    }

    /**
     * Visibility as tracked by MyLifeCycleCallback.
     */
    public static boolean isAppVisible() {
        return MyLifeCycleCallback.getInstance().isVisible();
    }

    /**
     * Sends a VOC operation event. The LinkedHashMap keeps insertion order: first group_time with
     * the current milliseconds, then desc.
     */
    public static void reportOperationEvent(String groupId, String desc) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put("group_time", String.valueOf(System.currentTimeMillis()));
        dataMap.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, groupId, dataMap);
    }

    public static void reportTssResult(String groupId, String desc) {
        reportOperationEvent(groupId, desc);
    }

    /**
     * The account device type that goes with getDeviceIdentifier's id: "9" for a UDID, "11" for a
     * VUDID, "0" for an IMEI.
     */
    public static String getDeviceType(Context context) {
        String type = getDeviceIdentifierType(context);
        if (TYPE_UDID.equals(type)) {
            return String.valueOf(DEVICE_TYPE_UDID);
        }
        return TYPE_VUDID.equals(type) ? String.valueOf(ID_TYPE_VUDID) : String.valueOf(ID_TYPE_IMEI);
    }

    /**
     * The decrypted VUDID that requestVudid stored, or "" when there is none.
     */
    public static String getVudid(Context context) {
        // Decrypts only a non-empty stored value; with nothing stored it returns "" without
        // calling the decryptor.
        String stored = getVudid();
        return TextUtils.isEmpty(stored) ? "" : CommonAegisAESManager.getInstance().decrypt(stored);
    }

    /**
     * The service country code, or PLACEHOLDER_CODE when none is known.
     */
    public static String getCountryCodeOrPlaceholder() {
        String code = getServiceCountryCode();
        return TextUtils.isEmpty(code) ? PLACEHOLDER_CODE : code;
    }

    /**
     * Reads the bluetooth_name secure setting and turns a missing context or value into "".
     */
    public static String getBluetoothName(Context context) {
        if (context == null) {
            return "";
        }
        String name = Settings.Secure.getString(context.getContentResolver(), KEY_BLUETOOTH_NAME);
        return name == null ? "" : name;
    }

    /**
     * Empty when the context or telephony service is missing; otherwise whatever the telephony
     * manager reports.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimOperator();
    }

    /**
     * "tablet" or "watch" in ro.build.characteristics marks those device classes; everything else
     * is a phone.
     */
    public static boolean isPad() {
        return SystemProperties.get("ro.build.characteristics", "").contains("tablet");
    }

    /**
     * Tests the same property, so a value naming both tablet and watch makes isPad and isWatch
     * true and isPhone false.
     */
    public static boolean isWatch() {
        return SystemProperties.get("ro.build.characteristics", "").contains("watch");
    }

    public static boolean isPhone() {
        return !isPad() && !isWatch();
    }

    public static boolean isChinaRom() {
        return WalletPackageUtil.getInstance().isChinaVersion();
    }

    // The notch of the screen as {width, height}, from the ROM's HwNotchSizeUtil; {0, 0} without one.
    public static int[] getNotchSize() {
        try {
            // Invoked reflectively as a static method. A reflective or runtime failure, a result
            // that is not an int array, or one shorter than two all fall through to {0, 0}.
            Object size = Class.forName("com.huawei.android.util.HwNotchSizeUtil").getMethod("getNotchSize").invoke(null);
            if (size instanceof int[] && ((int[]) size).length >= 2) {
                return (int[]) size;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.info(TAG, "getNotchSize, no notch util");
        }
        return new int[] {0, 0};
    }

    public static boolean isNotchScreen() {
        // Only the height at index 1 counts; a notch reported with zero height is treated as none.
        return getNotchSize()[1] > 0;
    }

    // Other names under which callers read the same values.
    public static String getDeviceId(Context context) { return getDeviceIdentifier(context); }
    /**
     * The flag is ignored, and the same lookup as getDeviceIdentifier(Context) runs.
     */
    public static String getDeviceId(Context context, boolean isServerStrategy) { return getDeviceIdentifier(context); }
    /**
     * Forms without a context take it from BaseCommonContext.
     */
    public static String getDeviceId() { return getDeviceIdentifier(BaseCommonContext.getContext()); }
    public static String getDeviceIdentifier() { return getDeviceIdentifier(BaseCommonContext.getContext()); }
    public static String getClientId() { return getDeviceIdentifier(BaseCommonContext.getContext()); }
    /**
     * Reads the given slot from MultiCardFactory directly, with no cache and no agreement check.
     */
    public static String getDeviceId(int slot) { return MultiCardFactory.getInstance().getDeviceId(slot); }
    public static String getDeviceID(Context context) { return getDeviceIdentifier(context); }
    public static String getVudidOrDeviceId(Context context) { return getDeviceIdentifier(context); }
    public static String getDefaultDeviceId(Context context) { return getDeviceIdentifier(context); }
    public static String getRawDeviceId(Context context) { return getDeviceIdentifier(context); }
    public static String getDeviceIdForQuery(Context context) { return getDeviceIdentifier(context); }
    public static String getRegisteredDeviceId(Context context) { return getDeviceIdentifier(context); }
    public static String getSecureDeviceId(Context context) { return getDeviceIdentifier(context); }
    public static String getUniqueDeviceId(Context context) { return getDeviceIdentifier(context); }
    public static String getDeviceUuid(Context context) { return getDeviceIdentifier(context); }
    /**
     * These two use getUdidOrDeviceId's shorter chain, which skips the TSS id.
     */
    public static String getDeviceIdWithFallback(Context context) { return getUdidOrDeviceId(context); }
    public static String getUuidOrUdid(Context context) { return getUdidOrDeviceId(context); }
    public static String getAlternateDeviceId(Context context) { return getFallbackDeviceId(context); }
    public static String getBackupDeviceId(Context context) { return getFallbackDeviceId(context); }
    public static String getSecondaryDeviceId(Context context) { return getFallbackDeviceId(context); }
    public static String getOldDeviceId(Context context) { return getFallbackDeviceId(context); }
    public static String getNonPayDeviceId(Context context) { return getFallbackDeviceId(context); }
    public static String getDeviceNumberFromApi(Context context) { return getDeviceNumber(context); }
    /**
     * The same IMEI lookup, with its agreement check, permission check and cache.
     */
    public static String getImei(Context context) { return getWalletPhoneId(context); }
    public static String getAnyDeviceId(Context context) { return getCountryCodeOrPlaceholder(); }

    public static String getDeviceTypeName(Context context) { return getDeviceIdentifierType(context); }
    public static String getDeviceIdType(Context context) { return getDeviceIdentifierType(context); }
    public static String getDeviceIdType() { return getDeviceIdentifierType(BaseCommonContext.getContext()); }
    public static String getUdidType(Context context) { return getDeviceIdentifierType(context); }
    public static String getUuidType(Context context) { return getDeviceIdentifierType(context); }
    public static String getPreferredIdType(Context context) { return getDeviceIdentifierType(context); }
    public static String getDeviceType() { return getDeviceType(BaseCommonContext.getContext()); }
    public static String getApiBluetoothName(Context context) { return getBluetoothName(context); }

    public static String getUdidValue(Context context) { return getUdid(context); }
    public static String getUDID(Context context) { return getUdid(context); }
    public static String getUdidDefault(Context context) { return getUdidNew(context); }
    /**
     * Passes isServerStrategy as true, as the identifier lookups above do, whereas getUdidDefault
     * passes false.
     */
    public static String getUDID812(Context context) { return getUdidNew(context, true); }
    public static String getUdid812(Context context, boolean isServerStrategy) { return getUdidNew(context, isServerStrategy); }
    public static String getUdid(Context context, boolean isServerStrategy) { return getUdidNew(context, isServerStrategy); }
    /**
     * Returns the encrypted cached value; getVUdid below returns it decrypted.
     */
    public static String getCachedVudid() { return getVudid(); }
    public static String getVUdid(Context context) { return getVudid(context); }
    /**
     * Both start the TSS request with no listener; nothing happens when an id is already stored.
     */
    public static void initVudid(Context context) { requestVudid(context); }
    public static void initDeviceInfo(Context context) { requestVudid(context); }
    public static String getRequestToken(Context context) { return getDeviceToken(context); }
    public static String getTokenId(Context context) { return getDeviceToken(context); }
    public static String getEmsn(Context context) { return getDeviceCode(context); }

    /**
     * All the serial-number forms share one cache, and their context arguments are ignored.
     */
    public static String getSerialNumber(Context context) { return getSerialNumber(); }
    public static String getSerialNumber3() { return getSerialNumber(); }
    public static String getDeviceSerialNumber() { return getSerialNumber(); }
    public static String getDeviceSn() { return getSerialNumber(); }
    public static String getDeviceSn(Context context) { return getSerialNumber(); }
    public static String getDeviceSerial(Context context) { return getSerialNumber(); }
    public static String loadDeviceSerial(Context context) { return getSerialNumber(); }

    /**
     * The model forms end in the api's getDeviceModel, except the brand and hardware variants,
     * which first check system properties.
     */
    public static String getDefaultPhoneModel() { return getDeviceModel(); }
    public static String getDeviceModel(Context context) { return getDeviceModel(); }
    public static String loadDeviceModel(Context context) { return getDeviceModel(); }
    public static String getModel() { return getDeviceModel(); }
    public static String getPhoneModel() { return getDeviceModel(); }
    public static String getTerminal() { return getDeviceModel(); }
    public static String getTerminalType() { return getDeviceModel(); }
    public static String getTerminalType(Context context) { return getDeviceModel(); }
    public static String getModelForBrand() { return getBrandModel(); }
    public static String getHardwareModel() { return getHwModel(); }
    public static String getSubTerminal() { return getHwModel(); }
    public static String getProductModelName() { return getDeviceLabel(); }
    public static String getManufacturerName() { return Build.MANUFACTURER; }
    public static String getFingerprint() { return Build.FINGERPRINT; }
    public static String getRomVersion() { return getBuildInfo(); }
    public static String getSystemVersion() { return getDeviceVersion(); }
    public static String getSystemType() { return getSystemInfo(); }
    public static int getOsVersionCode() { return Build.VERSION.SDK_INT; }
    public static int getVersionSDKInt() { return Build.VERSION.SDK_INT; }
    public static String getLanguage5() { return getLanguage(); }
    /**
     * Current time in milliseconds as a decimal string.
     */
    public static String getTimestamp() { return String.valueOf(System.currentTimeMillis()); }
    public static String getDeviceInfo() { return queryDeviceInfo(BaseCommonContext.getContext()); }
    public static String getDeviceInfo(Context context) { return queryDeviceInfo(context); }
    public static String loadDeviceInfo(Context context) { return queryDeviceInfo(context); }
    public static String F() { return queryDeviceInfo(BaseCommonContext.getContext()); }
    public static int[] getScreenSize() { return getNotchSize(); }
    public static int[] getApiScreenSize() { return getDeviceSize(); }
    public static String getDeviceInfoByIndex(int length) { return getRandomString(length); }
    public static String generateRandomId(int length) { return getRandomString(length); }
    public static String generateRandomString(int length) { return getRandomString(length); }
    public static String getNumUUID(int length) { return getRandomString(length); }

    /** True on a pay phone (its product config marks it so); its callers read it as "is HuaweiPay phone". */

    /** The CPLC of this device's secure element, or null/"" when it cannot be read. */
    public static String getCplc(Context context) {
        // Asks the secure-element API from ESEApiFactory for the CPLC on every call, with no
        // caching.
        return com.huawei.nfc.carrera.logic.ese.ESEApiFactory.getInstance(context).queryCplc();
    }

    /**
     * This device described the way the cross-device lists describe remote ones, so that
     * Device.isCurrentDevice() holds for it.
     */
    public static com.huawei.wallet.base.crossdevice.entity.Device getLocalDevice(Context context) {
        com.huawei.wallet.base.crossdevice.entity.Device device = new com.huawei.wallet.base.crossdevice.entity.Device();
        // The id and its type come from the same chain, so they describe the same source.
        device.setDeviceId(getDeviceIdentifier(context));
        // The device type gets the type name, such as "UDID", not the numeric code that
        // getDeviceType gives.
        device.setDeviceType(getDeviceIdentifierType(context));
        device.setSn(getSerialNumber());
        device.setCplc1(getCplc(context));
        device.setTerminal(getDeviceModel());
        device.setTermiCommuName(getDeviceName());
        device.setRomVersion(getBuildInfo());
        // Client version is the package version code as a decimal string.
        device.setClientVersion(String.valueOf(PackageUtil.getVersionCode(context)));
        return device;
    }

    public static boolean isHonor() { return isHonorDevice(); }
    public static boolean isHuawei() { return isHuaweiDevice(); }
    public static boolean isOppo() { return isOppoDevice(); }
    public static boolean isVivo() { return isVivoDevice(); }
    public static boolean isXiaomi() { return isXiaomiDevice(); }
    public static boolean isSamsung() { return isSamsungDevice(); }
    public static boolean isNubiaOrZte() { return isNubiaOrZteDevice(); }
    public static boolean isPartnerPhone() { return isHonorDevice(); }
    public static boolean isPpsPrivacyDevice() { return isHuaweiDevice(); }
    public static boolean isPadDevice() { return isPad(); }
    public static boolean isTablet() { return isPad(); }
    public static boolean isTabletDevice() { return isPad(); }
    public static boolean isLargeScreen() { return isPad(); }
    public static boolean isListStyleDevice() { return isPad(); }
    public static boolean isCompactAccountLayout() { return isPad(); }
    public static boolean isFoldableDevice() { return isFlipPhone(); }
    public static boolean isNfcAntennaLocationOne() { return isSpecialNfcLocation(); }
    /**
     * Always true, because isCompatibleDevice returns true.
     */
    public static boolean isAlwaysTrue() { return isCompatibleDevice(); }
    public static boolean isLifecycleForeground() { return isAppVisible(); }
    public static boolean isRunForeground() { return isAppVisible(); }
    public static boolean isEmuiStyle() { return isEmui(); }
    public static boolean isSystemActionBarDevice() { return isEmui(); }
    public static boolean prefersSystemActionBar() { return isEmui(); }
    public static boolean isStatusBarColorEnabled() { return isEmui(); }
    /**
     * Inverse of isEmui.
     */
    public static boolean shouldSkipEmui10Window() { return !isEmui(); }
    public static boolean isPsdDevice() { return isFProjectDevice(); }
    public static boolean isPsdStyle() { return isFProjectDevice(); }
    public static boolean isFeatureDevice() { return isFProjectDevice(); }
    /**
     * Negation of WalletPackageUtil's China-version check.
     */
    public static boolean isOverseaVersion() { return !isChinaRom(); }
    public static boolean isOverseaDevice() { return !isChinaRom(); }
    public static boolean isSupportDevice() { return isDeviceSupported(); }
    public static boolean isSupportedDevice() { return isDeviceSupported(); }
    public static boolean isSupportPay() { return isHuaweiPayPhone(); }
    public static boolean isSupportHuaweiPay() { return isHuaweiPayPhone(); }
    /**
     * Negates the model-and-feature test, so any model not on the list counts as NFC-capable,
     * whatever the hardware.
     */
    public static boolean isSupportNfc() { return !isNoNfcModel(); }
    public static boolean isOtherPhoneWithContext(Context context) { return isOtherPhone(context); }

    // Features that other (non Huawei/Honor) phones lack or show differently.
    public static boolean isThirdPartyPhone() { return isOtherPhone(); }
    public static boolean isThirdPartyDevice() { return isOtherPhone(); }
    public static boolean isOtherDevice() { return isOtherPhone(); }
    public static boolean isThirdDevice() { return isOtherPhone(); }
    public static boolean isNotHuaweiPhone() { return isOtherPhone(); }
    public static boolean isSecondaryDevice() { return isOtherPhone(); }
    public static boolean isRestrictedDevice() { return isOtherPhone(); }
    public static boolean isRestrictedMode() { return isOtherPhone(); }
    public static boolean isLimitedDevice() { return isOtherPhone(); }
    public static boolean isSpecialDevice() { return isOtherPhone(); }
    public static boolean isExcludedDevice() { return isOtherPhone(); }
    public static boolean isElderModeExcludedDevice() { return isOtherPhone(); }
    public static boolean isUnsupportedDevice() { return isOtherPhone(); }
    public static boolean isUnsupportedPayDevice() { return isOtherPhone(); }
    public static boolean isUnsupportedSwipeDevice() { return isOtherPhone(); }
    public static boolean isNfcRestrictedDevice() { return isOtherPhone(); }
    public static boolean isPhoneRestricted() { return isOtherPhone(); }
    public static boolean isLiteDevice() { return isOtherPhone(); }
    public static boolean isLiteHmsDevice() { return isOtherPhone(); }
    public static boolean isSimpleUiDevice() { return isOtherPhone(); }
    public static boolean isHideLayerDevice() { return isOtherPhone(); }
    public static boolean isTransportCardHidden() { return isOtherPhone(); }
    public static boolean isExpandServiceHidden() { return isOtherPhone(); }
    public static boolean isTabListUnsupported() { return isOtherPhone(); }
    public static boolean isSecureCameraUnsupported() { return isOtherPhone(); }
    public static boolean isSnUnavailable() { return isOtherPhone(); }
    public static boolean needBottomPadding() { return isOtherPhone(); }
    public static boolean needsKeyboardPatch() { return isOtherPhone(); }
    public static boolean needDeviceType() { return isOtherPhone(); }
    public static boolean useOriginalUrl() { return isOtherPhone(); }
    public static boolean shouldKeepFirstUrl() { return isOtherPhone(); }
    /**
     * These forms negate the check: true only when the device is EMUI, Huawei or Honor and not a
     * listed no-NFC model.
     */
    public static boolean isPrimaryDevice() { return !isOtherPhone(); }
    public static boolean isDefaultCardKind() { return !isOtherPhone(); }
    public static boolean isMineCardDevice() { return !isOtherPhone(); }
    public static boolean isServiceAgreementDevice() { return !isOtherPhone(); }
    public static boolean isSupportBackup() { return !isOtherPhone(); }
    public static boolean isPassBackupSupported() { return !isOtherPhone(); }
    public static boolean isSupportResetClearCard() { return !isOtherPhone(); }
    public static boolean isSupportAidRfConfig() { return !isOtherPhone(); }
    public static boolean isThirdPhoneHuaweiCardSupported() { return !isOtherPhone(); }

    public static String t() { return Build.MANUFACTURER; }

    /**
     * The device type the card-list queries carry as their flag.
     */
}
