/*
 * Base for processors of ad-content responses. handleResponse reports 800 for a null response;
 * otherwise it hands the response's invalid content ids to deleteInvalidContent and then passes
 * the response to the subclass's handleAdContent. The deletion is given to
 * TaskExecutor.scheduleTask, so it need not be finished when handleAdContent runs. createProcessor
 * picks the V3 or V2 subclass, ContentComparator orders contents by priority, and loadPrecontents
 * turns precontents into stored records and AdContentData grouped by ad id. Records are created
 * with slotId, so setSlotId must come first.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MediaFile;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Precontent;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.utils.AppUtils;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容数据处理基类
 */
public abstract class BaseAdProcessor {

    /**
     * 上下文
     */
    Context context;
    /**
     * 广告位标识
     */
    protected String slotId;
    /**
     * 内容数据访问封装
     */
    ContentDao contentDao;
    /**
     * Receives 800 when handleResponse gets a null response; nothing else here calls it.
     */
    ContentDataCallback errorReporter;

    public BaseAdProcessor(Context context, ContentDataCallback callback) {
        this.context = context;
        this.contentDao = ContentRecordDbHandler.getInstance(this.context);
        this.errorReporter = callback;
    }

    /**
     * 设置广告位标识
     */
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public abstract void handleAdContent(String requestId,
            AdContentRsp response);

    /**
     * 处理广告内容数据请求结果
     */
    public void handleResponse(final String requestId,
            final AdContentRsp response) {
        if (response == null) {
            errorReporter.onCountChanged(800);
            return;
        }
        List<String> adIdList = response.getInvalidContentIds();
        deleteInvalidContent(requestId, adIdList);
        handleAdContent(requestId, response);
    }

    /**
     * Delete invalid contents of specified adIdList.
     *
     * @param adIdList requested ad ids.
     */
    public void deleteInvalidContent(final String requestId,
            final List<String> adIdList) {
        if (CollectionUtils.isEmpty(adIdList)) {
            return;
        }
        // For each id, this releases cached media of the main media file and of every audio file,
        // then deletes the stored rows.
        TaskExecutor.scheduleTask(new Runnable() {
            @Override
            public void run() {
                // Rows are matched on both requestId and ad id. Ids with no rows are skipped
                // without any delete call.
                for (String adId : adIdList) {
                    List<ContentRecord> records = contentDao
                            .queryByRequestId(requestId, adId);
                    if (CollectionUtils.isEmpty(records)) {
                        continue;
                    }
                    for (ContentRecord record : records) {
                        if (record == null) {
                            continue;
                        }
                        MetaData metaData = record.getMetaData();
                        // A record without metadata keeps its cached media, but its rows are still
                        // deleted with the rest for that id.
                        if (metaData == null) {
                            continue;
                        }
                        invokeCacheMediaFile(
                                BaseAdProcessor.this, metaData.getMediaFile());
                        List<MediaFile> audios = metaData.getAudioFiles();
                        // This continue only skips audio for this record; the delete after the
                        // loop still runs.
                        if (CollectionUtils.isEmpty(audios)) {
                            continue;
                        }
                        for (MediaFile audio : audios) {
                            invokeCacheMediaFile(BaseAdProcessor.this, audio);
                        }
                    }
                    contentDao.deleteByRequestId(requestId, adId,
                            "deleteInValidContent");
                }
            }
        }, 0, false);
    }

    public static void invokeCacheMediaFile(BaseAdProcessor instance,
            MediaFile mediaFile) {
        instance.cacheMediaFile(mediaFile);
    }

    /**
     * The file's URL is turned into a cache URL and removed from the normal cache store; a null
     * file does nothing.
     */
    private void cacheMediaFile(MediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        CacheStoreFactory.getCacheStore(context, "normal").deleteFile(context, CacheStore.toCacheUrl(mediaFile.getUrl()));
    }

    /**
     * 创建{@link BaseAdProcessor}的工厂方法
     */
    public static BaseAdProcessor createProcessor(Context context,
            ContentDataCallback errorReporter, boolean isV3) {
        return isV3 ? new AdContentProcessorV3(context, errorReporter)
                : new AdContentProcessorV2(context, errorReporter);
    }

    /**
     * 对广告进行排序
     */
    public static class ContentComparator implements Serializable,
            Comparator {

        private static final long serialVersionUID = 20190620L;

        /**
         * 按优先级比较两条内容
         */
        public int compareByPriority(Content content, Content other) {
            // Equal priorities give 0.
            if (content.getPriority() == other.getPriority()) {
                return 0;
            }
            // Returns 1 only when content's priority is positive and at most other's. Every other
            // case, including a non-positive priority, gives -1.
            return (content.getPriority() > 0 && content.getPriority() <= other.getPriority())
                    ? 1 : -1;
        }

        /**
         * Arguments are cast to Content, so anything else throws ClassCastException. Priorities 2
         * and 5 give 1, 5 and 2 give -1, 0 and 5 give -1, and 4 and 4 give 0.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareByPriority((Content) o1, (Content) o2);
        }
    }

    public AdContentData convertRecord(ContentRecord record) {
        return AdContentData.a(
                this.context, record);
    }

    /**
     * Returns an empty map for null input. The encryption key is fetched once for all records, and
     * each insert is handed to TaskExecutor.execute, so returned items may exist before their rows
     * do.
     */
    public Map<String, List<AdContentData>> loadPrecontents(
            String requestId, List<Precontent> precontents) {
        Map<String, List<AdContentData>> ret = new HashMap<>(4);
        if (precontents == null) {
            return ret;
        }
        byte[] userId = AppUtils.getEncryptionKey(context);
        for (Precontent precontent : precontents) {
            if (precontent == null) {
                continue;
            }
            final ContentRecord record = ContentRecordFactory.
                    create(requestId, slotId, precontent.getSlotId(), new Content(precontent), 60, null);
            record.setEncryptionKey(userId);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    contentDao.insert(record);
                }
            });
            // Every ad id gets an entry before the metadata check, so the map can hold empty
            // lists.
            String adId = precontent.getSlotId();
            if (!ret.containsKey(adId)) {
                ret.put(adId, new ArrayList<AdContentData>(4));
            }
            List<AdContentData> precontentList = ret.get(adId);
            // A second Content is built only for this check; a precontent without metadata is
            // still stored but adds no item.
            if (new Content(precontent).getMetaData() == null) {
                continue;
            }
            precontentList.add(convertRecord(record));
        }
        return ret;
    }
}
