/*
 * Stand-in for the ad SDK's analysis event reporter. Analytics are not rebuilt, so every report is dropped; the
 * report methods take any arguments because none is read.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public class AnalysisReporter {
    protected final Context context;

    public AnalysisReporter(Context context) {
        this.context = context;
    }

    /** The ad data of a stored record. */
    protected AdContentData toAdContent(ContentRecord record) {
        return record == null ? null : AdContentData.a(context, record);
    }

    /** A blank analysis record for the ad; the caller fills in its fields. */
    protected AnalysisRecord buildRecord(AdContentData adContent, ContentRecord record) {
        return new AnalysisRecord();
    }

    public void setAppId(String appId) {
    }

    public void setCallerPackage(String packageName) {
    }

    public void onArLandingPageResult(Object... args) {
    }

    public void onCommonAnalysis(Object... args) {
    }

    public void onExLinkedEvent(Object... args) {
    }

    public void onFullScreenNotify(Object... args) {
    }

    public void onImageLoadFailed(Object... args) {
    }

    public void onNoCachePlayInCacheMode(Object... args) {
    }

    public void onPlacePlayError(Object... args) {
    }

    public void onPraise(Object... args) {
    }

    public void report(Object... args) {
    }

    public void reportContentEvent(Object... args) {
    }

    public void reportDbEvent(Object... args) {
    }

    public void reportEvent(Object... args) {
    }

    public void reportInstallEvent(Object... args) {
    }

    public void reportPairFlags(Object... args) {
    }

    public void reportPoint(Object... args) {
    }

    public void reportRedirectionMatch(Object... args) {
    }

    public void reportSplashDismiss(Object... args) {
    }

    public void reportStartActivityException(Object... args) {
    }

    public void reportStartSpareSplashAd(Object... args) {
    }

    public void reportVideoNotCached(Object... args) {
    }

    public void reportVideoPlayException(Object... args) {
    }

    public void reportVideoStartCostTime(Object... args) {
    }

    public static void reportPlayDuration(Context context, Object... args) {
    }
}
