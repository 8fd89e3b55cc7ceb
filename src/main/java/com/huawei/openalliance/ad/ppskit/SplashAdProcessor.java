package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.VideoInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceFetcher;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles the splash contents (process type 3) of a native ad response. A splash video is shown
 * from the device, so it is delivered once its video is cached; other splash ads are delivered
 * with the response's batch. Shares the response's completion count with NativeAdProcessor.
 */
public class SplashAdProcessor {
    private static final String TAG = "SplashAdProcessor";

    /** 200 MiB, the cap for a cached video. */
    private static final long VIDEO_SIZE_LIMIT = 209715200L;

    private final Context context;

    private final boolean videoCacheEnabled;

    private final boolean directCacheVideo;

    private final boolean autoCacheEnabled;

    private final AtomicInteger completedCount;

    private final int totalAdCount;

    private final ContentDao contentDao;

    public SplashAdProcessor(Context context, boolean videoCacheEnabled, boolean directCacheVideo,
            boolean autoCacheEnabled, AtomicInteger completedCount, int totalAdCount) {
        this.context = context;
        this.videoCacheEnabled = videoCacheEnabled;
        this.directCacheVideo = directCacheVideo;
        this.autoCacheEnabled = autoCacheEnabled;
        this.completedCount = completedCount;
        this.totalAdCount = totalAdCount;
        this.contentDao = ContentRecordDbHandler.getInstance(context);
    }

    /**
     * Returns true when the ad is delivered later through the callback, after its video is cached;
     * false when it was added to adList for the batch.
     */
    public boolean process(final String slotId, final long postTime, ArrayList<AdContentData> adList,
            final AdContentData adContent, final ContentRecord record, final NativeAdProcessor.ParseCallback callback) {
        MetaData data = adContent.getMetaData();
        final VideoInfo video = data == null ? null : data.getVideoInfo();
        adContent.setSourceType(10);
        if (video == null || videoCacheEnabled) {
            contentDao.insert(record);
            adList.add(adContent);
            return false;
        }
        TaskExecutor.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (cacheVideo(data, video, record, postTime)) {
                    deliver(slotId, data, adContent, record, callback);
                } else {
                    AdLogger.warn(TAG, "splash video not cached");
                    callback.onError(-10, completedCount.incrementAndGet() == totalAdCount);
                }
            }
        });
        return true;
    }

    private boolean cacheVideo(MetaData data, VideoInfo video, ContentRecord record, long postTime) {
        if (!canDownload(video)) {
            return false;
        }
        SourceParam param = new SourceParam();
        param.setContentRecord(record);
        param.setUrl(video.getVideoDownloadUrl());
        param.setSizeLimit(VIDEO_SIZE_LIMIT);
        param.setSha256(video.getSha256());
        param.setCheckSha256(video.getCheckSha256() == 0);
        param.setCacheType("material");
        param.setVideo(true);
        param.setRequestTime(Long.valueOf(postTime));
        param.setCacheable(true);
        SourceFetcher fetcher = SourceFetcher.fetch(param);
        if (fetcher == null || StringUtils2.isEmpty(fetcher.getFilePath())) {
            return false;
        }
        record.setVideoFilePath(fetcher.getFilePath());
        data.setVideoInfo(video);
        return true;
    }

    /** Either flag allows any network; otherwise network 1 allows any, 0 only Wi-Fi. */
    private boolean canDownload(VideoInfo video) {
        if (autoCacheEnabled || directCacheVideo || video.getDownloadNetwork() == 1) {
            return true;
        }
        return video.getDownloadNetwork() == 0 && NetworkUtils2.isWifiConnected(context);
    }

    private void deliver(String slotId, MetaData data, AdContentData adContent, ContentRecord record,
            NativeAdProcessor.ParseCallback callback) {
        record.setMetaDataJson(JsonUtils2.toJson(data));
        adContent.setMetaDataJson(record.getMetaDataJson());
        contentDao.insert(record);
        adContent.setLastAd(completedCount.incrementAndGet() == totalAdCount);
        List<AdContentData> adList = new ArrayList<>(1);
        adList.add(adContent);
        Map<String, List<AdContentData>> resultAdMap = new HashMap<>();
        resultAdMap.put(slotId, adList);
        callback.onAdsLoaded(resultAdMap);
    }
}
