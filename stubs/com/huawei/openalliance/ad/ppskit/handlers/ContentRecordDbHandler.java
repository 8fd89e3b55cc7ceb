package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ContentDao;
import com.huawei.openalliance.ad.ppskit.beans.metadata.v3.CachedContent;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's content store: the ad service is not rebuilt and no ad is
 * served, so no ad content is kept. Queries find nothing and writes are dropped.
 */
public class ContentRecordDbHandler implements ContentDao {
    private static final String TAG = "ContentRecordDbHandler";

    private static volatile ContentRecordDbHandler instance;

    protected ContentRecordDbHandler(Context context) {
    }

    public static ContentRecordDbHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ContentRecordDbHandler.class) {
                if (instance == null) {
                    instance = new ContentRecordDbHandler(context);
                }
            }
        }
        return instance;
    }

    /** Resets the display date and count of the package's ads. */
    public void resetDisplayDateAndCount(String packageName) {
        AdLogger.debug(TAG, "resetDisplayDateAndCount: no ad store");
    }

    /** Deletes the package's expired ads. */
    public void clearExpiredContents(String packageName) {
        AdLogger.debug(TAG, "clearExpiredContents: no ad store");
    }

    /** Removes the ads of the type, for the reason given. */
    public void addTask(int adType, String reason) {
        AdLogger.debug(TAG, "remove ads of type %s: no ad store (%s)", adType, reason);
    }

    /** The cached splash ad for the slot, or null. */
    public ContentRecord querySplashContent(String packageName, String slotId, int orientation, int cacheMode,
            int startMode) {
        return null;
    }

    @Override
    public ContentRecord queryContentByAdType(String slotId, int adType, String contentId, long expireTime) {
        return null;
    }

    @Override
    public ContentRecord queryContent(String slotId, String contentId) {
        return null;
    }

    @Override
    public ContentRecord queryValidContent(String slotId, String contentId, int adType, long expireTime, int count) {
        return null;
    }

    @Override
    public ContentRecord queryContentByTemplate(String slotId, String contentId, int adType, String templateId) {
        return null;
    }

    @Override
    public ContentRecord queryContentByUniqueId(String slotId, String contentId, String uniqueId) {
        return null;
    }

    @Override
    public ContentRecord queryContentByShowId(String slotId, String contentId, String showId, int adType, long expireTime) {
        return null;
    }

    @Override
    public ContentRecord queryContentByRequestId(String slotId, String contentId, String requestId, String templateId) {
        return null;
    }

    @Override
    public ContentRecord queryContentForDisplay(String packageName, String slotId, String contentId, String templateId, int adType, long expireTime) {
        return null;
    }

    @Override
    public List<ContentRecord> queryByAdType(int adType) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryExpired(long beforeTime) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryBySlotId(String slotId) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> querySlotContents(String slotId, int adType, int offset, int limit) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryValidBySlot(String slotId, int adType, long time) {
        return Collections.emptyList();
    }

    @Override
    public List<String> queryContentIds(String slotId, int adType, List<String> excludeIds) {
        return Collections.emptyList();
    }

    @Override
    public List<String> queryValidContentIds(String slotId, int adType, List<String> excludeIds, long time) {
        return Collections.emptyList();
    }

    @Override
    public void updateAdType(int adType, String contentId) {
        AdLogger.debug(TAG, "updateAdType: no ad store");
    }

    @Override
    public void insert(ContentRecord contentRecord) {
        AdLogger.debug(TAG, "insert: no ad store");
    }

    @Override
    public void updateFields(ContentRecord contentRecord, List<String> fields) {
        AdLogger.debug(TAG, "updateFields: no ad store");
    }

    @Override
    public void updateFieldsByKey(ContentRecord contentRecord, List<String> fields, String key) {
        AdLogger.debug(TAG, "updateFieldsByKey: no ad store");
    }

    @Override
    public void updateExpireTime(String slotId, String contentId, long time) {
        AdLogger.debug(TAG, "updateExpireTime: no ad store");
    }

    @Override
    public void updateContentInfo(String slotId, String contentId, String uniqueId, String field, String value) {
        AdLogger.debug(TAG, "updateContentInfo: no ad store");
    }

    @Override
    public void updateAll(List<ContentRecord> records, List<String> fields) {
        AdLogger.debug(TAG, "updateAll: no ad store");
    }

    @Override
    public List<ContentRecord> queryUpdatedAfter(long time) {
        return Collections.emptyList();
    }

    @Override
    public List<Long> queryDisplayTimes(String slotId, int adType, List<String> contentIds) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryBySlotAndContent(String slotId, String contentId) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryValidContents(String slotId, String contentId, int adType, long expireTime, int count) {
        return Collections.emptyList();
    }

    @Override
    public void update(ContentRecord contentRecord) {
        AdLogger.debug(TAG, "update: no ad store");
    }

    @Override
    public void insertOrUpdate(ContentRecord contentRecord, List<String> fields) {
        AdLogger.debug(TAG, "insertOrUpdate: no ad store");
    }

    @Override
    public void insertOrUpdateByKey(ContentRecord contentRecord, List<String> fields, String key) {
        AdLogger.debug(TAG, "insertOrUpdateByKey: no ad store");
    }

    @Override
    public void deleteContent(String slotId, String contentId, String uniqueId) {
        AdLogger.debug(TAG, "deleteContent: no ad store");
    }

    @Override
    public void deleteContentByTemplate(String slotId, String contentId, String uniqueId, String templateId) {
        AdLogger.debug(TAG, "deleteContentByTemplate: no ad store");
    }

    @Override
    public List<ContentRecord> queryDeletable(long time) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryByTemplate(String templateId, String slotId, int limit) {
        return Collections.emptyList();
    }

    @Override
    public void deleteByContentId(String contentId) {
        AdLogger.debug(TAG, "deleteByContentId: no ad store");
    }

    @Override
    public void deleteBySlotAndContent(String slotId, String contentId) {
        AdLogger.debug(TAG, "deleteBySlotAndContent: no ad store");
    }

    @Override
    public void insertAll(List<ContentRecord> records) {
        AdLogger.debug(TAG, "insertAll: no ad store");
    }

    @Override
    public long queryUpdateTime(String slotId, String contentId) {
        return 0L;
    }

    @Override
    public void deleteBySlotId(String slotId) {
        AdLogger.debug(TAG, "deleteBySlotId: no ad store");
    }

    @Override
    public List<ContentRecord> queryAll() {
        return Collections.emptyList();
    }

    @Override
    public List<CachedContent> queryCachedContents(String slotId, String itemIdHash) {
        return Collections.emptyList();
    }

    @Override
    public ContentRecord queryContent(String packageName, String slotId, String contentId) {
        return null;
    }

    @Override
    public ContentRecord queryContentRecord(String packageName, String slotId, String uniqueId, String contentId) {
        return null;
    }

    @Override
    public ContentRecord queryCachedContent(String packageName, String slotId, int count, long validTime, int adType) {
        return null;
    }

    @Override
    public List<ContentRecord> queryCachedContentsV3(String packageName, String slotId, int count, long validTime, int adType) {
        return Collections.emptyList();
    }

    @Override
    public List<ContentRecord> queryByRequestId(String requestId, String adId) {
        return Collections.emptyList();
    }

    @Override
    public void deleteByRequestId(String requestId, String adId, String reason) {
        AdLogger.debug(TAG, "deleteByRequestId: no ad store");
    }

    @Override
    public void updateDisplayDate(String packageName, String slotId, String displayDate) {
        AdLogger.debug(TAG, "updateDisplayDate: no ad store");
    }
}
