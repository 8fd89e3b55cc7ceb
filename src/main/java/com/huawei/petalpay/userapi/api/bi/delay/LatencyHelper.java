/*
 * Measures the latency of a launch flow keyed by a transaction string (param), with timestamps
 * kept in the LatencyManager singleton. Each launchStep call logs and reports the time since the
 * previous step for that key. It also caches the cost of the four named check steps. The first
 * step for a key seeds both the start time and the last-step time, so its cost is 0. launchEnd
 * computes the total since the start, classifies the launch, reports a final step, and then clears
 * the key's cache, so the next step for that key starts fresh.
 */
package com.huawei.petalpay.userapi.api.bi.delay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.CustomReportDataContext;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 延迟统计帮助类
 *
 */
public class LatencyHelper {
    private static final String TAG = "petalpay_delay";

    private static final long DEFAULT_TIME_ZERO = 0;

    /**
     * 60 000 ms (one minute); a longer total, or a negative one, marks the launch time_abnormal.
     */
    private static final long MAX_COST_TIME = 60 * 1000;

    private static final String STEP_LAUNCH_PREFIX = "launch-step-";

    /**
     * 出参中日志打印的时间格式
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(
            "yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static final String LOG_PREFIX = "[";

    private static final String LOG_SUFFIX = "]";

    private static final String STEP_LAUNCH_END = "launchEnd";

    @NonNull
    private static String concatenateStr(String... args) {
        // Returns "" for a null array.
        if (args == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            // Wraps each argument in brackets: ("a", "b") gives "[a][b]", and a null element
            // appears as "[null]".
            sb.append(LOG_PREFIX).append(arg).append(LOG_SUFFIX);
        }
        return sb.toString();
    }

    /**
     * 获取日期时间字符串
     *
     * @return 指定格式的日期时间字符串
     */
    public static String getCurDateFormat() {
        try {
            return DATE_TIME_FORMATTER.format(LocalDateTime.now());
        } catch (DateTimeException e) {
            LogPetalPay.error(TAG, "date format not support", false);
            // Returns "" when formatting fails, so log lines still build.
            return "";
        }
    }

    /**
     * 启动流程请求响应总C延迟的上报
     *
     * @param eventKey   事件
     * @param eventValue 事件信息
     * @param param      报文
     */
    public static void launchEnd(
            String eventKey, String eventValue, String param, @Nullable LinkedHashMap<String, String> map) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // Precedence: time_abnormal overrides user_interrupt, which overrides normal. The type is
        // only logged, never put into the report data.
        String launchType = LaunchType.NORMAL;
        if (LatencyManager.getInstance().isUserUiOprFlag(param)) {
            launchType = LaunchType.USER_INTERRUPT;
        }
        long endTime = System.currentTimeMillis();
        // With no start recorded, getLatencyStartTime returns 0, so costTime equals the current
        // epoch millis and exceeds MAX_COST_TIME. Example: a start 1 200 ms ago gives 1200, which
        // is normal unless the UI flag is set.
        long costTime = endTime - LatencyManager.getInstance().getLatencyStartTime(param);
        if (costTime < DEFAULT_TIME_ZERO || costTime > MAX_COST_TIME) {
            launchType = LaunchType.TIME_ABNORMAL;
        }
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        // This also writes into a non-null map passed by the caller. launchStep puts its own
        // delayTotal first and then merges this map, so the total from the start replaces the step
        // cost in the report.
        map.put("delayTotal", String.valueOf(costTime));
        launchStep(eventKey, eventValue, param, map, false);
        LogPetalPay.info(
                TAG,
                concatenateStr(
                        getCurDateFormat(),
                        STEP_LAUNCH_END,
                        String.valueOf(costTime),
                        "checkout launchType: " + launchType,
                        param,
                        LaunchType.NORMAL.equals( launchType ) + ""),
                false);
        // Runs after the final step, because launchStep would otherwise re-create the entry
        // through its setters.
        LatencyManager.getInstance().cleanCurrentCache(param);
    }

    /**
     * 分步骤耗时统计
     *
     * @param eventKey   事件
     * @param eventValue 事件信息
     * @param param      报文
     */
    public static void launchStep(
            String eventKey, String eventValue, String param, @Nullable LinkedHashMap<String, String> appendDelayData, boolean exceptionReport) {
        if (TextUtils.isEmpty(param)) {
            return;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        long currentTimeMillis = System.currentTimeMillis();
        // A start time of 0 means the key has not started yet, so both timestamps are seeded and
        // this first step costs 0.
        if (LatencyManager.getInstance().getLatencyStartTime(param) == DEFAULT_TIME_ZERO) {
            LatencyManager.getInstance().setLatencyStartTime(param, currentTimeMillis);
            LatencyManager.getInstance().setLastStepTime(param, currentTimeMillis);
        }

        // Example: last step at 10 000 and now 10 350 gives a cost of 350 ms.
        long costTime = currentTimeMillis - LatencyManager.getInstance().getLastStepTime(param);
        LogPetalPay.info(
                TAG,
                concatenateStr(
                        getCurDateFormat(),
                        STEP_LAUNCH_PREFIX + eventKey,
                        String.valueOf(costTime),
                        eventValue,
                        param,
                        !LatencyManager.getInstance().isUserUiOprFlag(param) + ""),
                false);
        params.put("delayTotal", String.valueOf(costTime));

        // Updated only after costTime is computed, so the next step measures from this one.
        LatencyManager.getInstance().setLastStepTime(param, currentTimeMillis);

        if (exceptionReport) {
            LogPetalPay.error(TAG, eventValue, false);
        } else {
            LogPetalPay.info(TAG, eventValue, false);
        }
        params.put("transactionId", param);
        if (appendDelayData != null) {
            params.putAll(appendDelayData);
        }
        String des = params.get( "event_result_des" );
        // A caller-supplied event_result_des is kept; otherwise eventValue fills it in.
        if (TextUtils.isEmpty( des )) {
            params.put( "event_result_des", eventValue );
        }
        CustomReportDataContext customReportDataContext = new CustomReportDataContext();
        // A fresh context is registered only around this one onEvent call and unregistered right
        // after it.
        CustomReport.registerReportDataContext( customReportDataContext );
        customReportDataContext.addAll(params);
        customReportDataContext.onEvent(eventKey);
        CustomReport.unregisterReportDataContext( customReportDataContext );

        // 延迟缓存
        putDelayStepInfo(eventKey, param, String.valueOf(costTime));
    }

    /**
     * Only these four case-sensitive event keys are cached as delayStep1 to delayStep4; any other
     * key is reported but not cached.
     */
    private static void putDelayStepInfo(String delayStep, String param, String stepTime) {
        if (TextUtils.isEmpty(delayStep)) {
            return;
        }

        switch (delayStep) {
            case "check_license":
                LatencyManager.getInstance().putDelayStep(param, "delayStep1", stepTime);
                break;
            case "check_hw_account":
                LatencyManager.getInstance().putDelayStep(param, "delayStep2", stepTime);
                break;
            case "check_Country":
                LatencyManager.getInstance().putDelayStep(param, "delayStep3", stepTime);
                break;
            case "check_Support":
                LatencyManager.getInstance().putDelayStep(param, "delayStep4", stepTime);
                break;
            default:
                break;
        }
    }

    /**
     * 启动类型
     */
    public interface LaunchType {
        String NORMAL = "normal";
        String USER_INTERRUPT = "user_interrupt";
        String TIME_ABNORMAL = "time_abnormal";
    }

}
