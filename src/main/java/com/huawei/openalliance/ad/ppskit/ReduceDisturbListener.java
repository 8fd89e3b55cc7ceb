/*
 * Callbacks that record an impression or a close for one content id.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ReduceDisturbListener {

    void recordImpression(String contentId);

    void recordClose(String contentId);

}
