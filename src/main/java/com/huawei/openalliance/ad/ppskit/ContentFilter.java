/*
 * Contract for filters that say whether a content is discarded (true) and give their type.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;

public interface ContentFilter {
    boolean filterContents(String appId, String extraInfo, String extraData, int adType, int requestType, Content content);

    int getFilterType();
}
