/*
 * Lets a page-like object take part in trace-based reporting. As a LifecycleObserver, its default
 * handlers register the object in TraceMap on create, report onCreate and onDestroy, unregister it
 * on destroy, and publish its trace id as the most recent one on create and on pause. A trace id
 * is resolved in this order: the TraceMap entry, then the AUTO_TRACE_ID_KEY intent extra, then the
 * most recent id, then a newly generated one. wrapIntent puts the current id into an outgoing
 * intent, and the page that receives it picks the id up through makeTraceId.
 */
package com.huawei.petalpay.userapi.api.bi;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.petalpay.userapi.api.bi.report.ReportHelper;
import com.huawei.petalpay.userapi.api.bi.report.TraceMap;
import com.huawei.petalpay.userapi.api.bi.report.UnknownReportContext;
import com.huawei.petalpay.userapi.api.bi.util.BiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

/**
 * 默认用于LifeCycle处理
 */
public interface ReportDataContext extends LifecycleObserver {
    /**
     * Intent extra key that wrapIntent writes and makeTraceId reads, so the trace id can pass from
     * one page to the next.
     */
    String AUTO_TRACE_ID_KEY = "AUTO_TRACE_ID_KEY";

    /**
     * get all trace data
     * @return LinkedHashMap<String, String>
     */
    default LinkedHashMap<String, String> getAllData() {
        return ReportHelper.collectAllTraceData(getTraceId());
    }

    default Intent getIntent() {
        return null;
    }

    default String getLabel() {
        // Defaults to the runtime class's simple name, so an implementing class named PayActivity
        // reports the label "PayActivity".
        return getClass().getSimpleName();
    }

    default String getTraceId() {
        String traceID = TraceMap.getMyTraceId(this);
        // Doesn't store the id it makes. Before registration, with no intent extra and no recent
        // id, each call can return a different generated id.
        return TextUtils.isEmpty(traceID) ? makeTraceId() : traceID;
    }

    default boolean isBusinessPage() {
        return true;
    }

    /**
     * make TraceId
     * @return String
     */
    default String makeTraceId() {
        // Takes the id from the intent extra first and falls back to the most recent id,
        // generating a new id only when both are empty.
        String bundlePrefTraceId = new SafeIntent(getIntent()).getStringExtra(AUTO_TRACE_ID_KEY);
        if (TextUtils.isEmpty(bundlePrefTraceId)) {
            bundlePrefTraceId = TraceMap.getRecentTraceId();
        }
        return TextUtils.isEmpty(bundlePrefTraceId) ? BiUtil.genTraceId() : bundlePrefTraceId;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    default void onCreateReport(@NonNull LifecycleOwner owner) {
        // Registers before setting the recent id, so getTraceId returns the registered id instead
        // of making a new one.
        registerToTraceMap();
        TraceMap.setRecentTraceId(getTraceId());
        reportLifeCycle("onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onDestroyReport(@NonNull LifecycleOwner owner) {
        // Reports before unregistering so the onDestroy event can still resolve this context's
        // trace id.
        reportLifeCycle("onDestroy");
        TraceMap.unRegister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void onPauseReport(@NonNull LifecycleOwner owner) {
        // Publishing the id on pause lets a page opened next without an intent extra inherit it
        // through makeTraceId.
        TraceMap.setRecentTraceId(getTraceId());
    }

    default void registerToTraceMap() {
        // The check keeps the first assigned id stable if the create handler runs more than once.
        if (TraceMap.hasRegister(this)) {
            return;
        }
        TraceMap.register(this, makeTraceId());
    }

    default void reportLifeCycle(String label) {
        Event e = ReportHelper.getEvent(Reporter.ActionType.LIFECYCLE, label, this);
        ReporterEnv.doReport(e, ReportHelper.collectAllData(e));
    }

    default void wrapIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Writes the resolved trace id into the intent; a null intent is ignored.
        intent.putExtra(AUTO_TRACE_ID_KEY, getTraceId());
    }

    /**
     * post data at any time and now trace data will contain it
     * @param key key
     * @param value value
     */
    default void postOnce(@NonNull String key,@NonNull String value) {
        // Stores the pair in TraceMap under this context rather than in the context object.
        TraceMap.putOnceData(this, key, value);
    }

    /**
     * post data at any time and now trace data will contain it
     * @param map map
     */
    default void postOnce(@NonNull LinkedHashMap<String, String> map) {
        TraceMap.putOnceData(this, map);
    }

    default void postOnce(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        LinkedHashMap<String, String> reports = reportData.toReportMap();
        if (reports == null) {
            return;
        }
        TraceMap.putOnceData(this, reports);
    }

    /**
     * find a ReportDataContext from obj, if fail ,UnknownReportContext will be return
     * @param obj the object should be a ReportDataContext
     * @return ReportDataContext
     */
    static ReportDataContext of(Object obj) {
        // Never returns null: if no context can be found for obj, the shared UnknownReportContext
        // is returned instead.
        ReportDataContext viewDataContext = ReportHelper.findReportDataContext(obj);
        return viewDataContext != null ? viewDataContext : UnknownReportContext.get();
    }
}
