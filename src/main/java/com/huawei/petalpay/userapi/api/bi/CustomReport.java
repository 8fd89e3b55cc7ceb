/*
 * Builds analytics Event objects and hands them to ReporterEnv.doReport. An instance takes the
 * trace id and page label from a ReportDataContext when it is constructed, and collects extra
 * fields in dataMap through the addReportField methods. Each instance report merges ReportHelper's
 * collected data with dataMap before it sends. The static helpers cover three other jobs: sending
 * custom events with no context data, tagging a View or a dialog's decor view so that attaching
 * and detaching it reports onCreate and onDestroy, and registering or unregistering contexts in
 * TraceMap with a freshly generated trace id.
 */
package com.huawei.petalpay.userapi.api.bi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.api.bi.report.ReportHelper;
import com.huawei.petalpay.userapi.api.bi.report.TraceMap;
import com.huawei.petalpay.userapi.api.bi.util.BiUtil;

import java.util.LinkedHashMap;

/**
 * 自定义埋点类，以实现自定义实现埋点数据的目的，同时使用类中方法直接触发自定义上报
 */
public class CustomReport {
    /**
     * Milliseconds that unregisterReportDataContext waits on the main thread before it removes the
     * context from TraceMap. Until then, lookups for that context still find it.
     */
    public static final int UNREGISTER_DELAY_MILLIS = 1000;

    /**
     * 在View attach/detach时上报onCreate/onDestroy生命周期埋点
     */
    private static final View.OnAttachStateChangeListener STATE_CHANGE_LISTENER =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    // Starts from the data collected for the event, then adds the map tagged on
                    // the view. Because the view's map goes in last, it overrides any keys the two
                    // maps share.
                    Event event = ReportHelper.getEvent(Reporter.ActionType.LIFECYCLE, "onCreate", v,
                            ReportHelper.findReportDataContext(v));
                    LinkedHashMap<String, String> maps = ReportHelper.collectAllData(event);
                    LinkedHashMap<String, String> viewMaps = ReportHelper.getReportDataByView(v);
                    if (viewMaps != null) {
                        maps.putAll(viewMaps);
                    }
                    ReporterEnv.doReport(event, maps);
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    // Builds the detach event the same way as the attach event, with the view's
                    // tagged data taking precedence over collected data.
                    Event event = ReportHelper.getEvent(Reporter.ActionType.LIFECYCLE, "onDestroy", v,
                            ReportHelper.findReportDataContext(v));
                    LinkedHashMap<String, String> maps = ReportHelper.collectAllData(event);
                    LinkedHashMap<String, String> viewMaps = ReportHelper.getReportDataByView(v);
                    if (viewMaps != null) {
                        maps.putAll(viewMaps);
                    }
                    ReporterEnv.doReport(event, maps);
                    // The listener removes itself after detaching, so one observeLifeCycle call
                    // produces one onCreate/onDestroy pair. A view attached again later must be
                    // observed again.
                    v.removeOnAttachStateChangeListener(this);
                }
            };

    /**
     * Holds the fields added to this instance. It is never cleared, so every later report from the
     * same instance carries them and overrides collected values that share a key.
     */
    private final LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
    private String traceId;
    private String label;
    private String selfLabel;

    /**
     * Passes null as selfLabel, so events from this instance have a null subPageId.
     */
    public CustomReport(@NonNull ReportDataContext reportDataContext) {
        this(reportDataContext, null);
    }

    /**
     * 用于上报自定义数据，不使用基类的上报数据以及生命周期的上报数据
     * Note: 存在覆盖风险，需从Event传参组成类自行控制
     *
     */
    public static void report(int reportType, String name, LinkedHashMap<String, String> dataMap) {
        // The event gets no pageId or traceId, and dataMap is sent exactly as given, possibly
        // null, without being merged with collected data.
        Event event = new Event();
        event.setReportType(reportType);
        event.setName(name);
        event.setActionType(Reporter.ActionType.CUSTOM);
        ReporterEnv.doReport(event, dataMap);
    }

    /**
     * 当进行生命周期回调的时候，需要使用此方法处理不确定生命周期的对象，将页面的生命周期埋点标志放在最终的View上
     * 一般建议用在View上
     *
     * @param view 界面View或者dialog
     * @param label label
     * @param viewReportData 绑定在View上的埋点数据
     */
    public static void observeLifeCycle(Object view, String label, LinkedHashMap<String, String> viewReportData) {
        // Resolves the view to tag from a View or a dialog. When nothing can be resolved, the
        // method returns without tagging or observing anything.
        View findView = ReportHelper.getDecorViewFromDialog(view);
        if (findView == null) {
            return;
        }
        if (!TextUtils.isEmpty(label)) {
            findView.setTag(R.id.petalpay_view_label, label);
        }
        if (viewReportData != null) {
            findView.setTag(R.id.petalpay_view_bi_data, viewReportData);
        }
        // Removes the listener before adding it so repeated calls on the same view don't register
        // it twice. This works because the listener is a single shared static instance, which
        // removal matches by identity.
        findView.removeOnAttachStateChangeListener(STATE_CHANGE_LISTENER);
        findView.addOnAttachStateChangeListener(STATE_CHANGE_LISTENER);
    }

    public static CustomReport with(Object obj) {
        // ReportDataContext.of falls back to UnknownReportContext, so the constructor always
        // receives a non-null context.
        return new CustomReport(ReportDataContext.of(obj));
    }

    /**
     * 观察fragment的生命周期，在onResume和onPause时上报生命周期埋点
     *
     * @param fragment fragment
     */
    public void observeLifeCycle(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Adds a new observer on each call, so observing the same fragment twice doubles every
        // onResume and onPause report. The observer keeps a reference to this instance for as long
        // as the fragment's lifecycle holds it.
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPauseReport() {
                onPause();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResumeReport() {
                onResume();
            }
        });
    }

    public void addReportField(String key, String value) {
        dataMap.put(key, value);
    }

    /**
     * trace 一个事件，并拥有一个事件类型数据
     *
     * @param action action
     * @param actionData actionData
     */
    public void onEvent(int action, String actionData) {
        // The int argument becomes the event's reportType and the string becomes its name. For
        // example, onEvent(5, "pay") sends a CUSTOM event of report type 5 named "pay".
        report(Reporter.ActionType.CUSTOM, action, actionData);
    }

    /**
     * trace 一个事件，并携带一个事件类型字段入参 该入参采用字符串作为参数入参
     *
     * @param action action
     */
    public void onEvent(String action) {
        // Uses DEFAULT_REPORT_TYPE (-1) as the report type and the string as the event name.
        report(Reporter.ActionType.CUSTOM, Reporter.DEFAULT_REPORT_TYPE, action);
    }

    /**
     * 当进行生命周期回调的时候，需要使用此方法处理label
     *
     * @param view 界面View
     * @param label label
     */
    public static void observeLifeCycle(Object view, String label) {
        observeLifeCycle(view, label, null);
    }


    public void addReportField(LinkedHashMap<String, String> map) {
        if (map != null) {
            dataMap.putAll(map);
        }
    }

    public CustomReport(ReportDataContext viewDataContext, String selfLabel) {
        // With a null context, the method returns before any field is set, so traceId, label and
        // even the given selfLabel stay null.
        if (viewDataContext == null) {
            return;
        }
        traceId = viewDataContext.getTraceId();
        label = viewDataContext.getLabel();
        this.selfLabel = selfLabel;
    }

    /**
     * Builds the event from this instance's label, selfLabel and traceId, merges collected data
     * with dataMap (dataMap wins on shared keys) and sends the result.
     */
    private void report(int actionType, int repotType, String action) {
        Event event = new Event();
        event.setReportType(repotType);
        event.setName(action);
        event.setPageId(label);
        event.setSubPageId(selfLabel);
        event.setActionType(actionType);
        event.setTraceId(traceId);
        LinkedHashMap<String, String> map = ReportHelper.collectAllData(event);
        map.putAll(dataMap);
        // 专用于分组action
        event.setEventGroup(map.get("event_group"));
        ReporterEnv.doReport(event, map);
    }

    public static void registerReportDataContext(ReportDataContext f) {
        // Generates a fresh id on each call and also marks it as the most recent trace id, so a
        // context created next without its own id can pick it up.
        String traceId = BiUtil.genTraceId();
        TraceMap.register(f, traceId);
        TraceMap.setRecentTraceId(traceId);
    }

    public static void unregisterReportDataContext(ReportDataContext f) {
        if (f == null) {
            return;
        }
        // The removal is posted to the main looper, so it runs on the main thread after the delay
        // whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(() -> TraceMap.unRegister(f), UNREGISTER_DELAY_MILLIS);
    }

    public void addReportFiled(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        // A null ReportData or a null map from it leaves dataMap unchanged.
        LinkedHashMap<String, String> maps = reportData.toReportMap();
        if (maps == null) {
            return;
        }
        dataMap.putAll(maps);
    }

    public void onCreate() {
        // The lifecycle helpers send LIFECYCLE events named after the callback, using
        // DEFAULT_REPORT_TYPE.
        report(Reporter.ActionType.LIFECYCLE, Reporter.DEFAULT_REPORT_TYPE, "onCreate");
    }

    public void onDestroy() {
        report(Reporter.ActionType.LIFECYCLE, Reporter.DEFAULT_REPORT_TYPE, "onDestroy");
    }

    public void onCancel() {
        // The dialog-button helpers send CLICK events named after the button callback.
        report(Reporter.ActionType.CLICK, Reporter.DEFAULT_REPORT_TYPE, "onCancel");
    }

    public void onPositive() {
        report(Reporter.ActionType.CLICK, Reporter.DEFAULT_REPORT_TYPE, "onPositive");
    }

    public void onNegative() {
        report(Reporter.ActionType.CLICK, Reporter.DEFAULT_REPORT_TYPE, "onNegative");
    }

    public void onNeutral() {
        report(Reporter.ActionType.CLICK, Reporter.DEFAULT_REPORT_TYPE, "onNeutral");
    }

    public void onResume() {
        report(Reporter.ActionType.LIFECYCLE, Reporter.DEFAULT_REPORT_TYPE, "onResume");
    }

    public void onPause() {
        report(Reporter.ActionType.LIFECYCLE, Reporter.DEFAULT_REPORT_TYPE, "onPause");
    }
}
