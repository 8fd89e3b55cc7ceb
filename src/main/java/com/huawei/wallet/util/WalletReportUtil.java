/*
 * Builds and sends the analytics records used across the wallet. Entry data takes three shapes: an
 * ordered key map from buildReportMap, an '&'-joined string from buildBusiData for the activeness
 * request, and a '|'-joined string from buildPipeReportData. Each of these returns an empty result
 * when PayCommonContext has no context. Sending goes through WalletHiAnalytics: a stream event
 * when the map carries a channelSource, and a plain BI event otherwise. BI, chart and VOC events
 * first get common device and account parameters merged in and log any RuntimeException.
 * reportInBackground moves account-gated reporting onto the report handler, and the one-line
 * aliases at the end forward unchanged.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class WalletReportUtil {
    public static final String RESULT_INFO = "result_info";
    public static final String WALLET_BUSINESS_ACTIVITY = "wallet_business_activity";
    public static final String COMMON_PARAMETER_BI_REPORT_EVENT_ID = "common_parameter_bi_report_eventid";
    public static final String DEFAULT = "default";
    public static final String TAG = "WalletReportUtil";
    /**
     * Channel source values. getSourceCode gives App, Push and H5 their own codes and every other
     * channel 1. doHandEntryCommonOperations refuses to report Broadcast_receiver and
     * Aidl_service, and isNextDayToReport sends wallet_next_day.
     */
    public static final String CHANNEL_APP = "App";
    public static final String CHANNEL_H5 = "H5";
    public static final String CHANNEL_FAST_LINK = "FastLink";
    public static final String CHANNEL_BANK_FAST_LINK = "Bank_fastLink";
    public static final String CHANNEL_BUS_FAST_LINK = "Bus_fastLink";
    public static final String CHANNEL_ACCESS_FAST_LINK = "Access_fastLink";
    public static final String CHANNEL_HI_VOICE = "HiVoice";
    public static final String CHANNEL_PUSH = "Push";
    public static final String CHANNEL_NFC_FIELD_ON = "nfc_field_on";
    public static final String CHANNEL_NFC_TAG = "nfc_tag";
    public static final String CHANNEL_DOUBLE_CLICK_POWER = "double_click_power";
    public static final String CHANNEL_FINGERPRINT = "fingerprint";
    public static final String CHANNEL_OOBE = "oobe";
    public static final String CHANNEL_BROADCAST_RECEIVER = "Broadcast_receiver";
    public static final String CHANNEL_AIDL_SERVICE = "Aidl_service";
    public static final String CHANNEL_WALLET_NEXT_DAY = "wallet_next_day";
    public static final String CHANNEL_NFC_AID_ACCESS_CARD = "nfc_aid_access_card";
    public static final String CHANNEL_HI_CLOUD_SYNC = "hi_cloud_sync";
    public static final String CHANNEL_LONG_PRESS_ICON_SWIPE = "long_press_icon_swipe";
    public static final String CHANNEL_LONG_PRESS_ICON_SCAN = "long_press_icon_scan";
    public static final String CHANNEL_LONG_PRESS_ICON_PAYMENT_CODE = "long_press_icon_paymentcode";
    public static final String CHANNEL_LONG_PRESS_ICON_RIDE = "long_press_icon_ride";
    public static final String CHANNEL_LONG_PRESS_ICON_KEY = "long_press_icon_key";
    public static final String CHANNEL_LONG_PRESS_ICON_CARD_HOLDER = "long_press_icon_cardlolder";
    /**
     * The same preference key that handEntryCommonOperations writes and reportEntryChannel reads.
     */
    public static final String WALLET_START_ENTRY = "wallet_start_entry";

    public static String getActivityExternalPackageName(Activity activity) {
        try {
            if (!(activity == null || activity.getReferrer() == null)) {
                String referrer = activity.getReferrer().toString();
                if (TextUtils.isEmpty(referrer)) {
                    LogC.i(TAG, "WalletReportUtil getActivityExternalPackageName pns is null", false);
                    return "Unknown";
                }
                String[] split = referrer.split("//");
                // split drops trailing empty strings, so a referrer made only of '//' pairs yields
                // an empty array; this check keeps the index below from becoming -1.
                if (split.length <= 0) {
                    LogC.i(TAG, "WalletReportUtil getActivityExternalPackageName split error", false);
                    return "Unknown";
                }
                LogC.d(TAG, "getActivityExternalPackageName :" + split[split.length - 1]);
                return split[split.length - 1];
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "getActivityExternalPackageName RuntimeException", false);
        } catch (Exception e) {
            LogC.e(TAG, "getActivityExternalPackageName Exception", false);
        }
        return "Unknown";
    }

    /**
     * Field order is userId, UDID, phone model, app version, current time in ms, currentActivity,
     * willGoActivity, channelSource, channelSourceDetail, trans id, source code, the literal 1 and
     * the manufacturer, joined by '&'. An empty or null userId becomes default; any other null
     * argument is appended as the text null.
     */
    public static String buildBusiData(String userId, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "onReport.context is null.", false);
            return "";
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder dataBuilder = new StringBuilder();
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT;
        }
        dataBuilder.append(userId);
        dataBuilder.append("&");
        dataBuilder.append(PhoneDeviceUtil.getUdidValue(context));
        dataBuilder.append("&");
        dataBuilder.append(PhoneDeviceUtil.getDefaultPhoneModel());
        dataBuilder.append("&");
        dataBuilder.append(PackageUtil.getVersionName(context));
        dataBuilder.append("&");
        dataBuilder.append(System.currentTimeMillis());
        dataBuilder.append("&");
        dataBuilder.append(currentActivity);
        dataBuilder.append("&");
        dataBuilder.append(willGoActivity);
        dataBuilder.append("&");
        dataBuilder.append(channelSource);
        dataBuilder.append("&");
        dataBuilder.append(channelSourceDetail);
        dataBuilder.append("&");
        dataBuilder.append(ReportBiTransIdManager.getTransId());
        dataBuilder.append("&");
        dataBuilder.append(getSourceCode(channelSource));
        dataBuilder.append("&");
        dataBuilder.append("1");
        dataBuilder.append("&");
        dataBuilder.append(Build.MANUFACTURER);
        builder.append(dataBuilder.toString());
        LogC.i(TAG, "WalletReportUtil onReport BusiData success", false);
        return builder.toString();
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys reach the report in the order put below. A
     * null context returns the map empty.
     */
    public static LinkedHashMap<String, String> buildReportMap(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "onReport.context is null.", false);
            return linkedHashMap;
        }
        linkedHashMap.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        linkedHashMap.put("appVersion", PackageUtil.getVersionName(context));
        linkedHashMap.put("currentActivity", currentActivity);
        linkedHashMap.put("willGoActivity", willGoActivity);
        linkedHashMap.put("channelSource", channelSource);
        // source holds the numeric code from getSourceCode next to the raw channelSource.
        linkedHashMap.put("source", getSourceCode(channelSource));
        linkedHashMap.put("channelSourceDetail", channelSourceDetail);
        linkedHashMap.put("countryCode", LicenseCommonUtil.getServiceCountryCodeUpper());
        linkedHashMap.put("language", CommonUtil.getLocaleLanguageCountry());
        linkedHashMap.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isDeviceUnsupported()));
        linkedHashMap.put("isSupportHCE", String.valueOf(CommonUtil.isNfcFragmentSupportedExt()));
        linkedHashMap.put("operateTime", String.valueOf(System.currentTimeMillis()));
        return linkedHashMap;
    }

    /**
     * Uses the same first nine fields as buildBusiData, joined with '|'. It leaves out the trans
     * id, source code, literal 1 and manufacturer, and an empty userId again becomes default.
     */
    public static String buildPipeReportData(String userId, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "onReport.context is null.", false);
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(userId)) {
            userId = DEFAULT;
        }
        builder.append(userId);
        builder.append("|");
        builder.append(PhoneDeviceUtil.getUdidValue(context));
        builder.append("|");
        builder.append(PhoneDeviceUtil.getDefaultPhoneModel());
        builder.append("|");
        builder.append(PackageUtil.getVersionName(context));
        builder.append("|");
        builder.append(System.currentTimeMillis());
        builder.append("|");
        builder.append(currentActivity);
        builder.append("|");
        builder.append(willGoActivity);
        builder.append("|");
        builder.append(channelSource);
        builder.append("|");
        builder.append(channelSourceDetail);
        return builder.toString();
    }

    /**
     * Resolves the package name registered for the UID of the current binder caller; getNameForUid
     * returns null for a UID with no name.
     */
    public static String getCallingPackageName() {
        Context context = PayCommonContext.getInstance().getContext();
        return context.getPackageManager().getNameForUid(Binder.getCallingUid());
    }

    /**
     * Maps App to 4, Push to 3, H5 to 2, and any other value, including null, to 1. equals is
     * called on the constants, so a null channel does not throw.
     */
    public static String getSourceCode(String channelSource) {
        if (CHANNEL_APP.equals(channelSource)) {
            return "4";
        }
        return CHANNEL_PUSH.equals(channelSource) ? "3" : CHANNEL_H5.equals(channelSource) ? "2" : "1";
    }

    // Replaces a middle part of the string with '*'
    public static String maskString(String str) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Masks length / 3 * 2 characters centred in the string, using integer division. Example:
        // length 10 gives maskLength 6, start 2 and end 8, so abcdefghij becomes ab******ij.
        // Length 3 gives start 0 and end 2, so abc becomes **c; lengths 1 and 2 mask nothing.
        int length = str.length();
        int maskLength = length / 3 * 2;
        int start = (length - maskLength) / 2;
        int end = maskLength + start;
        StringBuilder builder = new StringBuilder(str);
        while (start < end) {
            builder.setCharAt(start, '*');
            start++;
        }
        return builder.toString();
    }

    /**
     * Adds device, locale, time, client version and account name keys into the given map. A key
     * already present, such as deviceType from buildReportMap, is overwritten. A null map is
     * skipped here, and the caller still passes null on to WalletHiAnalytics.
     */
    public static void addCommonParameters(LinkedHashMap<String, String> linkedHashMap) {
        if (linkedHashMap != null) {
            linkedHashMap.put("deviceID", PhoneDeviceUtil.getUdidValue(BaseCommonContext.getContext()));
            linkedHashMap.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
            linkedHashMap.put("countryCode", LicenseCommonUtil.getServiceCountryCodeUpper());
            linkedHashMap.put("language", CommonUtil.getLocaleLanguageCountry());
            linkedHashMap.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isDeviceUnsupported()));
            linkedHashMap.put("isSupportHCE", String.valueOf(CommonUtil.isNfcFragmentSupportedExt()));
            linkedHashMap.put("operateTime", String.valueOf(System.currentTimeMillis()));
            linkedHashMap.put("clientVersion", PackageUtil.getVersionName(BaseCommonContext.getContext()));
            linkedHashMap.put("uid", NFCAccountManager.getAccountName2());
        }
    }

    /**
     * Nothing is sent until the agreement is accepted, or while isSwipeCardProcess is true and
     * isSupportSubProcess false. The report goes out at once when isAccountLoggedIn is true or
     * isAccountLogin is false. Otherwise it waits for loginHWAccountWithFlag and is sent only from
     * onLoginSuccess, while onLoginError just logs.
     */
    public static void reportWithAccount(Context context, String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.i(TAG, "WalletReportUtil onReport isAcceptAgreement false", false);
        } else if (SwipeCardBaseUtil.isSwipeCardProcess(context) && !SwipeCardProcessUtil.isSupportSubProcess(context)) {
            LogC.i(TAG, "WalletReportUtil onReport isSupportSubProcess false", false);
        } else if (AccountManager.getInstance().isAccountLoggedIn()) {
            reportBIStreamEvent(buildReportMap(currentActivity, willGoActivity, channelSource, channelSourceDetail), WALLET_BUSINESS_ACTIVITY);
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            reportBIStreamEvent(buildReportMap(currentActivity, willGoActivity, channelSource, channelSourceDetail), WALLET_BUSINESS_ACTIVITY);
        } else {
            AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(WalletReportUtil.TAG, " handEntryCommonOperations AccountManager onLoginSuccess", false);
                    WalletReportUtil.reportBIStreamEvent(WalletReportUtil.buildReportMap(currentActivity, willGoActivity, channelSource, channelSourceDetail), WalletReportUtil.WALLET_BUSINESS_ACTIVITY);
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.e(WalletReportUtil.TAG, "handEntryCommonOperations AccountManager onLoginError", false);
                }
            }, true);
        }
    }

    /**
     * Common parameters are merged in before sending, and a RuntimeException from either step is
     * logged instead of reaching the caller; the VOC and BI senders below differ only in the
     * WalletHiAnalytics call.
     */
    public static void onOperationEventForChart(String eventId, LinkedHashMap<String, String> linkedHashMap) {
        try {
            addCommonParameters(linkedHashMap);
            WalletHiAnalytics.reportOperationEventForChart(0, eventId, linkedHashMap);
        } catch (RuntimeException e) {
            LogC.e(TAG, "onOperationEventForChart RuntimeException", false);
        }
    }

    /**
     * Same shape as the chart sender, but sends through reportOperationEventForVoc.
     */
    public static void onOperationEventForVoc(String eventId, LinkedHashMap<String, String> linkedHashMap) {
        try {
            addCommonParameters(linkedHashMap);
            WalletHiAnalytics.reportOperationEventForVoc(0, eventId, linkedHashMap);
        } catch (RuntimeException e) {
            LogC.e(TAG, "onOperationEventForVoc RuntimeException", false);
        }
    }

    /**
     * Every BI alias at the end of the class ends here, so all of them get the common parameters
     * and the RuntimeException guard.
     */
    public static void onBIEvent(String eventId, LinkedHashMap<String, String> linkedHashMap) {
        try {
            addCommonParameters(linkedHashMap);
            WalletHiAnalytics.reportBiEvent(0, eventId, linkedHashMap);
        } catch (RuntimeException e) {
            LogC.e(TAG, "onBIEvent RuntimeException", false);
        }
    }

    /**
     * Hands a preformatted string to reportBaseEvent; the context is only checked for null, not
     * passed on.
     */
    @Deprecated
    public static void onReport(String data, String eventId) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "onReport builder context is null.", false);
            return;
        }
        WalletHiAnalytics.reportBaseEvent(0, eventId, data);
        LogC.i(TAG, "WalletReportUtil onReport wallet_business_activity success", false);
    }

    /**
     * The context is read on the calling thread and captured, and reportWithAccount runs later on
     * the report handler, so a login it starts does not block the caller. A null context drops the
     * report before anything is queued.
     */
    public static void reportInBackground(final String currentActivity, final String willGoActivity, final String channelSource, final String channelSourceDetail) {
        final Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "onReport.context is null.", false);
            return;
        }
        WalletHandlerManager.getInstance().getReportHandler().post(new Runnable() {
            @Override
            public void run() {
                WalletReportUtil.reportWithAccount(context, currentActivity, willGoActivity, channelSource, channelSourceDetail);
            }
        });
    }

    /**
     * A non-empty channelSource in the map sends a stream event. A null map, or a missing or empty
     * channelSource, sends a plain BI event with the same map. Unlike onBIEvent, no common
     * parameters are added here.
     */
    public static void reportBIStreamEvent(LinkedHashMap<String, String> linkedHashMap, String eventId) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.i(TAG, "onReport builder context is null.", false);
            return;
        }
        String channelSource = "";
        if (linkedHashMap != null) {
            channelSource = linkedHashMap.get("channelSource");
        }
        if (!TextUtils.isEmpty(channelSource)) {
            LogC.i(TAG, "onBIStreamEvent :" + eventId + ", channelSource:" + channelSource, false);
            WalletHiAnalytics.reportStreamEvent(0, eventId, linkedHashMap);
        } else {
            WalletHiAnalytics.reportBiEvent(0, eventId, linkedHashMap);
        }
        LogC.i(TAG, "WalletReportUtil onReport :" + eventId, false);
    }

    /**
     * Sends common_parameter_bi_report_eventid carrying currentActivity plus whatever
     * addCommonParameters adds; reportEntry calls this after each entry.
     */
    public static void reportCommonParameterBi(String currentActivity) {
        try {
            if (PayCommonContext.getInstance().getContext() == null) {
                LogC.e(TAG, "reportCommonParameterBi context is null.", false);
                return;
            }
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("currentActivity", currentActivity);
            onBIEvent(COMMON_PARAMETER_BI_REPORT_EVENT_ID, linkedHashMap);
        } catch (RuntimeException e) {
            LogC.e(TAG, "reportCommonParameterBi RuntimeException", false);
        }
    }

    /**
     * Each alias below forwards its arguments unchanged. The event-named ones behave exactly like
     * onBIEvent or its chart and VOC siblings, and the Activity ones like
     * getActivityExternalPackageName.
     */
    public static void reportBIEvent(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void reportBiEvent(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void reportEvent(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void report(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void onEvent(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void reportOperationEvent(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void reportEventLog(String eventId, LinkedHashMap<String, String> params) { onBIEvent(eventId, params); }
    public static void reportOperationEventForChart(String eventId, LinkedHashMap<String, String> params) { onOperationEventForChart(eventId, params); }
    public static void reportOperationEventForVoc(String eventId, LinkedHashMap<String, String> params) { onOperationEventForVoc(eventId, params); }
    public static String maskMiddle(String value) { return maskString(value); }
    public static String getEntranceSource(Activity activity) { return getActivityExternalPackageName(activity); }
    public static String getCallerInfo(Activity activity) { return getActivityExternalPackageName(activity); }
    public static String getReportSource(Activity activity) { return getActivityExternalPackageName(activity); }
    public static String getSource(Activity activity) { return getActivityExternalPackageName(activity); }
    public static String getCallingPackage(Activity activity) { return getActivityExternalPackageName(activity); }
    public static String getDefaultSource(Activity activity) { return getActivityExternalPackageName(activity); }
    /**
     * These page-event aliases queue through reportInBackground, so they keep its agreement,
     * process and login checks.
     */
    public static void reportActivityJump(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) { reportInBackground(currentActivity, willGoActivity, channelSource, channelSourceDetail); }
    public static void reportClick(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) { reportInBackground(currentActivity, willGoActivity, channelSource, channelSourceDetail); }
    public static void reportPageEvent(String currentActivity, String willGoActivity, String channelSource, String channelSourceDetail) { reportInBackground(currentActivity, willGoActivity, channelSource, channelSourceDetail); }
    /**
     * Sends only the common-parameter event, with no business-activity record.
     */
    public static void recordActivityName(String currentActivity) { reportCommonParameterBi(currentActivity); }
}
