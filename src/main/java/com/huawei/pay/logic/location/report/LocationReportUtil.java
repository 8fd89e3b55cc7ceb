/*
 * Builds location analytics events: each public method fills a LinkedHashMap of string fields in a
 * fixed order and hands it to reportLocationEvent. That method sends the map under EVENT_NAME
 * through both WalletReportUtil.reportEvent and reportBiEvent. The apiType field tells records
 * apart: API_TYPE_1 for location success and failure, API_TYPE_2 for API results, and a
 * caller-chosen type in the remaining methods.
 */
package com.huawei.pay.logic.location.report;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

/**
 * 地理位置相关埋点
 */

public class LocationReportUtil {
    // hiSdk埋点
    public static final String EVENT_NAME = "Location_Report";

    public static final String logTag = LocationReportUtil.class.getSimpleName();

    public static final String API_TYPE_KEY = "apiType";

    public static final String API_CALLER_KEY = "apiCaller";

    public static final String RESULT_KEY = "result";

    public static final String SOURCE_KEY = "source";

    public static final String EXTRA_INFO_KEY = "extraInfo";

    /**
     * RESULT_SUCCESS and RESULT_FAILURE go into the result field as text, "0" and "-99".
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILURE = -99;

    /**
     * 定位成功来源
     */
    public interface LocationSuccessSource {
        int SOURCE_1 = 1;
        int SOURCE_2 = 2;
    }

    /**
     * 定位类型定义
     */
    public interface ApiType {
        int API_TYPE_1 = 1;

        int API_TYPE_2 = 2;

        int API_TYPE_3 = 3;

        int API_TYPE_4 = 4;
    }

    /**
     * 定位功能失败来源埋点
     *
     * @param source int
     * @param apiCaller String
     * @param extraInfo String
     */
    public static void reportLocationFailure(int source, String apiCaller, String extraInfo) {
        // Example: reportLocationFailure(2, "x", "") gives apiType=1, apiCaller=x, result=-99,
        // source=2 in that order, with extraInfo left out.
        LinkedHashMap<String, String> location = new LinkedHashMap<>();
        location.put(API_TYPE_KEY, String.valueOf(ApiType.API_TYPE_1));
        location.put(API_CALLER_KEY, apiCaller);
        location.put(RESULT_KEY, String.valueOf(RESULT_FAILURE));
        location.put(SOURCE_KEY, String.valueOf(source));
        // extraInfo is added only when StringUtil.isNotEmpty(extraInfo, true) holds.
        if (StringUtil.isNotEmpty(extraInfo, true)) {
            location.put(EXTRA_INFO_KEY, extraInfo);
        }
        reportLocationEvent(location);
    }

    /**
     * 定位功能成功来源埋点
     *
     * @param source int
     * @param apiCaller String
     */
    public static void reportLocationSuccess(int source, String apiCaller) {
        LinkedHashMap<String, String> location = new LinkedHashMap<>();
        location.put(API_TYPE_KEY, String.valueOf(ApiType.API_TYPE_1));
        location.put(API_CALLER_KEY, apiCaller);
        location.put(RESULT_KEY, String.valueOf(RESULT_SUCCESS));
        location.put(SOURCE_KEY, String.valueOf(source));
        reportLocationEvent(location);
    }

    /**
     * The same map object is passed to both reporters, and LinkedHashMap keeps the fields in the
     * order they were put.
     */
    public static void reportLocationEvent(LinkedHashMap<String, String> location) {
        LogC.debug(logTag, "reportLocationEvent");
        WalletReportUtil.reportEvent(EVENT_NAME, location);
        WalletReportUtil.reportBiEvent(EVENT_NAME, location);
    }

    /**
     * 请求地理位置的成功失败结果统计对外暴露
     *
     * @param apiCaller String
     * @param result int
     * @param desc String
     */
    public static void reportApiResult(String apiCaller, int result, String desc) {
        LinkedHashMap<String, String> location = new LinkedHashMap<>();
        location.put(API_TYPE_KEY, String.valueOf(ApiType.API_TYPE_2));
        location.put(API_CALLER_KEY, apiCaller);
        location.put(RESULT_KEY, String.valueOf(result));
        // Here the result is the caller's code rather than a fixed constant, and the "desc" field
        // is always added, even when desc is null.
        location.put("desc", desc);
        reportLocationEvent(location);
    }

    /**
     * 记录请求定位的失败结果来源
     *
     * @param type int
     * @param apiCaller String
     * @param source int
     */
    public static void reportLocationSource(int type, String apiCaller, int source) {
        // Turns the int source into text and reuses reportLocationSourceInfo, so both methods
        // record a failure under the caller's type.
        reportLocationSourceInfo(type, apiCaller, String.valueOf(source));
    }

    /**
     * 定位失败来源
     *
     * @param type int
     * @param apiCaller String
     * @param source String
     */
    public static void reportLocationSourceInfo(int type, String apiCaller, String source) {
        LinkedHashMap<String, String> location = new LinkedHashMap<>();
        location.put(API_TYPE_KEY, String.valueOf(type));
        location.put(API_CALLER_KEY, apiCaller);
        location.put(RESULT_KEY, String.valueOf(RESULT_FAILURE));
        location.put(SOURCE_KEY, source);
        reportLocationEvent(location);
    }

    /**
     * 功能调用成功结果
     *
     * @param type int
     * @param apiCaller String
     */
    public static void reportApiSuccess(int type, String apiCaller) {
        // Records success with no source field, unlike reportLocationSuccess.
        LinkedHashMap<String, String> location = new LinkedHashMap<>();
        location.put(API_TYPE_KEY, String.valueOf(type));
        location.put(API_CALLER_KEY, apiCaller);
        location.put(RESULT_KEY, String.valueOf(RESULT_SUCCESS));
        reportLocationEvent(location);
    }
}
