/*
 * Static helpers shared by wallet screens and services: device, region and environment checks,
 * system settings reads and writes, URL and string helpers, card-background colouring from
 * bitmaps, navigation back to the wallet home, and SHA-256 hashing. Each check is worked out again
 * on every call from BaseCommonContext, SupportBusinessManager, PhoneDeviceUtil and system
 * properties, and many public names are thin aliases that forward to a single implementation.
 * Background colouring runs applyBitmapBackground, then an asynchronous Palette pass, then
 * applyPaletteBackground, createRoundedDrawable and setLayoutBackground.
 * processSupportBusinessByIssuer does its work once, guarded by a persisted preference flag.
 * cachedIndex is the only static field that changes.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.palette.graphics.Palette;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.card.ServerResponErrActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.SystemPropertiesExUtil;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    public static final String settingsPackageName = "com.android.settings";

    /**
     * Threshold for the value PackageUtil.j reports for settingsPackageName; a lower value makes
     * useAndroidSettingPath return true at its very first check.
     */
    public static final long minSettingsVersionCode = 11100300L;

    /**
     * This ATR prefix and the AID, APDU prefix and status word below are compared as exact,
     * case-sensitive hex text by isXbjtAtr and isXbjtLocked, so an ATR written in lower case,
     * starting with 3b73, does not match.
     */
    public static final String xbjtAtrPrefix = "3B73";

    public static final String xbjtAid = "A000000151000000";

    public static final String lockedCommandPrefix = "8050";

    public static final String lockedStatusWord = "6399";

    public static final String swipeReportDelayCacheTime = "swipe_report_delay_cache_time";

    public static final String swipeReportDelayCacheTimeKey = "swipe_report_delay_cache_time_key";

    /**
     * 7,200,000 ms is two hours; canUnlockSe allows a new unlock only when at least this long has
     * passed since the stored last check time.
     */
    public static final long unlockSeCheckIntervalMillis = 7200000L;

    public static final int swipeReportDelayMillis = 500;

    public static final String supportReportDelayKey = "is_support_report_delay_key";

    /**
     * Preference key under which setServiceCardCacheTime stores, and getServiceCardIntervalTime
     * reads, the service card freshness in hours.
     */
    public static final String serviceCardCacheTimeKey = "service_card_cache_time";

    public static final String swipeReportDelayProp = "hw_swipe_report_delay";

    public static final String logTag = "CommonUtil";

    /**
     * setCachedIndex and getCachedIndex read and write this field directly and nothing persists
     * it, so it starts again at 0 whenever the process restarts.
     */
    public static int cachedIndex;

    public static final int maxRetryTimes = 6;

    /**
     * This name and the next hold the same preference file name.
     */
    public static final String sysInfoPrefName = "sysinfor";

    public static final String sysInfoSpFileName = "sysinfor";

    /**
     * Reads only the four characters at indexes 12 to 15; null, empty or anything shorter than 16
     * characters is false. Example: a 16-character value ending in 3339 gives true, while a
     * 20-character value ending in 3339 gives false, because only that fixed window is compared.
     */
    public static boolean has3339Marker(String sdkHealthVersion) {
        boolean flag = false;
        if (TextUtils.isEmpty(sdkHealthVersion)) {
            return false;
        }
        if (sdkHealthVersion.length() < 16) {
            return false;
        }
        if (TextUtils.equals(sdkHealthVersion.substring(12, 16), "3339")) {
            flag = true;
        }
        return flag;
    }

    /**
     * True when the model name contains the upper-case text ALT anywhere; the match is
     * case-sensitive and an empty model is false.
     */
    public static boolean isAltDevice() {
        String model = PhoneDeviceUtil.getDeviceModel();
        if (TextUtils.isEmpty(model) || !model.contains("ALT")) {
            return false;
        }
        return true;
    }

    /**
     * activityName is compared with ComponentName.toShortString(), which yields the braced form
     * {package/fully.qualified.Class}, so callers must pass exactly that form.
     * getTopActivityComponent never returns null; a missing top task compares against an empty
     * component and gives false.
     */
    @RequiresApi(api = 29)
    public static boolean isActivityOnTop(Context context, String activityName) {
        boolean flag = false;
        if (TextUtils.isEmpty(activityName) || context == null) {
            LogC.j(logTag, "activity or context is null", false);
            return false;
        }
        ComponentName componentName = getTopActivityComponent(context);
        if (activityName.equals(componentName.toShortString())) {
            flag = true;
            LogC.m(logTag, "the target activity is on top", false);
        } else {
            LogC.m(logTag, "the target activity is not on top", false);
        }
        return flag;
    }

    /**
     * Returns true as soon as any one check picks the plain Android settings path. It returns
     * false only when all of these hold: the settings package version is at least
     * minSettingsVersionCode, the brand customisation property is off, the property named by
     * PlatformConfigUtil.getOptbProperty() reads 156, no GMS version property is set, and
     * support_hm_service is not false.
     */
    public static boolean useAndroidSettingPath(Context context) {
        if (PackageUtil.j(context, settingsPackageName) < minSettingsVersionCode) {
            return true;
        }
        if (SystemPropertiesExUtil.getBoolean("hw_sc.product.useBrandCust", false)) {
            LogC.m(logTag, "isAndroidAppSettingPath useBrandCust", false);
            return true;
        }
        // A missing property reads as 0, which differs from 156 and so selects the Android path.
        String isoBrand = SystemPropertiesExUtil.get(PlatformConfigUtil.getOptbProperty(), "0");
        if (!isoBrand.equals("156")) {
            LogC.m(logTag, "isAndroidAppSettingPath hw_optb", false);
            return true;
        }
        // Any non-empty GMS version property is enough on its own to select the Android path.
        String gmsVersion = SystemPropertiesExUtil.get("ro.com.google.gmsversion");
        if (!TextUtils.isEmpty(gmsVersion)) {
            LogC.m(logTag, "isAndroidAppSettingPath gmsversion", false);
            return true;
        }
        // Defaults to true, so an absent property does not select the Android path.
        boolean support = SystemPropertiesExUtil.getBoolean("hw_sc.settings.support_hm_service", true);
        if (!support) {
            LogC.m(logTag, "isAndroidAppSettingPath support_hm_service", false);
            return true;
        }
        return false;
    }

    /**
     * Accepts media types 2, 3 and 4 only; 0, 1 and every other value give false.
     */
    public static boolean isSeMediaType(int seMediaType) {
        if (seMediaType == 2 || seMediaType == 3 || seMediaType == 4) {
            return true;
        }
        return false;
    }

    /**
     * Needs an NXP device and canUnlockSe, which itself accepts only media type 0 and requires the
     * two-hour gap.
     */
    public static boolean canUnlockNxpSe(Context context, int seMediaType) {
        if (!isNxpDevice()) {
            LogC.m(logTag, "isCanUnlockNxpSE return false for the device is not NXP.", false);
            return false;
        }
        return canUnlockSe(seMediaType);
    }

    public static boolean isPhoneLost(Context context) {
        // Reads the lost flag from the loss_mode_sp preferences; it stays false until something
        // stores true under key_record_phone_lost.
        PreferencesUtil mPreferences = PreferencesUtil.w(context, "loss_mode_sp");
        boolean isLost = mPreferences.h
                ("key_record_phone_lost", false);
        return isLost;
    }

    /**
     * When SupportBusinessManager.k() is true the device counts as supported, and
     * PhoneDeviceUtil.isHuaweiPayPhone() is never consulted.
     */
    public static boolean isDeviceUnsupported() {
        // When HCE pay is supported the method returns false straight away. Otherwise
        // PhoneDeviceUtil.isHuaweiPayPhone() decides, so the answer is true exactly when HCE pay
        // is absent and that call returns true.
        SupportBusinessManager mSupportBusiMgr = SupportBusinessManager.getInstance(BaseCommonContext.a());
        boolean sim = mSupportBusiMgr.isHcePaySupported();
        if (sim) {
            return false;
        }
        return PhoneDeviceUtil.isHuaweiPayPhone();
    }

    /**
     * True when isDeviceUnsupported is true, otherwise the result of isNfcFragmentSupportedExt;
     * that second method itself returns false whenever isDeviceUnsupported is true.
     */
    public static boolean isAnyUnsupported() {
        return isDeviceUnsupported() || isNfcFragmentSupportedExt();
    }

    public static boolean isMainActivityOnTop(Context context) {
        if (context == null) {
            return false;
        }
        // Looks at up to 20 running tasks and compares each task's base activity, not its top one,
        // with <package>.view.MainActivity. The answer is therefore true whenever that activity
        // roots a task, even while another screen covers it.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> info = null;
        // A RuntimeException from the system service leaves info null, and the method then returns
        // false.
        try {
            info = activityManager.getRunningTasks(20);
        } catch (RuntimeException e) {
            LogC.k(logTag, " system happens died");
        }
        if ((info != null) && (!info.isEmpty())) {
            for (ActivityManager.RunningTaskInfo taskInfo : info) {
                LogC.m(logTag, "TASKINFO list: " + taskInfo.baseActivity.getClassName(), false);
                if (taskInfo.baseActivity.getClassName()
                        .equals(context.getPackageName() + ".view.MainActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCrrDevice() {
        // Exact match against five model names after the device model is upper-cased, so a model
        // reported in lower case still matches; an empty model is false.
        final List<String> crrDeviceModels = Arrays.asList(new String[]{"HUAWEI CRR-CL00", "HUAWEI CRR-CL20", "HUAWEI CRR-TL00", "HUAWEI CRR-UL00", "HUAWEI CRR-UL20"});
        String model = PhoneDeviceUtil.getDeviceModel();
        return (!TextUtils.isEmpty(model)) && (crrDeviceModels.contains(model.toUpperCase
                (new Locale("UTF-8"))));
    }

    public static boolean isNxpDevice() {
        String model = PhoneDeviceUtil.getDeviceModel();
        // True when the product version is exactly 01, or when the model contains KNT or FRD; any
        // one of the three is enough.
        boolean isNxp = ("01".equals(ProductConfigUtil.getProductVersion())) || (model.contains("KNT")) || (model
                .contains("FRD"));
        LogC.m(logTag, "isNXP " + isNxp, false);
        return isNxp;
    }

    public static boolean isNonPay() {
        return NonPayCommonUtil.isNonPayPhoneSupportSwipe();
    }

    public static boolean isEmptyList(List<?> list) {
        // Null and size zero both count as empty; isEmptyMap below follows the same rule.
        return (list == null) || (list.size() == 0);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return (map == null) || (map.isEmpty());
    }

    public static boolean isProductEnvironment() {
        // A missing ENVIRONMENT key reads as empty text and gives false; the comparison ignores
        // case, so Product and PRODUCT also count.
        String environment = WalletSystemProperties.c().containsKey("ENVIRONMENT") ? WalletSystemProperties.c
                ().getProperty("ENVIRONMENT", "") : "";

        return ("product".equalsIgnoreCase(environment));
    }

    public static boolean isServiceRunning(Context context, String className) {
        // An empty className is false without asking the system. Otherwise at most 100 running
        // services are scanned and class names are compared exactly; a system service that is not
        // an ActivityManager leaves the result false.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        boolean flag = false;
        Object service = context.getSystemService("activity");
        ActivityManager manager = null;
        if ((service != null) && ((service instanceof ActivityManager))) {
            manager = (ActivityManager) service;
        }
        if (manager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
            if (ListUtils.b(serviceList)) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                if ((info != null) && (TextUtils.equals(info.service.getClassName(), className))) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public static boolean isStagingEnvironment() {
        // Uses the same ENVIRONMENT property as isProductEnvironment; a missing key gives empty
        // text, and the comparison with staging ignores case.
        String environment = WalletSystemProperties.c().containsKey("ENVIRONMENT") ? WalletSystemProperties.c
                ().getProperty("ENVIRONMENT", "product") : "";

        return ("staging".equalsIgnoreCase(environment));
    }

    public static boolean isNfcFragmentSupported() {
        // Three gates run in order. isDeviceUnsupported must be false, then at least one of
        // offline bank card or HCE pay must be supported, and finally
        // NFCFragmentUtil.isNfcSupported decides.
        if (isDeviceUnsupported()) {
            return false;
        }
        SupportBusinessManager supportBusinessManager = SupportBusinessManager.getInstance(BaseCommonContext
                .a());
        if ((!supportBusinessManager.isOfflineBankCardSupported())
                && (!supportBusinessManager.isHcePaySupported())) {
            return false;
        }
        return NFCFragmentUtil.isNfcSupported(BaseCommonContext.a());
    }

    public static boolean isNfcFragmentSupportedExt() {
        // Same gates as isNfcFragmentSupported, except that oversea pay code support alone also
        // passes the second gate.
        if (isDeviceUnsupported()) {
            return false;
        }
        SupportBusinessManager supportBusinessManager = SupportBusinessManager.getInstance(BaseCommonContext
                .a());
        if ((!supportBusinessManager.isOfflineBankCardSupported()) && (!supportBusinessManager.isHcePaySupported())
                && (!supportBusinessManager.isOverseaPayCodeSupported())) {
            return false;
        }
        return NFCFragmentUtil.isNfcSupported(BaseCommonContext.a());
    }

    /**
     * Service cards of show scene "0" are the transport-card ones, shown where the card pages are.
     */
    public static boolean isShowSceneZero() {
        // Gives exactly the same answer as isNfcFragmentSupported.
        return isNfcFragmentSupported();
    }

    /**
     * Fingerprint quick pay starts from the system UI, which must hold the wallet's quick pay
     * permission.
     */
    public static boolean isFpQuickPaySupported() {
        Context context = BaseCommonContext.getContext();
        return context != null && PackageUtil.hasPermission(context, "com.android.systemui",
                "com.huawei.wallet.permission.QUICK_PAY");
    }

    public static boolean isTetOrTxlDevice() {
        // The model must contain TET or TXL, matched case-sensitively; an empty model is false.
        String model = PhoneDeviceUtil.getDeviceModel();
        return (!TextUtils.isEmpty(model)) && ((model.contains("TET"))
                || (model.contains("TXL")));
    }

    /**
     * Whether the SE chip type (as read from the SE) needs a pause between the private mailbox
     * writes and enabling card emulation: chip 6020 (DigitalKeyKTSRegister).
     */
    public static boolean isDelayRequiredChip(String seChipType) {
        // Null and every other chip type give false; calling equals on the literal avoids a null
        // check.
        return "6020".equals(seChipType);
    }

    // Expired when the end is not after the start or the gap reaches the given number of hours.
    public static boolean isIntervalExpired(long startTime, long endTime, int threshold) {
        // The gap is cut to whole seconds and then to whole hours by integer division before the
        // comparison. Example: start 0 and end 5,399,000 ms give 5,399 s, which is 1 hour, so a
        // threshold of 2 is not expired; end 7,200,000 gives 2 hours and is expired. Equal times
        // count as expired, and a threshold of 0 or less makes every forward gap expired.
        boolean isExpired = false;
        if (endTime > startTime) {
            if ((int) ((endTime - startTime) / 1000L) / 3600 >= threshold) {
                isExpired = true;
            } else {
                isExpired = false;
            }
        } else {
            isExpired = true;
        }
        return isExpired;
    }

    public static boolean isXbjtAtr(String atr) {
        boolean isXBJT = (!TextUtils.isEmpty(atr)) && (atr.startsWith(xbjtAtrPrefix));
        LogC.k(logTag, "isXBJT: " + isXBJT);
        return isXBJT;
    }

    public static boolean isXbjtLocked(String aid, ApduCommand cmd) {
        // A missing piece returns false instead of throwing, so the caller cannot tell bad input
        // from an unlocked card.
        if ((TextUtils.isEmpty(aid)) || (cmd == null) || (TextUtils.isEmpty(cmd.getApdu()))
                || (TextUtils.isEmpty(cmd.getSw()))) {
            LogC.e(logTag, "isXBJTLocked, param illegal");
            return false;
        }
        // All three must hold: the AID equals xbjtAid exactly, the APDU text starts with
        // lockedCommandPrefix, and the status word equals lockedStatusWord.
        boolean ret = (TextUtils.equals(aid, xbjtAid))
                && (cmd.getApdu().startsWith(lockedCommandPrefix))
                && (TextUtils.equals(cmd.getSw(), lockedStatusWord));
        LogC.k(logTag, "isXBJTLocked: " + ret);
        return ret;
    }

    /**
     * Takes the first swatch present in this fixed order: vibrant, dark vibrant, light vibrant,
     * muted, dark muted, light muted. That swatch is painted as a rounded, partly transparent
     * drawable. When the palette has none of the six, the method returns without touching the
     * layout or calling callBack, so a caller waiting on the callback gets no answer in that case.
     */
    public static void applyPaletteBackground(RelativeLayout layout, Context context, int radius, CallBack<GradientDrawable> callBack, Palette palette) {
        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
        if (vibrantSwatch != null) {
            setLayoutBackground(layout, createRoundedDrawable(context, vibrantSwatch.getRgb(),
                    radius), callBack);
            return;
        }
        Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
        if (darkVibrantSwatch != null) {
            setLayoutBackground(layout, createRoundedDrawable(context, darkVibrantSwatch.getRgb(),
                    radius), callBack);
            return;
        }
        Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
        if (lightVibrantSwatch != null) {
            setLayoutBackground(layout, createRoundedDrawable(context, lightVibrantSwatch.getRgb(),
                    radius), callBack);
            return;
        }
        Palette.Swatch mutedSwatch = palette.getMutedSwatch();

        if (mutedSwatch != null) {
            setLayoutBackground(layout, createRoundedDrawable(context, mutedSwatch.getRgb(),
                    radius), callBack);
            return;
        }
        Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
        if (darkMutedSwatch != null) {
            setLayoutBackground(layout, createRoundedDrawable(context, darkMutedSwatch.getRgb(),
                    radius), callBack);
            return;
        }
        Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
        if (lightMutedSwatch != null) {
            setLayoutBackground(layout, createRoundedDrawable(context, lightMutedSwatch.getRgb(),
                    radius), callBack);
        }
    }

    /**
     * Sends the same event twice: through BaseHianalyticsUtil.h with the raw description, and
     * through WalletReportUtil with a one-entry map whose key is desc.
     */
    public static void reportEvent(String key, String desc) {
        BaseHianalyticsUtil.h(key, desc);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("desc", desc);
        WalletReportUtil.onBIEvent(key, map);
    }

    public static HttpsURLConnection openSecureConnection(URL url, Context context) throws IOException, NoSuchAlgorithmException, KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException {
        // openConnection only creates the connection object and sends nothing until it connects,
        // so the TLS settings applied next still take effect. A URL whose scheme is not https
        // gives a connection that fails the cast with ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        configureSecureConnection(connection, context);
        return connection;
    }

    /**
     * Returns -1 for null, empty, decimal or out-of-range text; for example 42 gives 42 and 4.2
     * gives -1. A real input of -1 cannot be told apart from a failure.
     */
    public static int strToInt(String strNum) {
        try {
            return Integer.parseInt(strNum);
        } catch (NumberFormatException e) {
            LogC.c(logTag, "strNum is not a number", false);
        }
        return -1;
    }

    /**
     * The URL comes back unchanged when it is empty, when it already contains the text language=
     * anywhere (even inside another parameter name), or when no locale tag is available. Otherwise
     * & is used if a ? is present: a URL ending in /p?x=1 gains &language=<tag>, and one ending in
     * /p gains ?language=<tag>. The tag is appended without URL encoding.
     */
    public static String addLanguageInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("language=")) {
            return url;
        }
        String companyLanguage = LanguageUtil.getLocaleTag(true);
        if (TextUtils.isEmpty(companyLanguage)) {
            return url;
        }
        if (url.contains("?")) {
            url = url + "&language=" + companyLanguage;

        } else {
            url = url + "?language=" + companyLanguage;
        }
        return url;
    }

    /**
     * After the first call that gets past the flag check, every exit path sets
     * have_processed_support_business, so later calls return their input untouched. The dictionary
     * value is a JSON object that maps a group key to an array of pass types, and groups whose
     * types all fail the support test are removed from the list. Only the path that finishes the
     * loop saves the result through SupportBusinessUtil.
     */
    public static String processSupportBusinessByIssuer(String serviceList) {
        String isService = serviceList;
        LogC.m(logTag, "processSupportBusinessByIssuer begin ", false);
        Context context = PayCommonContext.getInstance().getContext();
        UserCenterPreferences preferences = UserCenterPreferences.getInstance(context);
        boolean isProcessed = preferences.getBoolean("have_processed_support_business", false);
        if (isProcessed) {
            LogC.m(logTag, "supportBusiness has been processed.", false);
            return isService;
        }
        // The dictionary is fetched before the route API check, so it is read even on the path
        // that then returns early.
        String passGroupJson = GetDicUtil.getDicData("WalletWalletBase", "control_passType_by_passGroup");
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi
                (PayCommonContext.getInstance().getContext());
        if (passCommonRouteApi == null) {
            LogC.m(logTag, "processSupportBusinessByIssuer, passCommonRouteApi is null",
                    false);
            preferences = UserCenterPreferences.getInstance(context);
            preferences.putBoolean("have_processed_support_business", true);
            return isService;
        }

        // isStrValid is true when StringUtil.isEmpty accepts the dictionary text, leaving nothing
        // to filter by; the work is marked done and the list comes back unchanged.
        boolean isStrValid = StringUtil.isEmpty(passGroupJson, true);
        if (isStrValid) {
            preferences = UserCenterPreferences.getInstance(context);
            preferences.putBoolean("have_processed_support_business", true);
            return isService;
        }

        try {
            JSONObject passGroupObj = new JSONObject(passGroupJson);
            Iterator<String> keys = passGroupObj.keys();
            for (; keys.hasNext(); ) {
                String key = keys.next();
                // getJSONArray throws when a group's value is not an array. The catch below then
                // stops the whole loop: it returns the list with only the groups removed so far,
                // skips saveSupportData, and still sets the processed flag.
                JSONArray passArray = passGroupObj.getJSONArray(key);
                // An empty or missing group array skips only this group.
                if ((passArray == null) || (passArray.length() == 0)) {
                    continue;
                }

                // A group stays in the service list as soon as one of its pass types reports 0 or -2.
                boolean isNeedSupport = true;
                for (int i = 0; i < passArray.length(); i++) {
                    // passCommonRouteApi.i is asked about each pass type in turn. A result of 0 or
                    // -2 keeps the group and ends the scan; any other value moves on to the next
                    // type.
                    int isSupport = passCommonRouteApi.i(passArray.getString(i));

                    LogC.m(logTag, "processSupportBusinessByIssuer, isSupport = " + isSupport,
                            false);
                    if ((isSupport == 0) || (-2 == isSupport)) {
                        isNeedSupport = false;
                        break;
                    }
                }

                if (!isNeedSupport) {
                    continue;
                }
                if (!TextUtils.isEmpty(isService)) {
                    // Removes only the whole "key:digits" entry and its separator. Example:
                    // "A:1|B:22|C:3" with key "B" becomes "A:1|C:3".
                    isService = isService.replaceAll("(^|\\|)(?:" + key.trim() + "):(\\d)+(?=\\||$)", "");
                    // Tidies the text after a removal by collapsing a doubled separator and
                    // dropping a leading one. Example: removing key A from A:1|B:2 first leaves
                    // |B:2, and this line turns it into B:2.
                    isService = isService.replaceAll("\\|\\|", "\\|").replaceAll("^\\|", "");
                }
            }
        } catch (JSONException e) {
            LogC.m(logTag, "parsePassGroupJson JSONException", false);
            preferences = UserCenterPreferences.getInstance(context);
            preferences.putBoolean("have_processed_support_business", true);
            return isService;
        }

        // Saves the filtered list and then marks the work done; the returned string is the same
        // one that was saved.
        SupportBusinessUtil.getInstance(context).saveSupportData(isService);
        preferences = UserCenterPreferences.getInstance(context);
        preferences.putBoolean("have_processed_support_business", true);
        LogC.m(logTag, "after process serviceList = " + isService, false);
        return isService;
    }

    /**
     * Returns null for an empty URL, and the URL unchanged when key or value is empty. A key
     * absent from the query, or present with an empty value, is appended through Uri.Builder,
     * which encodes it; for example the query x=1 becomes x=1&y=2 for key y and value 2. A key
     * that already has a value has every occurrence of key= rewritten to the encoded new value.
     */
    public static String addUrlParams(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            LogC.j(logTag, "addUrlParams , url is empty", false);
            return null;
        }
        String query = null;
        if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
            Uri uri = Uri.parse(url);
            try {
                // getQueryParameter throws for URIs that are not hierarchical, such as mailto:
                // ones; the empty query set in the catch then leads to the append branch.
                query = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException e) {
                LogC.j(logTag, "addUrlParams UnsupportedOperationException.", false);
                query = "";
            }
            if (TextUtils.isEmpty(query)) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter(key, value);
                url = builder.toString();
            } else {
                LogC.m(logTag, "addUrlParams , url has this params , key = " + key, false);
                // Pattern.quote makes the key literal, and Matcher.quoteReplacement stops a $ or
                // backslash in the encoded value from being read as a group reference. Each
                // [?&]key= run up to the next & is replaced, so both pairs in x=1&x=2 change.
                url = url.replaceAll("([?&]" + Pattern.quote(key) + "=)[^&]*",
                        "$1" + Matcher.quoteReplacement(Uri.encode(value)));
            }
            return url;
        }
        LogC.j(logTag, "addUrlParams , key or value is empty", false);
        return url;
    }


    /**
     * Writing Settings.Global needs the WRITE_SECURE_SETTINGS permission; without it putInt throws
     * SecurityException, which reaches the caller here, unlike in putStringToGlobalSettings. A
     * null context or resolver returns false; otherwise the method returns what putInt reports.
     */
    public static boolean putSettingsGlobalInt(Context context, String key, int value) {
        if (context == null) {
            LogC.e(logTag, "putSettingsGlobalInt, context is null.");
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "putSettingsGlobalInt, contentResolver is null.");
            return false;
        }
        return Settings.Global.putInt(resolver, key, value);
    }


    /**
     * Only media type 0 qualifies. The elapsed time is measured from unlock_se_last_check_time in
     * NFCPreferences; with nothing stored, the default of 0 makes the gap the whole current epoch
     * time, so the first check passes. Example: a stored time two hours and one millisecond ago
     * passes, and one a millisecond short of two hours fails. This method reads the timestamp but
     * never writes it, and a clock set backwards gives a negative gap and false.
     */
    public static boolean canUnlockSe(int seMediaType) {
        LogC.k(logTag, "canUnlockSE, mediaType: " + seMediaType);
        if (seMediaType != 0) {
            return false;
        }
        long intervalTime = System.currentTimeMillis() - NFCPreferences.y(BaseCommonContext.a()).A("unlock_se_last_check_time", 0L);
        LogC.k(logTag, "canUnlockSE, checkInterval: " + intervalTime);
        return intervalTime >= unlockSeCheckIntervalMillis;
    }

    /**
     * Same contract as putSettingsGlobalInt, but for Settings.Secure; a null context or resolver
     * returns false.
     */
    public static boolean putSettingsSecureInt(Context context, String key, int result) {
        if ((context == null) || (context.getContentResolver() == null)) {
            LogC.e(logTag, "putSettingsSecureInt, context is null.");
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "putSettingsSecureInt, contentResolver is null.");
            return false;
        }
        return Settings.Secure.putInt(resolver, key, result);
    }

    /**
     * Same as applyBitmapBackground with no callback, so the caller learns nothing about whether a
     * colour was found.
     */
    public static void changeItemBackground(Context context, Bitmap bitmap, RelativeLayout layout, int radius) {
        applyBitmapBackground(context, bitmap, layout, radius, null);
    }

    /**
     * Swallows SecurityException, so a write refused for lack of permission leaves only a log
     * line; other exceptions still propagate.
     */
    public static void putStringToGlobalSettings(ContentResolver resolver, String key, String value) {
        try {
            Settings.Global.putString(resolver, key, value);
        } catch (SecurityException e) {
            LogC.j(logTag, "putStringToGlobalSettings SecurityException", false);
        }
    }

    /**
     * A null or recycled bitmap answers the callback at once with null and reports the problem.
     * Otherwise Palette.generate works in the background and calls applyPaletteBackground later,
     * so the layout changes after this method has returned, and the bitmap has to stay unrecycled
     * until then.
     */
    public static void applyBitmapBackground(Context context, Bitmap bitmap, RelativeLayout layout, int radius, CallBack<GradientDrawable> callback) {
        if ((bitmap == null) || (bitmap.isRecycled())) {
            LogC.e(logTag, "changeItemBackground bitmap is null or isRecycled");
            if (callback != null) {
                callback.onResult(null);
            }
            BaseHianalyticsUtil.reportDescriptionWithLog(logTag, 2, "changeItemBackground bitmap is null or isRecycled");
            return;
        }
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette palette) {
                applyPaletteBackground(layout, context, radius, callback, palette);
            }
        });
    }

    /**
     * A null context or resolver returns quietly, and a write refused for lack of permission is
     * swallowed by putStringToGlobalSettings, so callers cannot tell whether the value was stored.
     */
    public static void putGlobalString(Context context, String key, String value) {
        if (context == null) {
            LogC.e(logTag, "putStringToGlobalSettings, context is null.");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "putStringToGlobalSettings, contentResolver is null.");
            return;
        }
        putStringToGlobalSettings(resolver, key, value);
    }

    /**
     * Before Android 6.0 permissions were granted at install time, so on those versions the method
     * reports the camera as not denied.
     */
    public static boolean isCameraPermissionDenied(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !BaseLibUtil.hasPermission(context, "android.permission.CAMERA");
        }
        return false;
    }

    public static void reportLossModeAsync(final String key, final String desc) {
        // Runs reportEvent on the thread pool chosen by type 10010, so the caller never waits for
        // the reporting to finish.
        ThreadPoolFactory.executeByType(10010, logTag, "reportLossModeData", new Runnable() {
            public void run() {
                reportEvent(key, desc);
            }
        });
    }

    /**
     * The callback receives the drawable even when layout is null, so callers that only want the
     * callback can pass a null layout.
     */
    public static void setLayoutBackground(RelativeLayout layout, GradientDrawable drawable, CallBack<GradientDrawable> callback) {
        if (layout != null) {
            layout.setBackground(drawable);
        }
        if (callback != null) {
            callback.onResult(drawable);
        }
    }

    public static void applyRedBlurBackground(View view, int maskColor, int fillPercent, float blurRadius) {
        // Android never uses 0 as a valid resource id, so a zero id makes the method return
        // without changing the view.
        int redResId = UiViewUtils.c("red");
        if ((view == null) || (redResId == 0)) {
            return;
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so blurRadius is in dp; for example, 10 dp at a
        // density of 3.0 becomes 30 px.
        int radius = (int) TypedValue.applyDimension(1, blurRadius, view.getResources().getDisplayMetrics());
        // The drawable must be a BitmapDrawable; any other type makes this cast throw
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getResources().getDrawable(redResId)).getBitmap();
        Bitmap bmp = Util.blurWithMask(bitmap, maskColor, fillPercent, radius);
        view.setBackground(new BitmapDrawable(view.getResources(), bmp));
    }

    public static String encryptWithAegis(String data) {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(data);
    }

    public static void setCachedIndex(int cachedIndex) {
        CommonUtil.cachedIndex = cachedIndex;
    }

    public static String decryptWithAegis(String data) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistentString(data);
    }


    /**
     * Request code 900 comes back to the activity's onActivityResult. userId and userName are
     * added only when the guardian getters return non-null, and siteId is always added.
     */
    @Deprecated
    public static void startVerifyPasswordActivity(Activity activity, Context context) {
        Intent intent = AccountComonUtil.createVerifyPasswordIntent(context);
        intent.putExtra("VERIFY_PASSWORD_TYPE", "granted");
        if (AccountComonUtil.getGuardianUserId2() != null) {
            intent.putExtra("userId", AccountComonUtil.getGuardianUserId2());
        }
        if (AccountComonUtil.getGuardianAccount2() != null) {
            intent.putExtra("userName", AccountComonUtil.getGuardianAccount2());
        }
        intent.putExtra("siteId", AccountComonUtil.getSiteId2());
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 900);
    }


    /**
     * Hashes UTF-8 bytes so the result does not depend on the default charset. "" means either
     * StringUtil.isEmpty rejected the input or SHA-256 is unavailable.
     */
    public static String sha256Hex(String data) {
        // The SHA-256 digest is 32 bytes before HexByteHelper turns it into text.
        if (StringUtil.isEmpty(data, true)) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes(StandardCharsets.UTF_8));
            return HexByteHelper.byteArrayToHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            LogC.t(logTag, "NoSuchAlgorithmException", true);
        }
        return "";
    }

    /**
     * Opens the error page with no reason extra, because showServerResponseError skips an empty
     * reasonCode.
     */
    public static void showServerErrView(Context context) {
        showServerResponseError(context, "");
    }

    /**
     * Null text returns null without calling StringUtil.fromJson.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }
        return StringUtil.fromJson(text, clazz);
    }

    public static void showServerResponseError(Context context, String reasonCode) {
        if (context == null) {
            return;
        }
        try {
            // The explicit component and setPackage keep the intent inside this app, and the
            // reason extra is added only for a non-empty code. An IllegalArgumentException is
            // logged rather than thrown.
            Intent intent = new Intent(context, ServerResponErrActivity.class);
            intent.setPackage(context.getPackageName());
            if (!TextUtils.isEmpty(reasonCode)) {
                intent.putExtra("reason", reasonCode);
            }
            SafeStartActivityUtil.startActivity(context, intent);
        } catch (IllegalArgumentException e) {
            LogC.e(logTag, "showServerResponErrView with IllegalArgumentException");
        }
    }

    public static int getMyPid() {
        return android.os.Process.myPid();
    }

    public static void startWalletHome(Context context, Bundle targetFragment) {
        if (context == null) {
            return;
        }
        try {
            // The implicit WALLET_HOME action is limited to this app's package by setPackage.
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
            // is started from a context that is not an Activity, such as a service or the
            // application.
            Intent i = new Intent();
            i.setAction("com.huawei.wallet.intent.action.WALLET_HOME");
            i.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                i.setFlags(268435456);
            }

            // The bundle goes in as a single nested extra named targetFragment; it is not merged
            // into the intent's own extras.
            if (targetFragment != null) {
                i.putExtra("targetFragment", targetFragment);
            }
            SafeStartActivityUtil.startActivity(context, i);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            LogC.e(logTag, "can not find wallet MainActivity");
        }

    }


    /**
     * radius is in dp (unit 1, COMPLEX_UNIT_DIP) and is cut to whole pixels; for example, 8 dp at
     * a density of 2.75 gives 22 px. An alpha of 150 out of 255 leaves the fill about 59 percent
     * opaque, so what lies behind shows through. Each call builds a new drawable, so a caller can
     * change it without affecting anyone else.
     */
    public static GradientDrawable createRoundedDrawable(Context context, int color, int radius) {
        int pixel = (int) TypedValue.applyDimension(1, radius, context.getResources()
                .getDisplayMetrics());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(pixel);
        drawable.setAlpha(150);
        return drawable;
    }

    public static void startWalletHomeIfNotTop(Context context, Bundle targetFragment) {
        if (context == null) {
            return;
        }
        // isMainActivityOnTop looks at task roots, so a wallet home that roots any task, even a
        // covered one, prevents a new start.
        boolean isMainActivityOnTop = isMainActivityOnTop(context);
        if (isMainActivityOnTop) {
            return;
        }
        startWalletHome(context, targetFragment);
    }

    /**
     * Called by a page about to finish itself: the wallet's home comes up first unless it already
     * stands in a task, so leaving the page does not leave the wallet.
     */
    public static void handleExit(Activity activity) {
        startWalletHomeIfNotTop(activity, null);
    }

    public static String getLocaleLanguageCountry() {
        // Joins language and country with a hyphen, as in en-US; a locale without a country gives
        // a trailing hyphen, as in en-.
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Null gives null rather than the JSON text null, and a new Gson is built on every call.
     */
    public static <T> String toJson(T object) {
        if (object == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    /**
     * Splits on the literal bar and returns the second piece. Examples: a|b|c gives b, |b gives b,
     * and a||c gives an empty string, while a| gives defaultValue because split drops trailing
     * empty pieces.
     */
    public static String getSecondSegment(String valueStr, String defaultValue) {
        if (!TextUtils.isEmpty(valueStr)) {
            String[] codeArray = valueStr.split("\\|");
            if (codeArray.length > 1) {
                return codeArray[1];
            }
        }
        return defaultValue;
    }

    public static int getCachedIndex() {
        return cachedIndex;
    }


    /**
     * A missing account and an empty code both give an empty string, so callers cannot tell the
     * two apart.
     */
    public static String getServiceCountryCode() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogC.j(logTag, "getServiceCountryCode , accountInfo is null", false);
            return "";
        }
        String serviceCountryCode = accountInfo.getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountryCode)) {
            LogC.j(logTag, "getServiceCountryCode , serviceCountryCode is null", false);
            return "";
        }
        return serviceCountryCode;
    }

    /**
     * A null context or resolver returns defaultValue. Otherwise Settings.Global.getInt answers,
     * and it also returns defaultValue for a missing key or for a stored value that is not a
     * number.
     */
    public static int getSettingsGlobalInt(Context context, String key, int defaultValue) {
        if (context == null) {
            LogC.e(logTag, "getSettingsGlobalInt, context is null.");
            return defaultValue;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "getSettingsGlobalInt, contentResolver is null.");
            return defaultValue;
        }
        return Settings.Global.getInt(resolver, key, defaultValue);
    }

    /**
     * A null context or resolver gives an empty string, but a missing key gives null from
     * Settings.Global.getString, so callers must handle both.
     */
    public static String getSettingsGlobalString(Context context, String key) {
        if (context == null) {
            LogC.e(logTag, "getSettingsGlobalString, context is null.");
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "getSettingsGlobalString, contentResolver is null.");
            return "";
        }
        return Settings.Global.getString(resolver, key);
    }


    /**
     * Same contract as the Global integer reader above, but read from Settings.Secure;
     * getSettingsSecureString below likewise mirrors getSettingsGlobalString, returning empty for
     * a missing context and null for a missing key.
     */
    public static int getSettingsSecureInt(Context context, String key, int defaultValue) {
        if (context == null) {
            LogC.e(logTag, "getSettingsSecureInt, context is null.");
            return defaultValue;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "getSettingsSecureInt, contentResolver is null.");
            return defaultValue;
        }
        return Settings.Secure.getInt(resolver, key, defaultValue);
    }

    public static String getSettingsSecureString(Context context, String key) {
        if (context == null) {
            LogC.e(logTag, "getSettingsSecureString, context is null.");
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogC.e(logTag, "getSettingsSecureString, contentResolver is null.");
            return "";
        }
        return Settings.Secure.getString(resolver, key);
    }

    /**
     * Never returns null: every failure returns ComponentName("", ""), whose package and class are
     * empty strings. Only the first running task is requested, and its topActivity is returned.
     */
    public static ComponentName getTopActivityComponent(Context context) {
        ComponentName defaultName = new ComponentName("", "");
        if (context == null) {
            LogC.m(logTag, "runningTaskInfo is null", false);
            return defaultName;
        }
        Object service = context.getSystemService("activity");
        ActivityManager manager = null;
        if ((service != null) && ((service instanceof ActivityManager))) {
            manager = (ActivityManager) service;
        } else {
            LogC.m(logTag, "service is not ActivityManager", false);
            return defaultName;
        }
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
        if ((taskList != null) && (!taskList.isEmpty())) {
            ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) taskList
                    .get(0);
            if (runningTaskInfo == null) {
                LogC.m(logTag, "runningTaskInfo is null", false);
                return defaultName;
            }
            ComponentName componentName = runningTaskInfo.topActivity;
            if (componentName == null) {
                LogC.m(logTag, "topActivity is null", false);
                return defaultName;
            }
            return componentName;
        }
        LogC.m(logTag, "taskList is empty", false);
        return defaultName;
    }

    public static void configureSecureConnection(HttpsURLConnection connection, Context context) throws NoSuchAlgorithmException, KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException, IOException {
        // Installs a socket factory from SecureSSLSocketFactoryNew.f, seeded with the random
        // source from SecureCommonUtil, and then StrictHostnameVerifier, which requires the host
        // to match the certificate names with a wildcard covering one label only. Both setters
        // must run before the connection connects; calling them afterwards throws
        // IllegalStateException.
        SSLSocketFactory mTsmSSLContext = SecureSSLSocketFactoryNew.f(context, SecureCommonUtil.getSecureRandom());
        connection.setSSLSocketFactory(mTsmSSLContext);
        HostnameVerifier mVericer = new StrictHostnameVerifier();
        connection.setHostnameVerifier(mVericer);
    }


    // Device abilities and the build's payment support, under the names the callers use.

    private static boolean hasFeature(String feature) {
        // False without a context. Otherwise the PackageManager is asked about a declared system
        // feature, which tells whether the hardware is present, not whether it is switched on.
        Context context = BaseCommonContext.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * Every alias below returns this same answer.
     */
    public static boolean isNfcSupported() {
        return hasFeature(PackageManager.FEATURE_NFC);
    }

    public static boolean isSupportNfc() { return isNfcSupported(); }
    public static boolean isDeviceSupportNfc() { return isNfcSupported(); }
    public static boolean supportsNfc() { return isNfcSupported(); }
    public static boolean hasNfc() { return isNfcSupported(); }
    public static boolean isNfcDevice() { return isNfcSupported(); }
    public static boolean isNfcPhone() { return isNfcSupported(); }
    public static boolean isNfcAvailable() { return isNfcSupported(); }
    public static boolean isSupportNfcCard() { return isNfcSupported(); }
    public static boolean isNfcCardSupported() { return isNfcSupported(); }

    /**
     * Whether NFC is switched on.
     */
    public static boolean T() {
        Context context = BaseCommonContext.getContext();
        // getDefaultAdapter returns null on devices without NFC hardware, and that case reads as
        // switched off.
        NfcAdapter adapter = context == null ? null : NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Whether the device has an embedded secure element.
     */
    public static boolean isEseSupported() {
        // FEATURE_SE_OMAPI_ESE was introduced in Android 11, and devices on earlier versions never
        // declare it, so they read as having no embedded SE here. The six aliases below return
        // this same answer.
        return hasFeature(PackageManager.FEATURE_SE_OMAPI_ESE);
    }

    public static boolean isSupportEse() { return isEseSupported(); }
    public static boolean hasSecureElement() { return isEseSupported(); }
    public static boolean isSeSupported() { return isEseSupported(); }
    public static boolean isEseDevice() { return isEseSupported(); }
    public static boolean hasEse() { return isEseSupported(); }
    public static boolean isChipCardSupported() { return isEseSupported(); }

    /**
     * Whether cards can be emulated by the host (HCE).
     */
    public static boolean isSupportHce() {
        // isSupportHCE, isHceMode and isHceSwipeMode return this same feature check, while
        // isHceDevice also needs one of its business switches.
        return hasFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    public static boolean isSupportHCE() { return isSupportHce(); }
    public static boolean isHceMode() { return isSupportHce(); }
    /** A phone whose bank cards pay by HCE: it emulates cards and the HCE pay or Bancomat business is on. */
    public static boolean isHceDevice() {
        com.huawei.wallet.logic.supportbusiness.SupportBusinessManager business =
            com.huawei.wallet.logic.supportbusiness.SupportBusinessManager.getInstance(BaseCommonContext.getContext());
        return isSupportHce() && (business.isHcePaySupported() || business.isBancomatSupported());
    }
    public static boolean isHceSwipeMode() { return isSupportHce(); }

    /**
     * A phone whose product configuration enables the NFC payment service.
     */
    public static boolean isHuaweiPayPhone() {
        // The pay aliases below forward here, and isNoPayVersion, isNonPayBuild and isNonPayMode
        // return its negation. isNonPay above is a separate check through NonPayCommonUtil and is
        // not this negation.
        return PhoneDeviceUtil.isHuaweiPayPhone();
    }

    public static boolean isPaySupported() { return isHuaweiPayPhone(); }
    public static boolean isPayVersion() { return isHuaweiPayPhone(); }
    public static boolean isSupportPay() { return isHuaweiPayPhone(); }
    public static boolean isSupportHuaweiPay() { return isHuaweiPayPhone(); }
    public static boolean isHuaweiPay() { return isHuaweiPayPhone(); }
    public static boolean isPayPhone() { return isHuaweiPayPhone(); }
    public static boolean isPayEnabled() { return isHuaweiPayPhone(); }
    public static boolean isDeviceSupported() { return isHuaweiPayPhone(); }
    public static boolean isHuaweiPayEnabled() { return isHuaweiPayPhone(); }
    public static boolean isSupportHwPay() { return isHuaweiPayPhone(); }
    public static boolean checkHuaweiPay() { return isHuaweiPayPhone(); }
    public static boolean isPayMode() { return isHuaweiPayPhone(); }
    public static boolean isNfcPaySupported() { return isHuaweiPayPhone(); }
    public static boolean isSupportDevice() { return isHuaweiPayPhone(); }
    public static boolean isNoPayVersion() { return !isHuaweiPayPhone(); }
    public static boolean isRestrictedMode() { return PhoneDeviceUtil.isRestrictedMode(); }
    public static boolean isLiteMode() { return PhoneDeviceUtil.isLiteDevice(); }
    public static boolean isCombinationMode() { return AccountComonUtil.isCombinationEnabled(); }
    public static boolean isNonPayBuild() { return !isHuaweiPayPhone(); }
    public static boolean isNonPayMode() { return !isHuaweiPayPhone(); }

    /**
     * The no-argument form reads AccountComonUtil.isChina2() while the Context overload uses
     * isChinaByContext, so the two can differ. The China aliases call the no-argument form, and
     * the oversea ones negate it.
     */
    public static boolean isDomesticVersion() { return AccountComonUtil.isChina2(); }
    public static boolean isDomesticVersion(Context context) { return AccountComonUtil.isChinaByContext(context); }
    public static boolean isChinaVersion() { return isDomesticVersion(); }
    public static boolean isInChina() { return isDomesticVersion(); }
    public static boolean isChinaRegion() { return isDomesticVersion(); }
    public static boolean isOverseaVersion() { return !isDomesticVersion(); }
    public static boolean isOversea() { return !isDomesticVersion(); }
    public static boolean isOverseaRegion() { return !isDomesticVersion(); }

    /**
     * The Context overload forwards without reading its argument.
     */
    public static boolean isLargeScreen() { return PhoneDeviceUtil.isPad(); }
    public static boolean isLargeScreen(Context context) { return isLargeScreen(); }
    public static boolean isFingerprintQuickPaySupported() { return isFpQuickPaySupported(); }
    public static String getDeviceModel() { return PhoneDeviceUtil.getDeviceModel(); }
    public static String getRomVersion() { return PhoneDeviceUtil.getRomVersion(); }
    /**
     * Any environment other than product, including a missing ENVIRONMENT key, counts as test.
     */
    public static boolean isTestEnvironment() { return !isProductEnvironment(); }
    public static boolean isTestVersion() { return !isProductEnvironment(); }

    /**
     * Whether the device is still in its set-up wizard (not provisioned yet).
     */
    public static boolean isOobe() {
        Context context = BaseCommonContext.getContext();
        // A missing device_provisioned setting reads as 1, meaning provisioned, and a missing
        // context reads as not in set-up.
        return context != null && getSettingsGlobalInt(context, "device_provisioned", 1) != 1;
    }
    public static boolean isTablet() { return PhoneDeviceUtil.isPad(); }
    public static boolean isPhone() { return PhoneDeviceUtil.isPhone(); }
    public static boolean isEmui() { return PhoneDeviceUtil.isEmui(); }
    public static boolean isEmuiSystem(Context context) { return PhoneDeviceUtil.isEmui(); }
    /**
     * The NXP alias forwards to isNxpDevice, and the four Mate S names all return isCrrDevice.
     */
    public static boolean isNxpChip() { return isNxpDevice(); }
    public static boolean isMateS() { return isCrrDevice(); }
    public static boolean isMateSNotSupport() { return isCrrDevice(); }
    public static boolean isMateSNotSupported() { return isCrrDevice(); }
    public static boolean isMateSNotSupportVersion() { return isCrrDevice(); }

    /**
     * getLanguageTag passes true to getLocaleTag, as addLanguageInUrl does; the three names above
     * it all return LanguageUtil.getLanguage().
     */
    public static String getLanguage() { return LanguageUtil.getLanguage(); }
    public static String getCurrentLanguage() { return LanguageUtil.getLanguage(); }
    public static String getLanguageCode() { return LanguageUtil.getLanguage(); }
    public static String getLanguageTag() { return LanguageUtil.getLocaleTag(true); }
    public static String getCountry() { return getCountryCode(); }
    public static int getPid() { return getMyPid(); }

    /**
     * Every name in this group returns sha256Hex of its argument, so they all return an empty
     * string for input that sha256Hex rejects.
     */
    public static String encodeSHA256(String data) { return sha256Hex(data); }
    public static String hash(String data) { return sha256Hex(data); }
    public static String digest(String data) { return sha256Hex(data); }
    public static String getHash(String data) { return sha256Hex(data); }
    public static String getHashValue(String data) { return sha256Hex(data); }
    public static String hashString(String data) { return sha256Hex(data); }
    public static String hashKey(String data) { return sha256Hex(data); }
    public static String getStorageKey(String data) { return sha256Hex(data); }
    public static String convertKey(String data) { return sha256Hex(data); }
    public static String getCardQueryKey(String cardNo) { return sha256Hex(cardNo); }
    public static String encodeCardNo(String cardNo) { return sha256Hex(cardNo); }
    public static String getSignContent(String data) { return sha256Hex(data); }

    public static String encrypt(String data) { return encryptWithAegis(data); }
    public static String decrypt(String data) { return decryptWithAegis(data); }

    /**
     * Keeps the last four characters and masks the rest with '*'.
     */
    public static String maskCardNumber(String cardNo) {
        // Null, empty and inputs of up to four characters come back unchanged, so a four-digit
        // value stays unmasked. Example: a ten-character number ending in 1234 becomes six
        // asterisks followed by 1234, and the masked length always equals the input length.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() <= 4) {
            return cardNo;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < cardNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(cardNo.substring(cardNo.length() - 4)).toString();
    }

    public static String maskCardNo(String cardNo) { return maskCardNumber(cardNo); }
    public static String desensitize(String cardNo) { return maskCardNumber(cardNo); }
    public static String convertCardNo(String cardNo) { return maskCardNumber(cardNo); }

    /**
     * The first two forward to addUrlParams, and the last three to addLanguageInUrl.
     */
    public static String addUrlParam(String url, String key, String value) { return addUrlParams(url, key, value); }
    public static String appendQueryParameter(String url, String key, String value) { return addUrlParams(url, key, value); }
    public static String formatUrl(String url) { return addLanguageInUrl(url); }
    public static String buildCommonUrl(String url) { return addLanguageInUrl(url); }
    public static String appendUrlParams(String url) { return addLanguageInUrl(url); }

    /**
     * getSettingsInt, getSecureSettingInt and getSettingsString read Settings.Secure, while
     * getGlobalInt, getGlobalSettingInt, getSettingValue and getGlobalSetting read
     * Settings.Global. Every writer in this group goes through the Global string path, which
     * swallows SecurityException.
     */
    public static int getSettingsInt(Context context, String key, int defaultValue) { return getSettingsSecureInt(context, key, defaultValue); }
    public static int getSecureSettingInt(Context context, String key, int defaultValue) { return getSettingsSecureInt(context, key, defaultValue); }
    public static String getSettingsString(Context context, String key) { return getSettingsSecureString(context, key); }
    public static int getGlobalInt(Context context, String key, int defaultValue) { return getSettingsGlobalInt(context, key, defaultValue); }
    public static int getGlobalSettingInt(Context context, String key, int defaultValue) { return getSettingsGlobalInt(context, key, defaultValue); }
    public static String getSettingValue(Context context, String key) { return getSettingsGlobalString(context, key); }
    public static String getGlobalSetting(Context context, String key) { return getSettingsGlobalString(context, key); }
    public static void putGlobalSetting(Context context, String key, String value) { putGlobalString(context, key, value); }
    public static void writeProperty(Context context, String key, String value) { putGlobalString(context, key, value); }
    public static void writeToContentResolver(ContentResolver resolver, String key, String value) { putStringToGlobalSettings(resolver, key, value); }

    /**
     * Hours a service card list stays fresh, as the server last set it (24 until then).
     */
    public static int getServiceCardIntervalTime() {
        // Reads the hours stored by setServiceCardCacheTime under serviceCardCacheTimeKey, or 24
        // when nothing is stored; the two-argument isTimeIntervalOuter uses this value as its
        // threshold.
        return NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt(serviceCardCacheTimeKey, 24);
    }

    public static void setServiceCardCacheTime(int hours) {
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putInt(serviceCardCacheTimeKey, hours);
    }

    public static int getCacheValidTime() { return getServiceCardIntervalTime(); }
    public static int getCacheExpireTime() { return getServiceCardIntervalTime(); }
    public static boolean isTimeIntervalOuter(long startTime, long endTime, int hours) { return isIntervalExpired(startTime, endTime, hours); }
    /**
     * Example: with the default of 24, a cache stamped 23 hours 59 minutes ago is still fresh, and
     * one stamped 24 hours ago has expired.
     */
    public static boolean isTimeIntervalOuter(long startTime, long endTime) { return isIntervalExpired(startTime, endTime, getServiceCardIntervalTime()); }
    public static boolean isExpired(long startTime, long endTime, int hours) { return isIntervalExpired(startTime, endTime, hours); }
    public static boolean isCacheExpired(long startTime, long endTime, int hours) { return isIntervalExpired(startTime, endTime, hours); }

    /**
     * The four-argument forms pass no callback; genBackgroundColor passes its callBack through,
     * and that callback is never called when no swatch is found.
     */
    public static void setBitmapBackground(Context context, Bitmap bitmap, RelativeLayout layout, int radius) { changeItemBackground(context, bitmap, layout, radius); }
    public static void setCardBackgroundFromBitmap(Context context, Bitmap bitmap, RelativeLayout layout, int radius) { changeItemBackground(context, bitmap, layout, radius); }
    public static void genBackgroundColor(Context context, Bitmap bitmap, RelativeLayout layout, int radius, CallBack<GradientDrawable> callBack) { applyBitmapBackground(context, bitmap, layout, radius, callBack); }

    /**
     * The first four open the error page with no reason, and showServerErrorView passes its reason
     * through.
     */
    public static void showServerResponErrView(Context context) { showServerErrView(context); }
    public static void showServerResponseErrorView(Context context) { showServerErrView(context); }
    public static void showServerBusyDialog(Context context) { showServerErrView(context); }
    public static void handleServerBusy(Context context) { showServerErrView(context); }
    public static void showServerErrorView(Context context, String reason) { showServerResponseError(context, reason); }

    /**
     * All three start the wallet home only when isMainActivityOnTop finds it at no task root.
     */
    public static void backToWalletMain(Context context, Bundle targetFragment) { startWalletHomeIfNotTop(context, targetFragment); }
    public static void startWalletFromBackground(Context context, Bundle targetFragment) { startWalletHomeIfNotTop(context, targetFragment); }
    public static void startWalletMainActivityIfNotExist(Context context, Bundle targetFragment) { startWalletHomeIfNotTop(context, targetFragment); }

    public static String filterSupportBusinessServices(String serviceList) { return processSupportBusinessByIssuer(serviceList); }
    public static <T> String toJson7(T object) { return toJson(object); }
    public static int parseIntOrDefault(String number) { return strToInt(number); }
    public static boolean isActivityRunning(Context context, String activityName) { return isActivityOnTop(context, activityName); }
    public static boolean needCameraPermission(Context context) { return isCameraPermissionDenied(context); }
    /**
     * checkCameraPermission is the negation, so it is true on versions before Android 6.0.
     */
    public static boolean checkCameraPermission(Context context) { return !isCameraPermissionDenied(context); }
    public static void reportLossModeEvent(String key, String desc) { reportLossModeAsync(key, desc); }
    public static boolean isRemoteLockOn(Context context) { return isPhoneLost(context); }

    /**
     * The wallet's trusted application runs in the TEE of Huawei Pay phones only.
     */
    public static boolean isTaEnabled() {
        // isTaEnabled, isNonTeeDevice and isCupMode all depend on isHuaweiPayPhone alone, so each
        // always matches it or its negation.
        return isHuaweiPayPhone();
    }

    /**
     * A device without the wallet's TEE application: its card data is read from the SE (CPLC).
     */
    public static boolean isNonTeeDevice() {
        return !isTaEnabled();
    }

    /**
     * A phone of another maker that pays through host card emulation.
     */
    public static boolean isOtherPayPhone() {
        // Both conditions are needed: PhoneDeviceUtil.isOtherPhone and the HCE system feature.
        return PhoneDeviceUtil.isOtherPhone() && isSupportHce();
    }

    /**
     * Bank cards go through the UnionPay (CUP) service on Huawei Pay phones; other phones use the
     * non-pay bank card service.
     */
    public static boolean isCupMode() {
        return isHuaweiPayPhone();
    }

    /**
     * Transport cards need NFC and a pay phone, or a non-pay phone that supports swiping.
     */
    public static boolean isSupportTransportCard() {
        // NFC hardware is required in both cases; after that, either a pay phone or the swipe
        // support reported by NonPayCommonUtil is enough.
        return isNfcSupported() && (isHuaweiPayPhone() || isNonPay());
    }

    /**
     * The wallet must be the default payment service wherever cards are routed by the system's
     * card emulation (HCE capable devices).
     */
    public static boolean needCheckDefaultPayService() {
        return isSupportHce();
    }
    /**
     * The wallet ships in the system image (a system app) instead of coming from an app store.
     */
    public static boolean isPreinstalled() {
        Context context = BaseCommonContext.getContext();
        // FLAG_SYSTEM stays set after a preinstalled app is updated from a store, so an updated
        // system app still counts.
        return context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Whether the activity runs in one of the wallet's own tasks, not in the task of the app that
     * started it.
     */
    public static boolean isInAppTask(Activity activity) {
        if (activity == null) {
            return false;
        }
        // getAppTasks lists only tasks owned by this app, so a task id that matches the activity's
        // own means the activity sits in one of them.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.id == activity.getTaskId()) {
                return true;
            }
        }
        return false;
    }

    // Feature flags under the names callers ask for, each read from the device and region checks
    // above.
    public static boolean isSpecialDevice() { return isCrrDevice(); }
    public static boolean isWalmartDevice() { return isTetOrTxlDevice(); }
    public static boolean isSpecialVersion() { return isNonPay(); }
    /**
     * Needs a pay phone that PhoneDeviceUtil does not report as a lite device.
     */
    public static boolean isFullFunction() { return isHuaweiPayPhone() && !isLiteMode(); }
    public static boolean isHmsVersion() { return !PhoneDeviceUtil.isEmui(); }
    public static boolean isPrimaryTerminal() { return isPhone(); }
    public static boolean isOverseasPaySupported() { return isOversea() && isHuaweiPayPhone(); }
    /**
     * Recent-card mode and its two aliases need the oversea region plus NFC hardware; the UMPS
     * group below needs the oversea region plus HCE.
     */
    public static boolean isRecentCardMode() { return isOversea() && isNfcSupported(); }
    public static boolean isRecentCardEnabled() { return isRecentCardMode(); }
    public static boolean isSelectFirstByDefault() { return isRecentCardMode(); }
    public static boolean isShowBankCard() { return isCupMode(); }
    public static boolean isUmpsEnabled() { return isOversea() && isSupportHce(); }
    public static boolean isUmpsLockEnabled() { return isUmpsEnabled(); }
    public static boolean isDefaultSerialOnes() { return isUmpsEnabled(); }
    public static boolean useExtendedCardType() { return isOversea(); }
    public static boolean isAccessCardSupported() { return isNfcSupported() && isHuaweiPayPhone(); }
    public static boolean isSupportCampusCard() { return isAccessCardSupported(); }
    public static boolean isActivityCardEnabled() { return isDomesticVersion(); }
    public static boolean isMinAppSupport() { return isDomesticVersion(); }
    public static boolean isNewReportEnabled() { return isProductEnvironment(); }
    public static boolean isOobeCloneSupported() { return isHuaweiPayPhone(); }
    public static boolean isPersonalizedResultAsync() { return isHuaweiPayPhone(); }
    public static boolean isWaitingPersonalizedResult() { return isPersonalizedResultAsync(); }
    public static boolean isPreGetQrCodeSupported() { return isDomesticVersion(); }
    public static boolean isSupportPaymentCode() { return isDomesticVersion(); }
    public static boolean isSwipeAlipaySupported() { return isDomesticVersion(); }
    /**
     * isQrCodeOnlySupported and isSwipeDisabled are both the negation of isNfcSupported, so a
     * phone without NFC hardware gets QR codes only.
     */
    public static boolean isQrCodeOnlySupported() { return !isNfcSupported(); }
    public static boolean isSwipeEnabled() { return isNfcSupported(); }
    public static boolean isSwipeDisabled() { return !isSwipeEnabled(); }
    /**
     * True exactly when isDeviceUnsupported is true.
     */
    public static boolean shouldSkipRideCodeChoice() { return isDeviceUnsupported(); }
    public static boolean isSwitchCardSupported() { return isEseSupported(); }
    public static boolean isDfBusinessSupported() { return isHuaweiPayPhone(); }
    public static boolean isDefaultSupported() { return isNfcSupported(); }
    public static boolean isTaCheckRequired() { return isTaEnabled(); }
    public static boolean isTokenAuthSupported() { return isTaEnabled(); }
    public static boolean isSupportOpenScSdk() { return isCupMode(); }
    public static boolean isSupportNfcCenter() { return isNfcFragmentSupported(); }
    public static boolean isQuickSettingTitleNeeded() { return isNfcFragmentSupported(); }
    public static boolean isScanPermissionCheckSupported() { return isDomesticVersion(); }
    public static boolean isUsePassGroupControl() { return isNonPay(); }
    /**
     * isLocalImageMode, isAddCardScene and isSkipSuccessPage all follow isOobe, so they hold only
     * while the device is unprovisioned.
     */
    public static boolean isLocalImageMode() { return isOobe(); }
    public static boolean isAddCardScene() { return isOobe(); }
    public static boolean isSkipSuccessPage() { return isOobe(); }
    /**
     * True outside the product environment, including when the ENVIRONMENT key is missing.
     */
    public static boolean isSkipCardSysCheck() { return !isProductEnvironment(); }
    public static boolean isSkipCouponCheck() { return !isDomesticVersion(); }

    /**
     * Card group 1 is the group whose cards are served over http (see getCardGroupType).
     */
    public static boolean isHttpCardType(int cardType) { return cardType == 1; }

    /**
     * A balance as stored (fen); an empty one reads as 0.
     */
    public static String parseBalance(String balance) {
        // TextUtils.isEmpty does not treat whitespace-only text as empty, so such text trims to an
        // empty string rather than 0. Other values come back trimmed, so a padded 150 becomes 150.
        return TextUtils.isEmpty(balance) ? "0" : balance.trim();
    }


    public static void handleAccountError(Activity activity) { showServerErrView(activity); }
    /**
     * Opens the same error page, this time with reason code -4.
     */
    public static void showAccountNotOpenedView(Activity activity) { showServerResponseError(activity, "-4"); }

    public static void handleBackPressed(Activity activity, String transactionId) {
        // Logs only whether a transaction id is set, never the id itself.
        LogC.i(logTag, "handleBackPressed, transaction " + (TextUtils.isEmpty(transactionId) ? "none" : "set"), false);
    }

    /**
     * A deeplink was handled: the next one may start.
     */
    public static void onDeeplinkHandled(Context context, String result) {
        // Writes a log line holding the result text, which is empty when the result is null.
        LogC.i(logTag, "onDeeplinkHandled " + (result == null ? "" : result), false);
    }

    /**
     * Unlike createRoundedDrawable, radius is taken in pixels with no dp conversion, and the
     * opaque 0xFFE0E0E0 grey fill keeps full alpha. setSize only sets the drawable's intrinsic
     * size; the layout's own measured size still decides what is drawn. A null layout returns
     * before anything is built.
     */
    public static void setDefaultCardBackground(RelativeLayout layout, int width, int height, float radius) {
        if (layout == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFE0E0E0);
        drawable.setCornerRadius(radius);
        drawable.setSize(width, height);
        layout.setBackground(drawable);
    }
}
