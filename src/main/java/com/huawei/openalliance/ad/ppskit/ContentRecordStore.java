/*
 * Storage contract for ContentRecord entries that shares updateRecordWithData, setEnabled,
 * deleteExpired, checkSpare and clearAll with ContentRecordDao. It adds deletion by one key or
 * many, marking keys deleted, field updates, cache clearing and lookups by time or slot.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.SpareCheckResult;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.List;

public interface ContentRecordStore {
    public void deleteByKeys(List<String> keys);
    public ContentRecord updateRecordWithData(ContentRecord record, int status, long size, byte[] data, int extra);
    public void setEnabled(boolean isEnabled);
    public void deleteExpired(long expireTime);
    public SpareCheckResult checkSpare(ContentRecord record);
    public void clearAll();
    public void updateField(ContentRecord contentRecord, String field);
    public void deleteByKey(String key);
    public void clearCache();
    public void markDeleted(List<String> keys);
    public ContentRecord queryRecordByTime(long startTime, int resolution, int type);
    /**
     * Takes a whole ContentRecord as a template instead of separate fields.
     */
    public ContentRecord findRecord(String slotId, ContentRecord template, int requestType, long timestamp);
}
