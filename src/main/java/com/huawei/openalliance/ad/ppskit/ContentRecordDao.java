/*
 * Persistence contract for ContentRecord entries: insert, lookup by content id and request type
 * with a key and long value, single-field and batch updates, and deletion by ids, status, expiry
 * or time. updateRecordStatus and updateRecordWithData return a ContentRecord, so callers can use
 * the returned record after an update. setEnabled switches the store, checkSpare answers with a
 * SpareCheckResult for one record, and existsRecord checks a content id against two strings.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.SpareCheckResult;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.List;

public interface ContentRecordDao {
    public void insertRecord(ContentRecord record);
    public void deleteByIds(List<String> ids);
    public void updateTime(long time);
    public void updateBatch(List<ContentRecord> records, String key, long value);
    public void updateBatchWithKeys(List<ContentRecord> records, List<String> keys);
    public ContentRecord queryRecordByKey(String contentId, int requestType, String key, long value);
    public void deleteExpired(long expireTime);
    public void deleteByStatus(int status);
    public void deleteBeforeTime(long time);
    public void deleteByKeyBefore(String key, long value);
    public void updateContentField(String contentId, String field);
    public ContentRecord updateRecordStatus(ContentRecord record, int status, long expireTime);
    public ContentRecord updateRecordWithData(ContentRecord record, int status, long size, byte[] data, int extra);
    public void clearExpired();
    public void clearAll();
    public void setEnabled(boolean isEnabled);
    public SpareCheckResult checkSpare(ContentRecord record);
    public boolean existsRecord(String contentId, String key1, String key2);
}
