/*
 * Contract that maps a content id, an AdContentRsp and a count to ContentRecord lists, with a
 * separate fallback selection over the same inputs.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.List;

public interface ContentRecordSelector {
    public List<ContentRecord> selectContentRecords(String contentId, AdContentRsp adContent, int count);
    public List<ContentRecord> selectFallbackRecords(String contentId, AdContentRsp adContent, int count);
}
