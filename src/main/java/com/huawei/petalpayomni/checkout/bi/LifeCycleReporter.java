/*
 * Observes an Android lifecycle and sends analytics on each start and stop event, driven by one
 * shared ReportConfig. A non-empty tag triggers a value report. A non-empty category together with
 * a non-empty event name triggers extras and phase reports under a transaction name ending in
 * "_onStart" or "_onStop". Only the start event also sends a page event.
 */
package com.huawei.petalpayomni.checkout.bi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.petalpayomni.AnalyticsHelper;

import java.util.LinkedHashMap;

public class LifeCycleReporter implements LifecycleObserver {
    /**
     * Mutable settings that are read at every event, so changes made to its public fields after
     * construction show up in later reports.
     */
    public static class ReportConfig {
        public LinkedHashMap<String, String> extras;
        public String category;
        public String eventName;
        public String tag;
        public String value;

        public ReportConfig(String tag, String category, String eventName) {
            this.tag = tag;
            this.category = category;
            this.eventName = eventName;
            // value starts as an empty string, so reportValue gets a non-null string unless a
            // caller later sets it to null.
            this.value = "";
        }
    }

    public final ReportConfig config;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!TextUtils.isEmpty(config.tag)) {
            AnalyticsHelper.reportValue(config.tag, "onStart", config.value);
        }
        // Both fields must be non-empty. For example, category "pay" with eventName "checkout"
        // gives transaction "checkout_onStart".
        if (!TextUtils.isEmpty(config.category) && !TextUtils.isEmpty(config.eventName)) {
            String main = config.category;
            String transaction = config.eventName + "_onStart";
            LinkedHashMap<String, String> extras = config.extras;
            // A null extras map is replaced by an empty map for these calls only, and
            // config.extras itself stays null.
            extras = (extras != null) ? extras : new LinkedHashMap<>();
            AnalyticsHelper.reportExtras(main, transaction, extras);
            AnalyticsHelper.reportPhase("onResume", main, transaction, extras);
            AnalyticsHelper.reportPageEvent(config.category, config.eventName + "_onStart", "", config.extras);
        }
    }

    /**
     * onStart and onStop dereference config without a check, so it must not be null.
     */
    public LifeCycleReporter(@NonNull ReportConfig config) {
        this.config = config;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (!TextUtils.isEmpty(config.tag)) {
            AnalyticsHelper.reportValue(config.tag, "onStop", config.value);
        }
        if (!TextUtils.isEmpty(config.category) && !TextUtils.isEmpty(config.eventName)) {
            String main = config.category;
            String transaction = config.eventName + "_onStop";
            LinkedHashMap<String, String> extras = config.extras;
            extras = (extras != null) ? extras : new LinkedHashMap<>();
            AnalyticsHelper.reportExtras(main, transaction, extras);
            AnalyticsHelper.reportPhase("onPause", main, transaction, extras);
        }
    }
}
