/*
 * Keeps process-wide static registries that link report contexts to trace ids, event-model objects
 * to contexts, and one-shot data to trace ids. Contexts are held through weak references keyed by
 * label plus hash code. register must come first for getMyTraceId, hasRegister and event-model
 * lookups to find a context, and unRegister drops a context's registration and event-model
 * entries. One-shot data is buffered per trace id, or in an unknown bucket with no context, and
 * takeAndAppendOnceData drains it when an event is collected. A recent trace id stays readable for
 * a short window after it is set.
 */
package com.huawei.petalpay.userapi.api.bi.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.ReportData;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TraceMap {
    /**
     * Window in milliseconds during which getRecentTraceId returns the last value set.
     */
    private static final long RECENT_TIME = 3000;

    private static long recentRefreshTimeStamp;

    private static String recentTraceId;

    /**
     * Insertion-ordered, so findAllContext returns contexts in registration order. The keys are
     * WeakReference objects matched by identity, so a lookup needs the exact reference stored in
     * labelMap. Entries whose referent has been collected stay until unRegister, but
     * findAllContext skips them.
     */
    private static final Map<WeakReference<ReportDataContext>, String> traceMap = new LinkedHashMap<>();

    /**
     * The key is the label concatenated with the hash code; for example, label "Pay" and hash
     * 12345 give "Pay12345".
     */
    private static final Map<String, WeakReference<ReportDataContext>> labelMap =
            new ConcurrentHashMap<>();

    private static final Map<String, LinkedHashMap<String, String>> onceDataMap =
            new ConcurrentHashMap<>();

    /**
     * Holds, per context key, the hash codes of event-model objects. Matching is by hash code
     * alone, so different objects with equal hash codes resolve to the same context.
     */
    private static final Map<String, Set<Integer>> eventModeTraceMap = new ConcurrentHashMap<>();

    /**
     * One-shot data tied to no context. The next collected event receives it whatever its trace id
     * is.
     */
    private static final LinkedHashMap<String, String> unknownOnceData = new LinkedHashMap<>();

    /**
     * Stored under the trace id the context returns at this moment, not the one it was registered
     * with.
     */
    public static void putOnceData(ReportDataContext po, String key, String value) {
        if (po != null) {
            LinkedHashMap<String, String> dataMap = makeOnceData(po);
            dataMap.put(key, value);
        }
        //if po == null, do nothing.
    }

    public static void putUnknownOnceData(String key, String value) {
        unknownOnceData.put(key, value);
    }

    public static void putUnknownOnceData(LinkedHashMap<String, String> data) {
        unknownOnceData.putAll(data);
    }

    public static void putOnceData(ReportDataContext po, LinkedHashMap<String, String> data) {
        if (po != null) {
            LinkedHashMap<String, String> dataMap = makeOnceData(po);
            dataMap.putAll(data);
        }
        //if po == null, do nothing.
    }

    public static void putUnknownOnceData(ReportData rp) {
        LinkedHashMap<String, String> map = rp.toReportMap();
        if (map != null) {
            unknownOnceData.putAll(map);
        }
    }

    @NonNull
    public static synchronized List<ReportDataContext> findAllContext(String traceId) {
        List<ReportDataContext> result = new ArrayList<>();
        Set<Map.Entry<WeakReference<ReportDataContext>, String>> entries = traceMap.entrySet();
        for (Map.Entry<WeakReference<ReportDataContext>, String> entry : entries) {
            if (TextUtils.equals(entry.getValue(), traceId) && entry.getKey().get() != null) {
                result.add(entry.getKey().get());
            }
        }

        return result;
    }

    /**
     * Scans context keys, and the first set that holds the object's hash code decides. A key with
     * no weak reference is skipped, but a reference whose context has been collected makes the
     * method return null.
     */
    public static ReportDataContext findReportDataContextByEventModel(Object clickView) {
        if (clickView == null) {
            return null;
        }

        Set<Map.Entry<String, Set<Integer>>> entries = eventModeTraceMap.entrySet();
        for (Map.Entry<String, Set<Integer>> entry : entries) {
            if (entry.getValue().contains(clickView.hashCode())) {
                WeakReference<ReportDataContext> ref = labelMap.get(entry.getKey());
                if (ref == null) {
                    continue;
                }

                return ref.get();
            }
        }
        return null;
    }

    private static String getLabelKey(@NonNull ReportDataContext po) {
        return po.getLabel() + po.hashCode();
    }

    /**
     * Returns null when the context was never registered or has since been unregistered.
     */
    public static synchronized String getMyTraceId(@NonNull ReportDataContext po) {
        WeakReference<ReportDataContext> ref = labelMap.get(getLabelKey(po));
        if (ref == null) {
            return null;
        }

        return traceMap.get(ref);
    }

    /**
     * For example, if the id is set at t=1000, a read at t=3999 returns it, and a read at t=4000
     * returns an empty string.
     */
    public static String getRecentTraceId() {
        if (System.currentTimeMillis() - recentRefreshTimeStamp < RECENT_TIME) {
            return recentTraceId;
        }

        return "";
    }

    /**
     * Returns the live buffer rather than a copy, so callers that mutate it change what the next
     * event receives.
     */
    public static LinkedHashMap<String, String> getUnknownOnceData() {
        return unknownOnceData;
    }

    public static synchronized boolean hasRegister(@NonNull ReportDataContext po) {
        return labelMap.containsKey(getLabelKey(po));
    }

    @NonNull
    private static LinkedHashMap<String, String> makeOnceData(ReportDataContext p) {
        if (p == null) {
            return new LinkedHashMap<>();
        }
        String traceId = p.getTraceId();
        LinkedHashMap<String, String> dataMap = onceDataMap.get(traceId);
        if (dataMap == null) {
            dataMap = new LinkedHashMap<>();
            onceDataMap.put(traceId, dataMap);
        }
        return dataMap;
    }

    /**
     * A second registration with the same label and hash code is ignored and keeps the first trace
     * id.
     */
    public static synchronized void register(@NonNull ReportDataContext po, String traceId) {
        String key = getLabelKey(po);
        if (labelMap.containsKey(key)) {
            return;
        }

        WeakReference<ReportDataContext> ref = new WeakReference<>(po);
        traceMap.put(ref, traceId);
        labelMap.put(key, ref);
    }

    public static void registerEventModel(ReportDataContext po, Object clickObj) {
        if ((po == null) || (clickObj == null)) {
            return;
        }

        Set<Integer> set = eventModeTraceMap.get(getLabelKey(po));
        if (set == null) {
            set = new HashSet<>();
            eventModeTraceMap.put(getLabelKey(po), set);
        }
        set.add(clickObj.hashCode());
    }

    public static void setRecentTraceId(String traceId) {
        recentTraceId = traceId;
        recentRefreshTimeStamp = System.currentTimeMillis();
    }

    /**
     * The unknown buffer is appended and cleared even when the trace id is empty. The trace's own
     * one-shot data is appended after it, so it wins on duplicate keys. When that trace had data,
     * the one-shot data of every other trace is discarded too.
     */
    public static void takeAndAppendOnceData(
            String traceId, @NonNull LinkedHashMap<String, String> map) {
        map.putAll(unknownOnceData);
        unknownOnceData.clear();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        LinkedHashMap<String, String> onceData = onceDataMap.remove(traceId);
        if (onceData != null) {
            map.putAll(onceData);
            onceDataMap.clear();
        }
    }

    /**
     * Once no contexts remain, the recent trace id is blanked, so getRecentTraceId yields an empty
     * string even inside its time window.
     */
    public static synchronized void unRegister(@NonNull ReportDataContext po) {
        String key = getLabelKey(po);
        WeakReference<ReportDataContext> weak = labelMap.remove(key);
        eventModeTraceMap.remove(key);
        if (weak != null) {
            traceMap.remove(weak);
        }
        if (MapUtil.isEmpty(traceMap)) {
            recentTraceId = "";
        }
    }
}
