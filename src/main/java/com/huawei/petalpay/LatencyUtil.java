/*
 * Measures per-key step latency in the checkout flow. lastUpdateTimes holds when each key's latest
 * step was logged; callers subtract it from now to get a step's elapsed time. uiResetTimes holds
 * when a key's flow was marked as a UI reset and serves as the start of the total duration.
 * logSubFlow may record a reset, derives the noUiOperate flag from the key's session in CacheStore
 * and reports through reportDelay. On process end it also reports a total and marks the key as
 * interrupted, and it always ends by refreshing the key's timestamp. Both static maps are shared
 * by all callers and hold Long values.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public final class LatencyUtil {

    public static final ConcurrentHashMap lastUpdateTimes = new ConcurrentHashMap();

    public static final ConcurrentHashMap uiResetTimes = new ConcurrentHashMap();

    /**
     * Returns 0 for an empty key or a key never logged.
     */
    public static long getLastUpdateTime(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            if (lastUpdateTimes.get(cacheKey) != null) {
                return ((Long) lastUpdateTimes.get(cacheKey)).longValue();
            }
        }
        return 0L;
    }

    /**
     * Logs six bracketed fields, for example [time][step][120][desc][key][true], then reports the
     * builder with delayTotal taken from the step's elapsedMillis.
     */
    public static void reportDelay(@NonNull LaunchStep launchStep, ReportEvent2.Builder builder, long elapsed,
            boolean noUiOperate) {
        String currentTime = TimeUtil2.formatNow();
        String stepName = launchStep.stepName;
        String valueOf = String.valueOf(elapsed);
        String sceneDesc = launchStep.sceneDesc;
        String cacheKey = launchStep.cacheKey;
        String noUiOperateText = String.valueOf(noUiOperate);
        String[] array = {currentTime, stepName, valueOf, sceneDesc, cacheKey, noUiOperateText};
        StringBuilder sb = new StringBuilder(256);
        for (int i = 0; i < 6; i++) {
            sb.append("[");
            sb.append(array[i]);
            sb.append("]");
        }

        PetalPayLogger.logWithTag("petalpay_delay", sb.toString(), false);
        // The caller's builder is changed and built here, so a builder reused afterwards keeps
        // this delayTotal.
        builder.delayTotal = String.valueOf(launchStep.elapsedMillis);
        builder.build().report();
    }

    public static void logSubFlow(@NonNull LaunchStep launchStep, ReportEvent2.Builder builder, boolean resetUiFlag,
            boolean isProcessEnd) {
        String cacheKey = launchStep.cacheKey;
        // An empty key stops here, with no report and no timestamp update.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("LatencyUtil", "in logSubFlow, cacheKey empty", false);
            return;
        }
        // A reset clears the session's enabled flag and records the reset time, and the time is
        // recorded even when the session is missing.
        if (resetUiFlag) {
            InnerParams petalInnerParams = CacheStore.getPetalInnerParams(cacheKey);
            if (petalInnerParams != null && petalInnerParams.getSession() != null) {
                petalInnerParams.getSession().enabled = false;
            } else {
                LogUtil3.logError("ReportUtil", "in resetUiOperateFlag, innerParams or reportEntity null", false);
            }

            uiResetTimes.put(cacheKey, Long.valueOf(System.currentTimeMillis()));
        }
        InnerParams petalInnerParams2 = CacheStore.getPetalInnerParams(cacheKey);
        // noUiOperate stays true only when a session exists with enabled false and receiveTime 0
        // or below.
        boolean noUiOperate = true;
        if (petalInnerParams2 == null || petalInnerParams2.getSession() == null) {
            noUiOperate = false;
        } else {
            TraceRecord session = petalInnerParams2.getSession();
            if (session.enabled || session.receiveTime > 0L) {
                noUiOperate = false;
            }
        }

        reportDelay(launchStep, builder, launchStep.elapsedMillis, noUiOperate);
        if (isProcessEnd) {
            // With no reset recorded for cacheKey, there is no flow start, so no total is reported.
            long totalElapsed = System.currentTimeMillis()
                - ((Long) uiResetTimes.getOrDefault(cacheKey, 0L)).longValue();
            LaunchStep.LaunchStepBuilder launchStepBuilder = new LaunchStep.LaunchStepBuilder();
            launchStepBuilder.cacheKey = cacheKey;
            launchStepBuilder.elapsedMillis = totalElapsed;
            launchStepBuilder.stepName = "delay_total";
            launchStepBuilder.sceneDesc = "the process ends";
            LaunchStep totalStep = launchStepBuilder.build();
            // The already reported builder is reused, with its id and subtype overwritten by the
            // step's name and description.
            builder.eventId = launchStep.stepName;
            builder.eventSubType = launchStep.sceneDesc;
            if (uiResetTimes.containsKey(cacheKey)) {
                reportDelay(totalStep, builder, totalElapsed, noUiOperate);
            }
            // The key is marked as interrupted on every process end, whether or not a total was
            // reported.
            ReportUtil2.markUserInterrupted(cacheKey);
        }

        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("LatencyUtil", "in updateCurrentTime, cacheKey empty", false);
            return;
        }
        // The timestamp is set after the reports, so the next step's elapsed time counts from the
        // end of this one.
        lastUpdateTimes.put(cacheKey, Long.valueOf(System.currentTimeMillis()));
    }
}
