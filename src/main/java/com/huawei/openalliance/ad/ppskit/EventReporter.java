/*
 * Reporting contract for named events with an integer code, at error, warning, info or plain
 * level, optionally with a count or extra detail values.
 */
package com.huawei.openalliance.ad.ppskit;

public interface EventReporter {
    void reportError(String event, int code);

    void reportEvent(String event, int code);

    void reportEventDetailed(String event, int code, int extra, int detail);

    void reportEventWithCount(String event, int code, int count);

    void reportInfo(String event, int code);

    void reportWarning(String event, int code);
}
