/*
 * Reports server-call outcomes as operation events under scene Wallet_00A, but only when the
 * device locale and account country check as Chinese. reportBizResult parses a JSON response into
 * a description and a server code, takes the last URL path segment as the event suffix, and hands
 * off to reportOperationEvent. Both public entry points substitute a placeholder RequestInfo,
 * because getCurrentRequest yields null. Locale detection reads system properties through
 * reflection and falls back to the given default on failure.
 */
package com.huawei.pay.logic.bi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.model.RequestInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器类错误上报
 *
 */
public class PayOperationAnlytics {
    /**
     * The Constant for "zh".
     */
    public static final String ZH = "zh";

    /**
     * The Constant for "cn".
     */
    public static final String CN = "cn";

    /**
     * 日志标签
     */
    public static final String TAG = PayOperationAnlytics.class.getSimpleName();

    public static final String SCENE_ID_00A = "Wallet_00A";

    public static final String EVENT_ID_OPERATION = "Wallet_00A003";

    public static final String ERR = "err";

    public static final String SERVER_OR_NETWORK_ERR = "server or network err";

    public static final String SUCCESS_FLAG = "0";

    public static final String ERROR_FLAG = "1";

    public static final String TEMP_REQUEST_ID = "temprequest";

    public static final String EVENT_ID_SHIFT_CA_CHANNEL = "Wallet_00A_shiftCaChannel";

    /**
     * This method do the get business result report.
     *
     * @param url      url
     * @param internal internal code
     * @param result   business result
     * @param rst      result
     */
    public static void reportBizResult(String url, long internal, String result, String rst) {
        String eventResultDesc = "";
        String serverCode = "";
        // getCurrentRequest always returns null, so every report here carries the "temprequest"
        // order number.
        RequestInfo requestInfo = getCurrentRequest();
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
            requestInfo.setRequestId(TEMP_REQUEST_ID);
        }
        // A null or empty response is treated as a server or network failure with server code "1".
        if (TextUtils.isEmpty(result)) {
            eventResultDesc = SERVER_OR_NETWORK_ERR;
            serverCode = ERROR_FLAG;
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                String returnDesc = obj.optString("returnDesc");
                String returnCode = obj.optString("returnCode");
                String status = obj.optString("status");
                String errorCode = obj.optString("errorCode");
                String errCode = obj.optString("errCode");
                String errorMessage = obj.optString("errorMessage");
                // optString returns "" for missing keys, so absent fields leave empty slots. For
                // example, {"errorCode":"E1"} gives the description "::E1:::".
                eventResultDesc = returnDesc + ":" + status + ":" + errorCode
                        + ":" + errCode + ":" + returnCode + ":" + errorMessage;
                // When returnDesc, returnCode and status are all empty, errorCode becomes the
                // server code, or "0" if it is also empty. Otherwise returnCode is used, even when
                // it is empty.
                if (TextUtils.isEmpty(returnDesc) && TextUtils.isEmpty(returnCode) && TextUtils.isEmpty(status)) {
                    if (!TextUtils.isEmpty(errorCode)) {
                        serverCode = errorCode;
                    } else {
                        serverCode = "0";
                    }
                } else {
                    serverCode = returnCode;
                }
            } catch (JSONException e) {
                // On unparseable JSON, both the description and the server code stay empty
                // strings.
                LogC.infoWithFlag(TAG, "getBizResult JSONException.", false);
            }
        }
        // A URL with no '/' yields a null key, which the event id then shows as the text "null".
        String key = extractLastPathSegment(url);
        reportOperationEvent(requestInfo, key, serverCode, rst, eventResultDesc);
    }

    /**
     * This method do the report operation.
     *
     * @param key       key
     * @param errorCode error code
     * @param rst       result
     * @param des       description
     */
    public static void reportOperation(String key, String errorCode, String rst, String des) {
        RequestInfo requestInfo = getCurrentRequest();
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
            requestInfo.setRequestId(TEMP_REQUEST_ID);
        }
        reportOperationEvent(requestInfo, key, errorCode, rst, des);
    }

    @Nullable
    public static String extractLastPathSegment(String url) {
        int cIndex = url.lastIndexOf('?');
        if (cIndex > 0 && cIndex < url.length() - 1) {
            url = url.substring(0, cIndex);
        }
        while (true) {
            if (url.length() <= 0 || url.charAt(url.length() - 1) != '/') {
                break;
            }
            url = url.substring(0, url.length() - 1);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int sIndex = url.lastIndexOf('/');
        if (sIndex == -1) {
            return null;
        }
        sIndex += 1;
        String segment = url.substring(sIndex);
        return segment;
    }

    /**
     * Always returns null; callers then build a placeholder RequestInfo.
     */
    public static RequestInfo getCurrentRequest() {
        return null;
    }

    /**
     * get property
     *
     * @param key the property key
     * @param def the property default
     * @return property value - Property or default property
     */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            // The get method is static, so the Class object passed as receiver is ignored. Any
            // listed reflection failure returns def instead.
            return (String) getMethod.invoke(systemPropertiesClass, key, def);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassCastException | ClassNotFoundException exception) {
            return def;
        }
    }

    /**
     * This method do the check locale.
     *
     * @return true or false
     */
    public static boolean isChineseLocale() {
        Context context = PayCommonContext.getInstance().getContext();
        String language = getSystemProperty("ro.product.locale.language", "");
        String region = getSystemProperty("ro.product.locale.region", "");
        if (context == null) {
            return false;
        }
        // Account-based rejection happens only when the country is known and is not CN. An empty
        // country code falls through to the locale check.
        if (!PayAccountManager.isCnCountry() && !PayAccountManager.isCountryCodeEmpty()) {
            return false;
        }
        return ZH.equalsIgnoreCase(language) && CN.equalsIgnoreCase(region);
    }

    public static void reportOperationEvent(RequestInfo requestInfo, String key, String serverCode, String rst,
                                            String desc) {
        if (requestInfo == null) {
            return;
        }
        // Outside a Chinese locale nothing is sent, even though the caller already did the JSON
        // parsing.
        if (!isChineseLocale()) {
            return;
        }
        long logTime = System.currentTimeMillis();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("log_time", String.valueOf(logTime));
        paramsMap.put("scene_id", SCENE_ID_00A);
        // The event id is the fixed Wallet_00A003 prefix, an underscore, and the key, for example
        // Wallet_00A003_pay.
        paramsMap.put("event_id", EVENT_ID_OPERATION + '_' + key);
        paramsMap.put("event_result_des", desc);
        paramsMap.put("external_errcode", String.valueOf(serverCode));
        paramsMap.put("internal_errcode", rst);
        if (!TextUtils.isEmpty(requestInfo.getRequestId())) {
            paramsMap.put("order_number", requestInfo.getRequestId());
        }
        paramsMap.put("sceneResult_flag", "0");
        WalletHiAnalytics.reportOperationEvent(0, "hms_pay_data", paramsMap);
    }
}
