/*
 * Data-access contract for cached ad content records. Rows are addressed mostly by slot id plus
 * content id and narrowed further by ad type, template id, unique id, show id, request id or
 * package name. Queries return single ContentRecord rows, lists of records, bare content ids or
 * display times, and many of them take a time argument next to the keys. Writes cover full
 * inserts, field-limited updates and insert-or-update, where the List<String> fields argument
 * names the fields to write. Deletes run by slot, content id, request id, template or unique id.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.v3.CachedContent;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.List;

public interface ContentDao {
    ContentRecord queryContentByAdType(String slotId, int adType, String contentId, long expireTime);
    ContentRecord queryContent(String slotId, String contentId);
    /**
     * Takes an int count in addition to the slot, content, ad type and expire time;
     * queryValidContents has the same arguments but returns a list.
     */
    ContentRecord queryValidContent(String slotId, String contentId, int adType, long expireTime, int count);
    ContentRecord queryContentByTemplate(String slotId, String contentId, int adType, String templateId);
    ContentRecord queryContentByUniqueId(String slotId, String contentId, String uniqueId);
    ContentRecord queryContentByShowId(String slotId, String contentId, String showId, int adType, long expireTime);
    ContentRecord queryContentByRequestId(String slotId, String contentId, String requestId, String templateId);
    ContentRecord queryContentForDisplay(String packageName, String slotId, String contentId, String templateId, int adType, long expireTime);

    List<ContentRecord> queryByAdType(int adType);
    List<ContentRecord> queryExpired(long beforeTime);
    List<ContentRecord> queryBySlotId(String slotId);
    List<ContentRecord> querySlotContents(String slotId, int adType, int offset, int limit);
    List<ContentRecord> queryValidBySlot(String slotId, int adType, long time);
    /**
     * Returns only ids, with a list of content ids passed in next to the slot and ad type;
     * queryValidContentIds adds a time argument.
     */
    List<String> queryContentIds(String slotId, int adType, List<String> excludeIds);
    List<String> queryValidContentIds(String slotId, int adType, List<String> excludeIds, long time);

    void updateAdType(int adType, String contentId);
    void insert(ContentRecord contentRecord);
    /**
     * Limits the write to the named fields; the ByKey variant takes an extra key string.
     */
    void updateFields(ContentRecord contentRecord, List<String> fields);
    void updateFieldsByKey(ContentRecord contentRecord, List<String> fields, String key);
    void updateExpireTime(String slotId, String contentId, long time);
    void updateContentInfo(String slotId, String contentId, String uniqueId, String field, String value);
    /**
     * Batch form that applies one fields list to every record in the list.
     */
    void updateAll(List<ContentRecord> records, List<String> fields);

    List<ContentRecord> queryUpdatedAfter(long time);
    List<Long> queryDisplayTimes(String slotId, int adType, List<String> contentIds);
    List<ContentRecord> queryBySlotAndContent(String slotId, String contentId);
    List<ContentRecord> queryValidContents(String slotId, String contentId, int adType, long expireTime, int count);

    void update(ContentRecord contentRecord);
    /**
     * Combines insert and update in one call, with the same fields list and key variant as
     * updateFields.
     */
    void insertOrUpdate(ContentRecord contentRecord, List<String> fields);
    void insertOrUpdateByKey(ContentRecord contentRecord, List<String> fields, String key);
    void deleteContent(String slotId, String contentId, String uniqueId);
    void deleteContentByTemplate(String slotId, String contentId, String uniqueId, String templateId);

    List<ContentRecord> queryDeletable(long time);
    List<ContentRecord> queryByTemplate(String templateId, String slotId, int limit);
    void deleteByContentId(String contentId);
    void deleteBySlotAndContent(String slotId, String contentId);
    void insertAll(List<ContentRecord> records);

    long queryUpdateTime(String slotId, String contentId);
    void deleteBySlotId(String slotId);
    List<ContentRecord> queryAll();

    List<CachedContent> queryCachedContents(String slotId, String itemIdHash);

    /**
     * An overload of the two-argument queryContent with a leading package name, so the argument
     * count decides which lookup runs.
     */
    ContentRecord queryContent(String packageName, String slotId, String contentId);

    ContentRecord queryContentRecord(String packageName, String slotId, String uniqueId, String contentId);

    ContentRecord queryCachedContent(String packageName, String slotId, int count, long validTime, int adType);

    /**
     * Same arguments as queryCachedContent, but returns a list instead of a single record.
     */
    List<ContentRecord> queryCachedContentsV3(String packageName, String slotId, int count, long validTime,
            int adType);

    List<ContentRecord> queryByRequestId(String requestId, String adId);

    /**
     * Takes a reason string alongside the request id and ad id.
     */
    void deleteByRequestId(String requestId, String adId, String reason);

    /**
     * displayDate is passed as a String, unlike the long time arguments used elsewhere in this
     * interface.
     */
    void updateDisplayDate(String packageName, String slotId, String displayDate);
}
