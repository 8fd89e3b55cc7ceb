/*
 * Sends card-package analytics in two forms: a short text event through BaseHianalyticsUtil.h, and
 * a key/value map through WalletHiAnalytics.t with a first argument of 0. The map starts from
 * buildCommonParams, which gathers account, device, package-version and time entries. Scene
 * reports then add sceneState and the default fields from ConvergenceBindCardReportUtils, while
 * card reports merge the caller's entries with CardBiInfo fields. The scene path uses the caller's
 * Context and the card path uses BaseCommonContext.a(); each stops without sending the map when
 * its context is null.
 */
package com.huawei.wallet.bankcard.cardpackage.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class BankCardPackageReportUtil {
    public static final String TAG = "BankCardPackageReportUtil";

    /**
     * Both reports get event and value, but key reaches only the text report; the map report
     * carries value as sceneState.
     */
    public static void reportSceneEvent(String event, String key, String value, Context context) {
        reportEvent(event, key, value);
        reportBiWithScene(context, event, value);
    }

    public static void reportEvent(String event, String key, String value) {
        BaseHianalyticsUtil.h(event, key + " : " + value);
    }

    public static void reportBiWithScene(final Context context, final String sceneEvent, final String sceneState) {
        if (context == null) {
            LogC.j(TAG, "reportBI context == null", false);
            return;
        }
        // The LinkedHashMap keeps insertion order, so the common keys come first, then sceneState,
        // then any new keys fillDefaultReportParams adds.
        LinkedHashMap<String, String> info = buildCommonParams(context);
        info.put("sceneState", sceneState);
        ConvergenceBindCardReportUtils.fillDefaultReportParams(info);
        WalletHiAnalytics.t(0, sceneEvent, info);
        LogC.m(TAG, "reportBI success", false);
    }

    public static void reportCardBi(String event, @NonNull CardBiInfo cardBiInfo) {
        reportCardBiWithParams(event, cardBiInfo, new LinkedHashMap<>());
    }

    public static void reportCardBiWithParams(String event, @NonNull CardBiInfo cardBiInfo, LinkedHashMap<String, String> additionalParams) {
        Context context = BaseCommonContext.a();
        if (context == null) {
            LogC.j(TAG, "reportBi context == null", false);
            return;
        }

        // The caller's map is changed in place: the common keys are added to it and replace any
        // caller entries with the same names, and only then does fillReportParams add the
        // CardBiInfo fields.
        additionalParams.putAll(buildCommonParams(context));
        ConvergenceBindCardReportUtils.fillReportParams(additionalParams, cardBiInfo);
        WalletHiAnalytics.t(0, event, additionalParams);
        BaseHianalyticsUtil.h(event, "Entrance:" + cardBiInfo.getEntranceType() + ", JumpSrc:" + cardBiInfo.getJumpScr());
    }

    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putUserInfo(params);
        params.put("udid", PhoneDeviceUtil.getDeviceNumber(context));
        params.put("deviceType", PhoneDeviceUtil.getDeviceModel());
        params.put("version", PackageUtil.g(context));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static void putUserInfo(LinkedHashMap<String, String> params) {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // The "" + prefix turns a null value into the text "null", so both keys are always present
        // in the map.
        params.put("UserBySha256", "" + SHA.b(userId));
        params.put("UserId", "" + userId);
    }

    // Other names callers use for the reports above.
    public static void reportClick(String event, String key, String value, Context context) {
        reportSceneEvent(event, key, value, context);
    }

    public static void report(String event, String key, String value, Context context) {
        reportSceneEvent(event, key, value, context);
    }

    public static LinkedHashMap<String, String> getCommonReportParams(Context context) {
        return buildCommonParams(context);
    }

    public static LinkedHashMap<String, String> buildBaseReportMap(Context context) {
        return buildCommonParams(context);
    }
}
