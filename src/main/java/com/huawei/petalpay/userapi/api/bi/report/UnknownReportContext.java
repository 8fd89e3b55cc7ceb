/*
 * Singleton ReportDataContext with an empty label and trace id whose lifecycle callbacks and
 * intent wrapping do nothing. Its one-shot posts go to TraceMap's unknown buffer, and getAllData
 * returns a copy of that buffer.
 */
package com.huawei.petalpay.userapi.api.bi.report;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.petalpay.userapi.api.bi.ReportData;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;

import java.util.LinkedHashMap;

public class UnknownReportContext implements ReportDataContext {
    /**
     * Holder class: the JVM initialises it, and so creates the single instance, on the first call
     * to get().
     */
    public static class Instance {
        private static final UnknownReportContext INSTANCE = new UnknownReportContext();

        private Instance() {
        }
    }

    public static ReportDataContext get() {
        return Instance.INSTANCE;
    }

    private UnknownReportContext() {
    }

    @Override
    public LinkedHashMap<String, String> getAllData() {
        // Copies the shared buffer, so reading does not drain it and edits to the result do not
        // reach TraceMap.
        return new LinkedHashMap<>(TraceMap.getUnknownOnceData());
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getTraceId() {
        // With an empty trace id, an event built from this context collects no trace data, and
        // only the unknown buffer is appended to it.
        return "";
    }

    @Override
    public void postOnce(@NonNull String key, @NonNull String value) {
        TraceMap.putUnknownOnceData(key, value);
    }

    @Override
    public void postOnce(@NonNull LinkedHashMap<String, String> data) {
        TraceMap.putUnknownOnceData(data);
    }

    @Override
    public void postOnce(ReportData data) {
        TraceMap.putUnknownOnceData(data);
    }

    @Override
    public void onCreateReport(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroyReport(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPauseReport(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void reportLifeCycle(String action) {
    }

    @NonNull
    @Override
    public String makeTraceId() {
        return "";
    }

    @Override
    public void wrapIntent(Intent intent) {
    }
}
