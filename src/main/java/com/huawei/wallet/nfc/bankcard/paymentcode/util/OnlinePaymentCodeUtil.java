/*
 * Decides when a bank card's payment QR code must be fetched again from the server, based on the
 * device's current city and on remote dictionary settings that mark regions and issuers as
 * online-only. A refresh starts either from refreshPaymentAfterLocation, which may first request a
 * location fix, or from clearAndReplyCode, which receives coordinates and a city and refreshes
 * every payable card. checkNeedRefresh compares the per-card descriptor in qrCodeDescMap with the
 * current city and reports its verdict through a callback. onRefreshCheckResult then requests new
 * codes and a seed update. Two in-memory synchronized maps hold the per-card descriptors and
 * short-lived location values, and all these members share them.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.OffLinePaymentCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.task.QrcodeOpenDataTask;
import com.huawei.wallet.nfc.bankcard.qrcode.task.callback.QrCodeApplyCallBack;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlinePaymentCodeUtil {

    /**
     * Default location-refresh interval of 30 minutes (30 × 60 × 1000 = 1,800,000 ms), used when
     * the "online_location_interval" dictionary entry is absent.
     */
    public static final long onlineCodeIntervalMillis = 30 * 60 * 1000;

    /**
     * Code-type tag written as the first part of a qrCodeDescMap descriptor;
     * dealRequestCodeSuccess reads the cached offline code field for this type.
     */
    public static final String onlineCodeType = "online";

    /**
     * Code-type tag for codes built from the local seed; checkNeedRefresh forces a refresh when a
     * card holds this type in a region that shows online codes.
     */
    public static final String offlineCodeType = "offline";

    public static final String analyticsEventTag = "OnlinePaymentCode";

    public static final String logTag = "OnlinePaymentCodeUtil";

    /**
     * Both cache formats are "value,extra", so a valid entry splits into exactly two parts; a
     * value that itself contains a comma yields more parts and is treated as invalid.
     */
    public static final int descriptorPartCount = 2;

    public static final String descriptorSeparator = ",";

    /**
     * Location status codes from getLocationPermissionCode: "01" when location service is off,
     * "02" when it is on but both location permissions are not granted, "03" when both are
     * granted.
     */
    public static final String locationServiceOffCode = "01";

    public static final String locationPartialPermissionCode = "02";

    public static final String locationFullPermissionCode = "03";

    /**
     * Keys into locationCacheMap; updateCodeAndSeed writes both with the same timestamp, so they
     * expire together.
     */
    public static final String locationInfoKey = "LOCATION_INFO";

    public static final String cityCodeKey = "CITY_CODE";

    /**
     * How long a cached location value stays valid, in milliseconds.
     */
    public static final int locationCacheTimeoutMillis = 60 * 1000;

    // key: referenceId, value: codeType + "," + code detail
    public static final Map<String, String> qrCodeDescMap = Collections.synchronizedMap(new HashMap<>());

    // key: locationInfoKey/cityCodeKey, value: value + "," + currentTime
    public static final Map<String, String> locationCacheMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * When the city cache is still fresh, the refresh check runs right away on the caller's
     * thread. Otherwise a location request runs on a pool thread and the check follows only when
     * the request succeeds, so the task may never run. Nothing is done while the
     * "is_show_emv_code" preference is true.
     */
    public static void refreshPaymentAfterLocation(BaseCardInfo baseCardInfo,
        String callerTag, @NonNull WalletRunnable task) {
        LogC.info(logTag, "refreshPaymentAfterLocation start. caller is " + callerTag);
        Context context = BaseCommonContext.getContext();
        if (PaymentCodePreferences.getInstance(context).getBoolean("is_show_emv_code",
            false)) {
            LogC.info(logTag, "refreshPaymentAfterLocation end. no need refresh, IS_SHOW_EMV_CODE");
            return;
        }
        // The dictionary value is a millisecond count as text, e.g. "1800000" for 30 minutes; it
        // falls back to onlineCodeIntervalMillis when the entry is absent.
        String validTime = GetDicDataUtil.getDicValue("online_location_interval",
            String.valueOf(onlineCodeIntervalMillis));
        if (WalletLocationUtil.isCityCacheValid(context, StringUtil.parseLong(validTime))) {
            LogC.info(logTag, "refreshPaymentAfterLocation no need location, city cache valid.");
            refreshPaymentIfNeeded(context, baseCardInfo, task);
            return;
        }
        ThreadPoolFactory.executeByType(10010, logTag,
            "requestLocation", () -> {requestLocation(context, callerTag, baseCardInfo, task);});
    }

    /**
     * Runs updateCodeAndSeed on a pool thread with the arguments reordered, so callers return at
     * once and the refresh of all cards happens in the background.
     */
    public static void clearAndReplyCode(String latitude, String longitude, String city,
        String callerTag) {
        ThreadPoolFactory.executeByType(10010, logTag,
            "clearAndReplyCode", () -> {updateCodeAndSeed(callerTag, city, latitude, longitude);});
    }

    /**
     * Skips the network when codes for this card and the current city are already stored, running
     * the task at once. Otherwise it queues a batch request of 10 codes on a pool thread. On
     * success the response is saved and the task runs; on error it is only logged, so the task is
     * not run.
     */
    public static void updateOnlineCode(Context context, BaseCardInfo baseCardInfo,
        WalletRunnable task, String caller) {
        if (hasLocalOnlineCode(baseCardInfo)) {
            if (task != null) {
                task.run();
            }
            logAndReport("updateOnlineCode hasLocalOnlineCode.");
            return;
        }
        QrcodeOpenDataTaskBean qrCodeOpenDataTaskBean = new QrcodeOpenDataTaskBean();
        qrCodeOpenDataTaskBean.setCardInfo(baseCardInfo);
        qrCodeOpenDataTaskBean.setTaskId("2");
        qrCodeOpenDataTaskBean.setAuthCode("2");
        qrCodeOpenDataTaskBean.setCodeNumber(10);
        QrcodeOpenDataTask qrcodeOpenDataTask = new QrcodeOpenDataTask(
            context, qrCodeOpenDataTaskBean, caller, new QrCodeApplyCallBack() {
            @Override
            public void onResult(int cardType, QrcodeOpenResponse openResp) {
                // The response is stored under the card's reference id before the task runs, so
                // the task can read the new codes.
                OffLinePaymentCodeManager offLinePaymentCodeManager = new OffLinePaymentCodeManager(context);
                offLinePaymentCodeManager.saveOffLinePaymentCodeData(baseCardInfo.getReferenceId(), openResp);
                if (task != null) {
                    task.run();
                }
                logMessage("updateOnlineCode, batch apply code success.");
            }

            @Override
            public void onError(int ret, String errCode, String msg) {
                logMessage("updateOnlineCode, qrCodeApplyFailed returnCode=" + ret);
            }
        });
        LogC.info(logTag, "applyUnionPayQrCode, refId:" + StringUtil.anonymize(baseCardInfo.getReferenceId()));
        ThreadPoolFactory.executeByType(10030, logTag,
            "applyUnionPayQrCode", qrcodeOpenDataTask);
    }

    /**
     * Forwards to logAndReport, so the message is both logged and sent to analytics.
     */
    public static void logMessage(String message) {
        logAndReport(message);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Same as refreshPaymentIfNeeded; requestLocation's success callback goes through this entry.
     */
    public static void refreshPayment(Context context, BaseCardInfo baseCardInfo,
        WalletRunnable task) {
        refreshPaymentIfNeeded(context, baseCardInfo, task);
    }

    public static void refreshPaymentIfNeeded(Context context, BaseCardInfo baseCardInfo,
        WalletRunnable task) {
        // checkNeedRefresh calls back synchronously, so onRefreshCheckResult runs on the same
        // thread before this method returns.
        OnlinePaymentCodeUtil.checkNeedRefresh(baseCardInfo, (needRefresh, reason)
            -> onRefreshCheckResult(context, baseCardInfo, task, needRefresh, reason));
    }

    /**
     * Reaches a verdict through the callback in a fixed order. An empty city code means no
     * refresh. A missing or malformed descriptor means a refresh. A second part that differs from
     * the city code means a refresh, and so does an offline descriptor in a region that shows
     * online codes. Anything else means no refresh. Each branch calls back exactly once.
     */
    public static void checkNeedRefresh(@NonNull BaseCardInfo baseCardInfo,
        @NonNull CommTwoCallback<Boolean, String> task) {
        // Empty when location permissions or GPS are missing, so without location the check always
        // answers false and no refresh starts.
        String currentCityCode = getCurrentCityCode();
        if (TextUtils.isEmpty(currentCityCode)) {
            task.callback(false, "currentCityCode ie empty.no need refresh.");
            return;
        }
        String cacheDesc = qrCodeDescMap.getOrDefault(baseCardInfo.getReferenceId(), "");
        if (TextUtils.isEmpty(cacheDesc)) {
            task.callback(true, "need Refresh. SP_KEY_QRCODE_DESC is empty.");
            return;
        }

        // cacheDesc format is codeType + "," + value stored by dealRequestCodeSuccess
        String[] descSplit = cacheDesc.split(descriptorSeparator);
        if (descSplit.length != descriptorPartCount) {
            task.callback(true, "need Refresh. SP_KEY_QRCODE_DESC is invalid.");
            return;
        }
        if (!TextUtils.equals(descSplit[1], currentCityCode)) {
            task.callback(true, "need Refresh. last city not equals current city.");
            return;
        }

        if (TextUtils.equals(descSplit[0], OnlinePaymentCodeUtil.offlineCodeType) && shouldShowOnlineCode()) {
            task.callback(true, "need Refresh. currentLocationCode need show online code");
            return;
        }

        task.callback(false, "no need Refresh.");
    }

    /**
     * Records what was last fetched for the card as "codeType,value": the online type stores the
     * fourth field of the cached offline code, and any other type, including unknown ones, stores
     * the seed save time. A null codeType makes the String switch throw NullPointerException; a
     * null card is only logged.
     */
    public static void dealRequestCodeSuccess(BaseCardInfo baseCardInfo, String codeType) {
        if (baseCardInfo == null) {
            LogC.error(logTag, "dealRequestCodeSuccess, baseCardInfo is null.");
            return;
        }
        String vkString;
        switch (codeType) {
            case onlineCodeType:
                vkString = getOfflineCodeFromCache(baseCardInfo.getReferenceId());
                break;
            case offlineCodeType:
            default:
                vkString = getSeedSaveTime(baseCardInfo);
                break;
        }
        qrCodeDescMap.put(baseCardInfo.getReferenceId(), codeType + descriptorSeparator + vkString);
        logAndReport("request code success, refId:"
            + StringUtil.anonymize(baseCardInfo.getReferenceId())
            + ", codeType:" + codeType);
    }

    /**
     * Returns the cached value only while it is younger than locationCacheTimeoutMillis, else "".
     * Example: entry "X,1000" read at time 50,000 has age 49,000 ms, below 60,000, so "X" is
     * returned; at 61,001 it is 60,001 ms old and "" is returned. A missing key or unparsable
     * entry also gives "".
     */
    public static String getValidLocationCache(String key) {
        String valueExpiration = locationCacheMap.getOrDefault(key, "");
        if (!TextUtils.isEmpty(valueExpiration)) {
            String[] split = valueExpiration.split(",");
            if (split.length == descriptorPartCount) {
                long currentLocationTime = System.currentTimeMillis() - StringUtil.parseLong(split[1]);
                if (currentLocationTime < locationCacheTimeoutMillis) {
                    return split[0];
                }
            }
        }
        return "";
    }

    /**
     * The device location as "+lat/+lon" for risk info; "" without location permission, so the
     * caller reports the permission code instead.
     */
    public static String getLocation(Context context) {
        if (!hasLocationPermission()) {
            return "";
        }
        return BankCardCommonUtil.buildLocationParams(context).get(BankCardCommonUtil.KEY_LOCATION);
    }

    /**
     * Requires both location permissions and GPS. It then tries the one-minute cache filled by
     * updateCodeAndSeed, then the location manager's city code, then the fallback lookup, and may
     * still return "" if all are empty.
     */
    public static String getCurrentCityCode() {
        if (!hasLocationPermission()) {
            logAndReport("getCurrentCityCode, has no location permission.");
            return "";
        }
        String validLocationCache = getValidLocationCache(cityCodeKey);
        if (!TextUtils.isEmpty(validLocationCache)) {
            return validLocationCache;
        }
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode2();
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = WalletLocationUtil.getLocationCitycode(BaseCommonContext.getContext());
        }
        return cityCode;
    }

    /**
     * Derives the province from a six-character administrative code by keeping its first two
     * characters, e.g. "110105" gives "11". Any other length, or no code, returns "".
     */
    public static String getCurrentProvinceCode() {
        if (!hasLocationPermission()) {
            logAndReport("getCurrentProvinceCode, has no location permission.");
            return "";
        }
        String adminCode = WalletHmsLocationManager.getInstance().getAdminCode2();
        if (TextUtils.isEmpty(adminCode)) {
            adminCode = WalletLocationUtil.getLocationAdcode(BaseCommonContext.getContext());
        }
        if (!TextUtils.isEmpty(adminCode) && adminCode.length() == 6) {
            return adminCode.substring(0, 2);
        }
        return "";
    }

    /**
     * Uses the cached formatted location written by updateCodeAndSeed while it is under a minute
     * old, otherwise asks AndroidCommonUtil directly. Unlike getLocation, no permission check is
     * made here.
     */
    public static String getLocationInfo(Context context) {
        String locationInfo = getValidLocationCache(locationInfoKey);
        if (TextUtils.isEmpty(locationInfo)) {
            locationInfo = AndroidCommonUtil.getLocationInfo(context);
        }
        return locationInfo;
    }

    public static String getLocationPermissionCode(Context context) {
        // GPS state is checked first, so "01" wins even when permissions are granted. "02" covers
        // every case where either permission is missing, including both missing.
        if (!WalletLocationUtil.isGpsEnabled()) {
            return locationServiceOffCode;
        }
        if (PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return locationFullPermissionCode;
        }
        return locationPartialPermissionCode;
    }

    public static String getOfflineCodeFromCache(String referenceId) {
        // the stored value is encrypted; the fourth "&" field of its first "|" segment is returned
        String cacheQrData = PaymentCodePreferences.getInstance(BaseCommonContext.getContext())
            .getString("qrCodeOffLineStr_" + referenceId, "");
        if (TextUtils.isEmpty(cacheQrData)) {
            return "";
        }
        // Decryption returning empty, like a missing preference, yields "".
        String content = NFCAesManager.getInstance().decrypt(cacheQrData);
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String[] segmentSplit = content.split("\\|");
        // split drops trailing empty strings, so content such as "|" gives an empty array; this
        // guard keeps segmentSplit[0] from throwing.
        if (segmentSplit.length == 0) {
            return "";
        }
        String[] fieldSplit = segmentSplit[0].split("&");
        return fieldSplit.length < 4 ? "" : fieldSplit[3];
    }

    /**
     * Reads the seed data stored for the card's payment card id and returns its fourth "|" field,
     * e.g. "a|b|c|d" gives "d". Missing data or fewer than four fields gives "".
     */
    public static String getSeedSaveTime(BaseCardInfo baseCardInfo) {
        String pCardId = BankCardCommonUtil.getPaymentCardId(baseCardInfo, false);
        // the fourth "|" field of the stored seed data is returned
        String dmkSeedTime = PaymentCodePreferences.getInstance(BaseCommonContext.getContext())
            .getString("Qrcode_Seed_SaveTime_" + pCardId, "");
        String[] dmkSplit = dmkSeedTime.split("\\|");
        return dmkSplit.length < 4 ? "" : dmkSplit[3];
    }

    /**
     * True when the offline-code manager returns a non-empty map of codes for this card and the
     * current city code. With no location the city code is "", and the result depends on how the
     * manager treats that.
     */
    public static boolean hasLocalOnlineCode(BaseCardInfo baseCardInfo) {
        OffLinePaymentCodeManager manager = new OffLinePaymentCodeManager(BaseCommonContext.getContext());
        Map<String, Long> veriCodes = manager.getLocalPaymentCodeData(
            baseCardInfo.getReferenceId(), getCurrentCityCode());
        boolean hasCode = veriCodes != null && !veriCodes.isEmpty();
        LogC.infoWithFlag(logTag, "hasLocalOnlineCode : " + hasCode, false);
        return hasCode;
    }

    /**
     * All three conditions are needed; location is treated as unavailable if either permission is
     * denied or GPS is off.
     */
    public static boolean hasLocationPermission() {
        Context context = BaseCommonContext.getContext();
        return PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            && WalletLocationUtil.isGpsEnabled();
    }

    /**
     * A region counts as online-only if either its city code or its province code is listed in the
     * dictionary. Each call recomputes both codes.
     */
    public static boolean shouldShowOnlineCode() {
        return isShowOnlineLocationCode("online_citycode", getCurrentCityCode())
            || isShowOnlineLocationCode("online_province", getCurrentProvinceCode());
    }

    /**
     * The dictionary value is "all" or a comma list of codes. With "all" the answer is true even
     * without a location code. With "a,b" and locationCode "b" it is true, with "c" false. An
     * empty dictionary value or empty location code gives false.
     */
    public static boolean isShowOnlineLocationCode(String codeKey, String locationCode) {
        String showOnlineString = GetDicDataUtil.getDicValue(codeKey, "");
        if (TextUtils.isEmpty(showOnlineString)) {
            LogC.infoWithFlag(logTag,
                "isShowOnlineLocationCode supportOffline, sp is empty. codeKey = " + codeKey,
                false);
            return false;
        }
        if (TextUtils.equals(showOnlineString, "all")) {
            LogC.infoWithFlag(logTag,
                "isShowOnlineLocationCode, all code need online. codeKey = " + codeKey, false);
            return true;
        }
        if (TextUtils.isEmpty(locationCode)) {
            LogC.infoWithFlag(logTag,
                "isShowOnlineLocationCode supportOffline, locationCode is empty.", false);
            return false;
        }
        String[] showOnlineArray = showOnlineString.split(",");
        for (String cityCode : showOnlineArray) {
            if (TextUtils.equals(locationCode, cityCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the issuer id exactly against the comma list in the "online_issuer" dictionary
     * entry; an empty entry means no issuer is online-only.
     */
    public static boolean isShowOnlineIssuer(String bankIssuerId) {
        String onlineString = GetDicDataUtil.getDicValue("online_issuer", "");
        if (TextUtils.isEmpty(onlineString)) {
            LogC.infoWithFlag(logTag,
                "isShowOnlineIssuer supportOffline, onlineIssuer from sp is empty.", false);
            return false;
        }
        String[] onlineArray = onlineString.split(",");
        for (String onlineIssuer : onlineArray) {
            if (TextUtils.equals(bankIssuerId, onlineIssuer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offline codes are allowed only if the "isSupportOffline" dictionary value is exactly "true".
     * The region check then disables them only when the region is online-only and online codes for
     * the card are already stored locally. The issuer check disables them if the card's issuer is
     * online-only. The first failing check sets the reason; every refusal is also reported to
     * analytics.
     */
    public static boolean isSupportOfflineFromDics(Context context, @NonNull BaseCardInfo baseCardInfo) {
        boolean supportOffline = true;
        String notSupportReason = "";

        String offlineSupport = GetDicDataUtil.getDicValue("isSupportOffline", "");
        if (!TextUtils.equals(offlineSupport, "true")) {
            supportOffline = false;
        }

        // city code check
        if (supportOffline && shouldShowOnlineCode() && hasLocalOnlineCode(baseCardInfo)) {
            notSupportReason = "supportOffline, but citycode not support.";
            supportOffline = false;
        }

        // issuer check
        if (supportOffline && isShowOnlineIssuer(baseCardInfo.getBankIssuerId())) {
            notSupportReason =
                "supportOffline, but issuer not support and issuer is "
                    + baseCardInfo.getBankIssuerId();
            supportOffline = false;
        }

        String sbLogMessage = "isSupportOfflineFromDics isSupportOffline:" + supportOffline
            + ", notSupportReason" + notSupportReason;
        LogC.infoWithFlag(logTag, sbLogMessage, false);
        if (!supportOffline) {
            BaseHianalyticsUtil.reportLogImmediately(analyticsEventTag, sbLogMessage);
        }
        return supportOffline;
    }

    /**
     * On a refresh, requests online codes for the card, which also runs the task, and schedules a
     * seed update. Only this path is reported to analytics; a no-refresh verdict is just logged.
     */
    public static void onRefreshCheckResult(Context context, BaseCardInfo baseCardInfo,
        WalletRunnable task, Boolean needRefresh, String reason) {
        if (needRefresh) {
            updateOnlineCode(context, baseCardInfo, task, "refreshPaymentAfterLocation");
            LocalOfflinePayCodeManager.getInstance(context)
                .checkAndUpdateSeedAsync(context, "refreshPaymentAfterLocation");
            logAndReport("refreshPaymentAfterLocation end. " + reason);
        } else {
            LogC.info(logTag, "refreshPaymentAfterLocation end. " + reason);
        }
    }

    /**
     * Asks the location manager for a fix. Success re-enters the refresh check with the new
     * location; failure only logs and reports the code, so the task is not run.
     */
    public static void requestLocation(Context context, String caller,
        BaseCardInfo baseCardInfo, WalletRunnable task) {
        WalletLocationCallBack walletLocationCallBack = new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(getLogTag(), "refreshPaymentAfterLocation requestLocation success. ");
                refreshPayment(context, baseCardInfo, task);
            }

            @Override
            public void onFail(int result) {
                logMessage("refreshPaymentAfterLocation end. requestLocation fail code = " + result);
            }
        };
        WalletHmsLocationManager.getInstance()
            .requestLocation(context, caller, true, walletLocationCallBack);
    }

    /**
     * Runs the refresh for every payable card after a location change. It stops when the city code
     * is empty, when there are no payable cards, or when a payment-code screen is in front, so
     * codes are not changed while shown.
     */
    public static void updateCodeAndSeed(String source, String cityCode, String latitude, String longitude) {
        logAndReport("updateCodeAndSeed start. source = " + source);
        if (TextUtils.isEmpty(cityCode)) {
            LogC.info(logTag, "No need updateCodeAndSeed. cityCode empty.");
            return;
        }
        List<BaseCardInfo> payableCardList =
            CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (ListUtils.isEmpty(payableCardList)) {
            LogC.info(logTag, "No need updateCodeAndSeed. payableCardList is empty.");
            return;
        }
        Context context = BaseCommonContext.getContext();
        if (AndroidCommonUtil.isPaymentCodeTopStack(context)
            || CommonUtil.isActivityOnTop(context,
                "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity}")) {
            logAndReport("No need updateCodeAndSeed. payment code on top.");
            return;
        }

        // One timestamp for both entries, so the location and city caches are valid for the same
        // minute and the getCurrentCityCode calls made below read this city.
        long currentTime = System.currentTimeMillis();
        locationCacheMap.put(locationInfoKey,
            AndroidCommonUtil.formatLocationDiff(
                StringUtil.parseDouble(latitude, 0.0), StringUtil.parseDouble(longitude, 0.0))
                + descriptorSeparator + currentTime);
        locationCacheMap.put(cityCodeKey, cityCode + descriptorSeparator + currentTime);
        // The seed update is queued before the per-card loop. Each card then gets an online-code
        // update with no follow-up task.
        LocalOfflinePayCodeManager.getInstance(context).checkAndUpdateSeedAsync(context, source);
        for (BaseCardInfo baseCardInfo : payableCardList) {
            updateOnlineCode(context, baseCardInfo, null, source);
        }
    }

    /**
     * Every message passed here goes both to the local log and immediately to the analytics event
     * named by analyticsEventTag.
     */
    public static void logAndReport(String logMessage) {
        LogC.info(logTag, logMessage);
        BaseHianalyticsUtil.reportLogImmediately(analyticsEventTag, logMessage);
    }
}
