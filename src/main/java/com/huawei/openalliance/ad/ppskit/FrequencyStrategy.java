/*
 * Per-type strategy contract: onEvent purges records using the retention from getDuration and the
 * record type from getType.
 */
package com.huawei.openalliance.ad.ppskit;

public interface FrequencyStrategy {

    void onImpression(String contentId);

    void onClose(String contentId);

    void onEvent(String contentId);

    long getDuration(String contentId);

    int getType();
}
