/*
 * Turns a rewarded-ad content response into stored ContentRecords and AdContentData lists and
 * hands them to an AdLoadListener. parseResponse picks a position id and then calls
 * buildContentList for each Ad30. buildContentList filters contents with isValidAwardContent,
 * builds a record for each valid content, starts video downloads or dispatches v3 records, and
 * caches icons. The collected records are then inserted into contentDao and, when caching is on,
 * into the record cache. loadCachedAds serves ads from that cache instead and stores the first id
 * in cacheAdId, which later reports from parseResponse carry. Records take the current requestId,
 * so setRequestId must come before parsing for them to carry it.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Ad30;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ParamFromServer;
import com.huawei.openalliance.ad.ppskit.beans.metadata.VideoInfo;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDispatcher;
import com.huawei.openalliance.ad.ppskit.utils.AdRequestTracker;
import com.huawei.openalliance.ad.ppskit.utils.AppUtils;
import com.huawei.openalliance.ad.ppskit.utils.CacheCleaner;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ContentDurationUtils;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.LogMasker;
import com.huawei.openalliance.ad.ppskit.utils.MapUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 激励广告内容的处理器
 */
public class AwardAdProcessor implements AdContentCallback2 {

    private static final String TAG = "AwardAdProcessor";

    private Context context;

    private AdLoadListener adListener;

    /**
     * 内容数据访问封装
     */
    protected ContentDao contentDao;

    /**
     * Record cache used only when caching is on: parseResponse updates it in batch, and
     * loadCachedAds queries it by key.
     */
    private ContentRecordDao contentRecordCache;

    /**
     * Helper whose cacheVideo receives the download configs built in startVideoDownload.
     */
    private AppInfoHelper downloadManager;

    private AnalysisReporter analysisReporter;

    /**
     * Stamped on every record built in buildContentList; stays null until setRequestId is called.
     */
    private String requestId;

    /**
     * Last non-null response passed to parseResponse; buildContentList copies its common info and
     * config fields into each content and record.
     */
    private AdContentRsp contentRsp;

    /**
     * Set at the start of parseResponse; used as the update time of cached records and of the
     * batch cache update.
     */
    private long requestTime;

    /**
     * 缓存广告位标识
     */
    private String cacheAdId;

    /**
     * 是否需要缓存广告
     */
    private boolean needCache = false;

    /**
     * Read once in init; when true, parseResponse forces caching off for every Ad30, whatever the
     * config says.
     */
    private boolean restricted;

    /**
     * Caching defaults to off with this constructor.
     */
    public AwardAdProcessor(Context context, AdLoadListener listener) {
        init(context, listener, false);
    }

    public AwardAdProcessor(Context context, AdLoadListener listener,
                            boolean needCache) {
        init(context, listener, needCache);
    }

    /**
     * Shared setup for both constructors. The restriction state is sampled only here, so a later
     * consent change does not reach this instance.
     */
    private void init(Context context, AdLoadListener listener,
                      boolean needCache) {
        this.context = context;
        this.adListener = listener;
        this.downloadManager = AppInfoHelper.getInstance(context);
        this.contentRecordCache = new ContentRecordCacheImpl(context);
        this.contentDao = ContentRecordDbHandler.getInstance(context);
        this.analysisReporter = new AnalysisReporter(context);
        this.needCache = needCache;
        this.restricted = ConsentManager2.getInstance(context).isRestricted();
    }

    /**
     * 处理广告内容数据请求结果
     */
    public void parseResponse(String slotId, AdContentRsp response,
                              AdSlotParam adSlotParam, boolean cacheResultIsEmpty) {
        AdLogger.i(TAG, "parser");
        // Taken before any other work so that every record from this response shares one update
        // time.
        requestTime = System.currentTimeMillis();
        String posId = null;
        // The slot param's id wins and the response's ctrl info is the fallback; posId stays null
        // when both are missing. It is used only in the analysis reports.
        if (adSlotParam != null && !TextUtils.isEmpty(adSlotParam.J())) {
            posId = adSlotParam.J();
        } else if (response != null) {
            posId = response.getCtrlInfo();
        }
        // For a null response, 499 is reported unless needCache and cacheResultIsEmpty are both
        // true. In that case the caller's cache path is left to answer. Nothing is reported
        // without a listener.
        if (response == null) {
            // 如果需要从缓存中读取广告，若本次网络请求没有广告返回，则走到已在缓存中请求广告。否则广告展示失败
            if (!needCache || !cacheResultIsEmpty) {
                if (adListener != null) {
                    adListener.onAdFailed(499);
                    analysisReporter.reportPairFlags(slotId, posId,
                            7, cacheAdId, 0, needCache, false);
                }
            }
            AdLogger.w(TAG, "response is null");
            return;
        }
        contentRsp = response;
        List<Ad30> ads = response.getAd30List();
        Map<String, List<AdContentData>> ret = new HashMap<>(4);
        ArrayList<ContentRecord> records = new ArrayList<ContentRecord>();
        // The encryption key is fetched once and set on every record built from this response.
        byte[] userId = AppUtils.getEncryptionKey(context);
        if (CollectionUtils.isEmpty(ads)) {
            AdLogger.i(TAG, "response ads is isEmpty");
            // 如果需要从缓存中读取广告，若本次网络请求没有广告返回，则走到已在缓存中请求广告。否则广告展示失败
            if (!needCache || !cacheResultIsEmpty) {
                if (adListener != null) {
                    adListener.onAdFailed(204);
                    analysisReporter.reportPairFlags(slotId, posId,
                            7, cacheAdId, 0, needCache, false);
                }
            }
        } else {
            for (Ad30 ad30 : ads) {
                String adId = ad30.getSlotId();
                int retcode = ad30.getRetCode();
                if (200 != retcode) {
                    AdLogger.i(TAG, "ad failed, retcode30: %s, slotId: %s.",
                            retcode, adId);
                }
                String adTag = ad30.getCacheKey();
                // Each Ad30 writes its cache key under the request's slotId rather than its own
                // id, so with several Ad30s the last key written remains.
                AppConfig2.getInstance(context).setSlotCacheKey(slotId, adTag);
                // needCache is recomputed for each Ad30 and forced false under restriction. Its
                // value after the last Ad30 decides the cache update, the listener gate and which
                // tracker call runs.
                needCache = AppConfig2.getInstance(context).isCacheAdsEnabled(slotId) && !restricted;
                AdLogger.i(TAG, "isNeedCacheAds: %s ", needCache);
                List<AdContentData> adContentDatas = buildContentList(records,
                        slotId, ad30, userId, needCache, cacheResultIsEmpty);
                if (!CollectionUtils.isEmpty(adContentDatas)) {
                    // Only ad ids with at least one built item enter the map; an Ad30 repeating an
                    // earlier id replaces that id's list.
                    ret.put(adId, adContentDatas);
                }
            }

            // Records of every Ad30 go to the database in one call; v3 records are absent because
            // buildContentList dispatches them instead of adding them.
            contentDao.insertAll(records);
            if (needCache) {
                contentRecordCache.updateBatch(records,
                        "insre", requestTime);
            }
            // 如果需要从缓存中读取广告，若本次网络请求没有广告返回，则走到已在缓存中请求广告。否则广告展示失败
            if (!needCache || !cacheResultIsEmpty) {
                if (this.adListener != null) {
                    // The map is empty when no Ad30 yielded a valid content, for example when all
                    // contents failed validation or had no metadata.
                    if (MapUtils.isEmpty(ret)) {
                        AdLogger.i(TAG, "onAdFailed: %s",
                                204);
                        adListener.onAdFailed(204);
                        analysisReporter.reportPairFlags(slotId, posId,
                                7, cacheAdId, 0, needCache, false);

                    } else {
                        AdLogger.i(TAG, "onAdsLoaded");
                        adListener.onAdsLoaded(ret);
                        analysisReporter.reportPairFlags(slotId, posId,
                                7, cacheAdId, 1, needCache, false);
                    }
                }
            }
        }

        // This runs for both empty and non-empty ad lists, but not for a null response, which
        // returned earlier. The timestamped call is used when caching is on.
        if (!needCache) {
            AdRequestTracker.report(context, 7,
                    response.getEmptyAdTypes(), slotId);
        } else {
            AdRequestTracker.report(context, 7,
                    response.getEmptyAdTypes(), slotId, System.currentTimeMillis());
        }
    }

    /**
     * Returns null when the Ad30 has no slot id or no contents; otherwise it returns a list,
     * possibly empty. It also appends non-v3 records to records, dispatches v3 records, starts
     * video downloads and caches icons.
     */
    private List<AdContentData> buildContentList(ArrayList<ContentRecord> records,
                                                 String slotId, Ad30 ad30,
                                                 byte[] userId, boolean isNeedCacheAds,
                                                 boolean cacheResultIsEmpty) {
        if (ad30 == null || TextUtils.isEmpty(ad30.getSlotId())) {
            return null;
        }
        String adId = ad30.getSlotId();
        List<Content> contentList = ad30.getContents();
        String adSource = ad30.getCacheKey();

        // 如果没有内容，不缓存
        if (CollectionUtils.isEmpty(contentList)) {
            AdLogger.w(TAG, "content is null" + adId);
            return null;
        }

        ContentRecordDispatcher contentRecordDispatcher = new ContentRecordDispatcher(context);
        List<AdContentData> adContentData = new ArrayList<>(4);
        boolean isFirst = true;
        for (Content content : contentList) {
            if (content == null) {
                continue;
            }

            // Common info is applied before validation, so it is already on the content when the
            // content is checked and stored.
            if (contentRsp != null) {
                content.applyCommonInfo(contentRsp.getCommonInfo(), 7);
            }

            MetaData metaData = content.getMetaData();
            // Metadata JSON is stored before validation because isValidAwardContent may overwrite
            // it after filling the video info from VAST.
            String metaDataStr = JsonUtils2.toJson(metaData);
            content.setMetaDataJson(metaDataStr);
            if (metaData == null || !isValidAwardContent(content)) {
                AdLogger.d(TAG, "content is invalid:" + content.getContentId());
                continue;
            }

            ContentRecord record = ContentRecordFactory.create(requestId,
                    slotId, adId, content, 7,
                    adSource);
            if (record != null) {
                record.setEncryptionKey(userId);
                record.setCtrlInfo(contentRsp.getCtrlInfo());
                record.setClientConfig(contentRsp.getClientConfig());
                record.setExtraConfig(contentRsp.getExtraConfig());
                record.setContentPolicy(contentRsp.getContentPolicy());
                record.setAbilityInfo(contentRsp.getAbilityInfo());
                record.setRequestSource(contentRsp.getRequestSource());
                // A fresh random UUID per record keeps two records of the same content distinct.
                String sign = UUID.randomUUID().toString();
                record.setUniqueId(sign);
                // With caching on, the record's window is narrowed to the overlap with the
                // effective time. The start becomes the later start: a record start of 100 and an
                // effective start of 150 give 150. The end becomes the earlier end only when the
                // effective end is positive, so an effective end of 0 leaves the record's end as
                // it was.
                if (isNeedCacheAds) {
                    record.setUpdateTime(requestTime);

                    // 设置广告缓存时长
                    Pair<Long, Long> effectiveTime = ContentDurationUtils.getEffectiveTime(content);
                    if (effectiveTime != null) {
                        long startTime = effectiveTime.first;
                        long endTime = effectiveTime.second;
                        long originalStartTime = record.getStartTime();
                        long originalEndTime = record.getEndTime();
                        record.setStartTime(originalStartTime > startTime ? originalStartTime : startTime);
                        if (endTime > 0) {
                            record.setEndTime(originalEndTime < endTime ? originalEndTime : endTime);
                        }
                    }
                }
                if (content.getRewardItem() != null) {
                    record.setRewardType(content.getRewardItem().getType());
                    record.setRewardAmount(content.getRewardItem().getAmount());
                }
            }

            AdContentData contentData = AdContentData.a(
                    this.context, record);
            // 需要缓存广告时，只返回第一条广告（缓存结果为空时不返回）；不需要缓存时返回全部广告
            if (isNeedCacheAds && isFirst && !cacheResultIsEmpty) {
                adContentData.add(contentData);
                AdLogger.d(TAG, "return first rewardAd content: %s", contentData.i());
            } else if (!isNeedCacheAds) {
                adContentData.add(contentData);
            }

            // Non-v3 records get their video downloaded and join the batch insert in
            // parseResponse; v3 records go only to the dispatcher.
            if (!isVersion3(content.getApiVer())) {
                downloadVideo(metaData.getVideoInfo(), content.getContentId(), adId, content.getEventType(), isNeedCacheAds);
                records.add(record);
            } else {
                contentRecordDispatcher.dispatch(record,
                        record.getSlotId(), record.getContentId());
            }

            cacheResources(metaData);
            isFirst = false;
        }
        return adContentData;
    }

    /**
     * Only the icon is cached; null metadata or a null icon does nothing.
     */
    private void cacheResources(MetaData metaData) {
        if (metaData == null || metaData.getIcon() == null) {
            return;
        }
        CacheCleaner.cacheIcon(this.context, metaData.getIcon());
    }

    /**
     * When caching is on (isSync true), the download goes through TaskExecutor.execute, otherwise
     * through runOnIoThread. The same flag reaches startVideoDownload as isPreLoad, where it turns
     * off forced identification.
     */
    private void downloadVideo(VideoInfo videoInfo, String contentId,
                               String templateId, Integer eventType, boolean isSync) {
        if (videoInfo == null) {
            return;
        }
        if (isSync) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    startVideoDownload(videoInfo, contentId, templateId, eventType, isSync);
                }
            });
        } else {
            TaskExecutor.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    startVideoDownload(videoInfo, contentId, templateId, eventType, isSync);
                }
            });
        }
    }

    /**
     * 设置请求ID
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 广告内容请求监听回调，处理解析结果
     */
    @Override
    public void onAdContentResult(String slotId, AdContentRsp response) {
        // Network callback path: it passes no slot param and cacheResultIsEmpty false, so failures
        // are always reported to a listener, and with caching on the first valid content is
        // returned.
        parseResponse(slotId, response, null, false);
    }

    /**
     * 从缓存中获取广告
     */
    public boolean loadCachedAds(boolean isNeedCacheAds, String slotId, List<String> list, int mode, long downLoadedTime) {
        String posId = null;
        if (!CollectionUtils.isEmpty(list)) {
            // cacheAdId is set before the checks below, so even a call that returns false changes
            // the id that later reports carry.
            cacheAdId = list.get(0);
        }

        if (!isNeedCacheAds) {
            AdLogger.i(TAG, "Do not Need cache ad");
            return false;
        }

        if (CollectionUtils.isEmpty(list)) {
            AdLogger.i(TAG, "adIds is null");
            return false;
        }

        Map<String, List<AdContentData>> ret = new HashMap<>(4);
        // Each id is looked up on its own and ids with no cached record are skipped. posId ends up
        // as the value from the last hit.
        for (String adIds : list) {
            ContentRecord contentRecord = contentRecordCache.queryRecordByKey(slotId, mode, adIds, downLoadedTime);
            if (contentRecord != null) {
                AdLogger.i(TAG, "return cache content %s ", contentRecord.getContentId());
                AdContentData adContentData = AdContentData.a(context, contentRecord);
                List<AdContentData> adContentDatas = new ArrayList<>(4);
                posId = adContentData.Y();
                adContentDatas.add(adContentData);
                if (!CollectionUtils.isEmpty(adContentDatas)) {
                    ret.put(adIds, adContentDatas);
                }
            }
        }

        // 如果需要从缓存中读广告，且可以读到广告则直接广告加载成功
        if (this.adListener != null) {
            if (!ret.isEmpty()) {
                adListener.onAdsLoaded(ret);
                analysisReporter.reportPairFlags(slotId, posId,
                        mode, cacheAdId, 1, isNeedCacheAds, true);
                return true;
            }
        }
        return false;
    }


    /**
     * A content is valid with a non-empty id, a positive creative type, metadata, and server params
     * whose sign or extra is non-empty. v3 content stops there. Any other content needs a video, built from
     * VAST info when none is given, with positive c() and d() below 200 * 1024 * 1024 =
     * 209,715,200.
     */
    private boolean isValidAwardContent(Content content) {
        if (content == null
                || TextUtils.isEmpty(content.getContentId())
                || content.getCreativeType() <= 0) {
            return false;
        }

        MetaData metaData = content.getMetaData();
        if (metaData == null) {
            return false;
        }

        ParamFromServer paramFromServer =
                JsonUtils2.fromJson(content.getParamFromServer(),
                        ParamFromServer.class);
        if (paramFromServer == null || (TextUtils.isEmpty(paramFromServer.getSign())
                && TextUtils.isEmpty(paramFromServer.getExtra()))) {
            return false;
        }
        //v3单独处理
        if (isVersion3(content.getApiVer())) {
            AdLogger.i(TAG, "v3 data");
            return true;
        }

        VideoInfo videoInfo = metaData.getVideoInfo();
        String vastInfo = metaData.getVastInfo();
        // The VAST fill changes metaData in place, so the JSON is refreshed to keep the stored
        // copy in step with the filled video info.
        if (videoInfo == null && !TextUtils.isEmpty(vastInfo)) {
            AdLogger.i(TAG, "use vastInfo");
            VastInfoLoader.fill(metaData, VastInfoLoader.parse(metaData,
                    7, content.getVastVersion()), 7, false);
            content.setMetaDataJson(JsonUtils2.toJson(metaData));
            videoInfo = metaData.getVideoInfo();
        }

        return !(videoInfo == null || videoInfo.getVideoDuration() <= 0
                || videoInfo.getVideoFileSize() >= 200 * 1024 * 1024);
    }

    /**
     * A null version is treated as not v3.
     */
    private boolean isVersion3(Integer versionCode) {
        return versionCode != null
                && 3 == versionCode.intValue();
    }

    /**
     * Starts a download on the given instance directly, with no thread hand-off as in
     * downloadVideo.
     */
    public static void invokeDownload(AwardAdProcessor instance, VideoInfo videoInfo,
                                      String contentId, String templateId,
                                      Integer eventType, boolean isPreLoad) {
        instance.startVideoDownload(videoInfo, contentId, templateId, eventType, isPreLoad);
    }

    private void startVideoDownload(VideoInfo videoInfo, String contentId,
                                    String templateId, Integer eventType, boolean isPreLoad) {
        AdLogger.d(TAG, "download reward video:%s",
                LogMasker.mask(videoInfo.getVideoDownloadUrl()));
        boolean isForceIdentify = false;
        // Forced identification is used only for downloads that are not preloads and whose
        // download network value is 1.
        if (!isPreLoad && videoInfo.getDownloadNetwork() == 1) {
            isForceIdentify = true;
        }
        DownloadConfig downloadConfig;
        downloadConfig = new DownloadConfig(videoInfo.getVideoDownloadUrl(),
                videoInfo.getVideoFileSize(), videoInfo.getCheckSha256() == 0, videoInfo.getSha256(),
                null, isForceIdentify, 1, contentId,
                templateId, 7, false);
        downloadConfig.setResultCode(eventType);
        downloadConfig.setMode("insre");
        downloadManager.cacheVideo(downloadConfig);
    }

    /**
     * Within one call, parseResponse invokes one of these at most once; loadCachedAds only ever
     * invokes onAdsLoaded.
     */
    public interface AdLoadListener {
        /**
         * 广告加载完成
         *
         * @param ads slotId -> adContentData
         */
        void onAdsLoaded(Map<String, List<AdContentData>> ads);

        /**
         * 广告加载失败
         *
         * @param errorCode 错误码
         */
        void onAdFailed(int errorCode);
    }


}
