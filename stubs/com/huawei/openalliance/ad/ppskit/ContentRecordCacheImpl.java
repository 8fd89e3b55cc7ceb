package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.SpareCheckResult;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.List;

/**
 * Stand-in for the ad service's cache of ads kept for later requests: the ad service is not
 * rebuilt and no ad is served, so no ad is cached. Queries find nothing and writes are dropped.
 */
public class ContentRecordCacheImpl implements ContentRecordDao {
    private static final String TAG = "ContentRecordCacheImpl";

    public ContentRecordCacheImpl(Context context) {
    }

    private static void drop(String what) {
        AdLogger.debug(TAG, "%s: no ad cache", what);
    }

    @Override
    public void insertRecord(ContentRecord record) {
        drop("insertRecord");
    }

    @Override
    public void deleteByIds(List<String> ids) {
        drop("deleteByIds");
    }

    @Override
    public void updateTime(long time) {
        drop("updateTime");
    }

    @Override
    public void updateBatch(List<ContentRecord> records, String key, long value) {
        drop("updateBatch");
    }

    @Override
    public void updateBatchWithKeys(List<ContentRecord> records, List<String> keys) {
        drop("updateBatchWithKeys");
    }

    @Override
    public ContentRecord queryRecordByKey(String contentId, int requestType, String key, long value) {
        return null;
    }

    @Override
    public void deleteExpired(long expireTime) {
        drop("deleteExpired");
    }

    @Override
    public void deleteByStatus(int status) {
        drop("deleteByStatus");
    }

    @Override
    public void deleteBeforeTime(long time) {
        drop("deleteBeforeTime");
    }

    @Override
    public void deleteByKeyBefore(String key, long value) {
        drop("deleteByKeyBefore");
    }

    @Override
    public void updateContentField(String contentId, String field) {
        drop("updateContentField");
    }

    @Override
    public ContentRecord updateRecordStatus(ContentRecord record, int status, long expireTime) {
        return null;
    }

    @Override
    public ContentRecord updateRecordWithData(ContentRecord record, int status, long size, byte[] data, int extra) {
        return null;
    }

    @Override
    public void clearExpired() {
        drop("clearExpired");
    }

    @Override
    public void clearAll() {
        drop("clearAll");
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        drop("setEnabled");
    }

    @Override
    public SpareCheckResult checkSpare(ContentRecord record) {
        return null;
    }

    @Override
    public boolean existsRecord(String contentId, String key1, String key2) {
        return false;
    }
}
