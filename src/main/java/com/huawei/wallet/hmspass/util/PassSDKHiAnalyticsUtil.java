/*
 * Sends one analytics record per pass SDK API call. reportPassBind takes the context from
 * PayCommonContext and does nothing beyond logging when it is null or isAgreementAccepted is
 * false. Otherwise it builds a JSON object of call details and stores its string under
 * "_constants" in the map from buildCommonReportMap. It passes that map with apiCallEventId to
 * WalletHiAnalytics.t, then forwards the same JSON string through reportToHiAnalytics.
 */
package com.huawei.wallet.hmspass.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassSDKHiAnalyticsUtil {

    public static final String defaultTimeout = "60000";

    /**
     * The tag is the fully qualified class name, so it includes the package, and
     * reportToHiAnalytics prefixes it to each forwarded string.
     */
    public static final String logTag = PassSDKHiAnalyticsUtil.class.getName();

    public static final String apiCallEventId = "HMS_SDK_API_CALL";

    /**
     * All argument strings go into the record as given, and only passType gets special handling
     * for empty input.
     */
    public static void reportPassBind(String appId, String passType, String version, String apiName, String result,
            String costTime) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.m(logTag, "onReportPassBind: context is null.", false);
        } else if (isAgreementAccepted()) {
            JSONObject reportParmter = new JSONObject();
            try {
                reportParmter.put("appid", appId);
                reportParmter.put("version", version);
                reportParmter.put("api_name", apiName);
                // An empty or null passType is stored as "". With org.json, put with a null value
                // removes the key instead, so this keeps the passType key present.
                if (TextUtils.isEmpty(passType)) {
                    reportParmter.put("passType", "");
                } else {
                    reportParmter.put("passType", passType);
                }
                String transId = PhoneDeviceUtil.getDeviceIdentifier(context);
                // Same fallback as in buildCommonReportMap: PhoneDeviceUtil.getDeviceIdentifier is used when K gives
                // an empty value.
                if (TextUtils.isEmpty(transId)) {
                    transId = PhoneDeviceUtil.getDeviceIdentifier(context);
                }
                reportParmter.put("transId", transId);
                reportParmter.put("result", result);
                reportParmter.put("cost_time", costTime);
                reportParmter.put("package", context.getPackageName());
                reportParmter.put("service", "walletkit");
                // callTime and networkType are read again in buildCommonReportMap, so the JSON and
                // the map can hold timestamps a few milliseconds apart.
                reportParmter.put("callTime", String.valueOf(System.currentTimeMillis()));
                reportParmter.put("networkType", String.valueOf(NetworkUtil.getNetworkType(context)));
            } catch (JSONException e) {
                LogC.m(logTag, "onReportPassBind: context is null.", false);
            }
            // The JSON details travel as a single string value under "_constants", added after the
            // common keys.
            LinkedHashMap<String, String> reportMap = buildCommonReportMap(context);
            reportMap.put("_constants", reportParmter.toString());
            WalletHiAnalytics.t(1, apiCallEventId, reportMap);
            LogC.m(logTag, "onReportPassBind success", false);
            reportToHiAnalytics(reportParmter.toString());
        } else {
            LogC.m(logTag, "onReportPassBind isAcceptAgreement false", false);
        }
    }

    public static boolean isAgreementAccepted() {
        return LicenseCommonUtil.o();
    }

    public static void reportToHiAnalytics(String reportParmetnerStr) {
        BaseHianalyticsUtil.h(HMSContants.walletKitSdkTag, logTag + " : " + reportParmetnerStr);
    }

    /**
     * The LinkedHashMap keeps insertion order: package, service, callTime, transId, operator,
     * networkType, ext. "ext" holds a JSON string with only the device model.
     */
    public static LinkedHashMap<String, String> buildCommonReportMap(Context context) {
        String transId;
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        String operator = PhoneDeviceUtil.getSimOperator(context);
        String touristNo = PhoneDeviceUtil.getDeviceIdentifier(context);
        reportMap.put("package", context.getPackageName());
        reportMap.put("service", "walletkit");
        reportMap.put("callTime", String.valueOf(System.currentTimeMillis()));
        if (TextUtils.isEmpty(touristNo)) {
            transId = PhoneDeviceUtil.getDeviceIdentifier(context);
        } else {
            transId = touristNo;
        }
        reportMap.put("transId", transId);
        reportMap.put("operator", operator);
        reportMap.put("networkType", String.valueOf(NetworkUtil.getNetworkType(context)));
        JSONObject ext = new JSONObject();
        String model = PhoneDeviceUtil.getDeviceModel();
        try {
            ext.put("model", model);
        } catch (JSONException e) {
            LogC.m(logTag, "buildReportCommonInfo JSONException", false);
        }
        reportMap.put("ext", ext.toString());
        return reportMap;
    }
}
