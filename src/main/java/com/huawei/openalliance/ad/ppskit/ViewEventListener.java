/*
 * Listener for ad click, close, failure and shown events, each with a source and a code, plus
 * range changes given as start and end.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ViewEventListener {
    void onAdClicked(AdEventSource source, int code);

    void onAdClosed(AdEventSource source, int code);

    void onAdFailed(AdEventSource source, int code);

    void onAdShown(AdEventSource source, int code);

    void onRangeChanged(int start, int end);
}
