/*
 * Callback contract that reports a new count and, after a cache update, two maps of AdContentData
 * lists keyed by String.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;

import java.util.List;
import java.util.Map;

public interface ContentDataCallback {
    public void onCountChanged(int count);
    public void onCacheUpdated(Map<String, List<AdContentData>> contentMap, Map<String, List<AdContentData>> otherContentMap);
}
