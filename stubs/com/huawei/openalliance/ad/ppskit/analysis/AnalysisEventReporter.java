/*
 * Stand-in for the ad SDK's analysis event reporter of SDK client events. Analytics are not rebuilt, so every report is dropped; the
 * report methods take any arguments because none is read.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

import android.content.Context;

public class AnalysisEventReporter {
    public AnalysisEventReporter(Context context) {
    }

    public void setAppId(String appId) {
    }

    public void setCallerPackage(String packageName) {
    }

    public void onAdInvalid(Object... args) {
    }

    public void onDynamicLoaderFailure(Object... args) {
    }

    public void onDynamicLoaderSuccess(Object... args) {
    }

    public void onInnerError(Object... args) {
    }

    public void onShareClick(Object... args) {
    }

    public void reportResource(Object... args) {
    }

    public void reportSplashEvent(Object... args) {
    }

    public void reportSplashFailedEvent(Object... args) {
    }

    public void reportUiengineUpdate(Object... args) {
    }
}
