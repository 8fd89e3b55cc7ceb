/*
 * Turns a server ad response into ad objects and hands them to a ParseCallback, caching media
 * along the way. The listener callbacks first set flags and identifiers, then onAdContent runs
 * parseResponse. parseResponse builds a ContentRecord and AdContentData for each content of each
 * slot and sends it to SplashAdProcessor or dealAd. Ads that need no download wait are gathered
 * per slot, stored in one batch and delivered in one onAdsLoaded call. Video ads whose files must
 * be cached first are downloaded on an IO thread and delivered one at a time through dispatchAd or
 * counted as failed through reportFailure. completedCount and totalAdCount are shared across these
 * paths, so the ad or error that finishes the response carries the last flag.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Ad30;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ImageInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Template;
import com.huawei.openalliance.ad.ppskit.beans.metadata.VideoInfo;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigRequestHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.provider.FileProviderHelper;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceFetcher;
import com.huawei.openalliance.ad.ppskit.utils.AdRequestTracker;
import com.huawei.openalliance.ad.ppskit.utils.AppUtils;
import com.huawei.openalliance.ad.ppskit.utils.CacheCleaner;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.DirUtils;
import com.huawei.openalliance.ad.ppskit.utils.FileUtils;
import com.huawei.openalliance.ad.ppskit.utils.ImageLoader;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background tasks read completedCount and totalAdCount through the instance fields, so they use
 * whatever the latest parseResponse call assigned.
 */
public class NativeAdProcessor implements AdContentListener {

    private static final String TAG = "NativeAdProcessor";

    /**
     * Set through setClickable; when true, shouldDownloadVideo allows videos with cache mode 1 on
     * any network.
     */
    private boolean autoCacheEnabled = false;

    /**
     * Set through setVisible. When true, video ads go into the batch at once with video caching
     * flagged on the ad; when false they are held back until cacheVideoAsync has downloaded their
     * media.
     */
    private boolean videoCacheEnabled = false;

    /**
     * Set through setMuted. When true, shouldDownloadVideo always agrees, and cacheVideoAndCover
     * downloads the video file even when its cache mode is not 1.
     */
    private boolean directCacheVideo = false;

    private Context appContext;

    private ConfigSpHandler configHandler;

    private int sequence = 0;

    /**
     * Set by onMessage and passed to ContentRecordFactory alongside each Ad30's own slot id.
     */
    private String slotId;

    /**
     * Set by onCode and defaults to 3; used for common info, request tracking and record creation.
     */
    private int adStyle = 3;

    /**
     * checkCacheExpiry deletes expired files below this directory.
     */
    private String materialDir;

    private ParseCallback resultCallback;

    private boolean requireContent = false;

    /**
     * When false, dealImage keeps only the first image of each ad.
     */
    private boolean allImages = false;

    private AdContentRsp adContentRsp;

    /**
     * Counts contents whose handling has finished, whether delivered, failed or skipped. It is
     * replaced on every parseResponse call and incremented from background threads, hence atomic.
     */
    private AtomicInteger completedCount;

    /**
     * Number of contents in the response, null entries included; when completedCount reaches it,
     * the matching ad or error is marked last.
     */
    private int totalAdCount = 0;

    private ContentDao contentRecordManager;

    @Override
    public void onMessage(String msg) {
        slotId = msg;
    }

    @Override
    public void onCode(int rspStyle) {
        adStyle = rspStyle;
    }

    public int getSequence() {
        return sequence;
    }

    public NativeAdProcessor(Context context, ParseCallback callback) {
        appContext = context.getApplicationContext();
        resultCallback = callback;
        contentPolicyHandler = ConfigRequestHandler.getInstance(context);
        configHandler = ConfigSpHandler.getInstance(context);
        contentRecordManager = ContentRecordDbHandler.getInstance(context);
        materialDir = DirUtils.getCanonicalPath(ContextUtils.getDataDir(context)) + File.separator
                + "pps" + File.separator + "material" + File.separator;
    }

    @Override
    public void onAdContent(String webContent, AdContentRsp contentRsp, long postTime) {
        this.adContentRsp = contentRsp;
        // The web content string is passed on as the request id used for records and request
        // tracking.
        parseResponse(webContent, postTime);
    }

    @Override
    public void setMuted(boolean muted) {
        directCacheVideo = muted;
    }

    @Override
    public void setVisible(boolean visible) {
        videoCacheEnabled = visible;
    }

    @Override
    public void setClickable(boolean clickable) {
        autoCacheEnabled = clickable;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRequireContent(boolean requireContent) {
        this.requireContent = requireContent;
    }

    public void setAllImages(boolean allImages) {
        this.allImages = allImages;
    }

    private void parseResponse(String requestId, long postTime) {
        AdLogger.info(TAG, "parser");
        // Error 499 with isLast true ends the request when no response object was given.
        if (adContentRsp == null) {
            resultCallback.onError(499, true);
            return;
        }
        List<String> emptyAdTypes = adContentRsp.getEmptyAdTypes();
        if (emptyAdTypes != null && !emptyAdTypes.isEmpty()) {
            // Empty ad types are forwarded before any ad is parsed and are also included in the
            // tracking report below.
            resultCallback.onSources(emptyAdTypes);
        }
        AdRequestTracker.report(appContext, adStyle, adContentRsp.getEmptyAdTypes(),
                requestId);
        List<Ad30> ad30List = adContentRsp.getAd30List();
        // A response with no slots ends with error 700 before templates are saved.
        if (CollectionUtils.isEmpty(ad30List)) {
            resultCallback.onError(700, true);
            return;
        }
        saveTemplates(adContentRsp.getTemplates());
        boolean hasValidAd = false;
        Map<String, List<AdContentData>> resultAdMap =
                new HashMap<>(0);
        ArrayList<ContentRecord> cacheAdList = new ArrayList<>();
        // One key is fetched per response and set on every record built below.
        byte[] salt = AppUtils.getEncryptionKey(appContext);
        // Computed before the loop so that background tasks started inside it already compare
        // against the full total.
        totalAdCount = countContents(ad30List);
        completedCount = new AtomicInteger(0);
        for (Ad30 ad30 : ad30List) {
            String newConfigId = ad30.getSlotId();
            int retCode = ad30.getRetCode();
            String backupTag = ad30.getBackupTag();
            String cacheKey = ad30.getCacheKey();
            // A non-200 code is only logged; the slot's contents are still processed.
            if (200 != retCode) {
                AdLogger.info(TAG, "ad failed, retcode30: %s, "
                        + "slotId: %s.", retCode, newConfigId);
            }
            List<Content> contentList = ad30.getContents();
            // Skipping an empty slot needs no counter change, since countContents added nothing
            // for it.
            if (CollectionUtils.isEmpty(contentList)) {
                AdLogger.info(TAG, "parser, contents is empty");
                continue;
            }
            ArrayList<AdContentData> adList =
                    new ArrayList<>(4);
            for (Content content : contentList) {
                // Each content dropped here counts as completed, so the last flag can still be
                // reached.
                if (content == null) {
                    AdLogger.info(TAG, "parser, content is null");
                    completedCount.getAndIncrement();
                    continue;
                }
                // Common info is merged into the content before its metadata is checked.
                content.applyCommonInfo(adContentRsp.getCommonInfo(), adStyle);
                if (null == content.getMetaData()) {
                    AdLogger.info(TAG, "parser, metaData is null");
                    completedCount.getAndIncrement();
                    continue;
                }
                ContentRecord record = createRecord(requestId, newConfigId,
                        content, cacheKey);
                if (record != null) {
                    record.setEncryptionKey(salt);
                    record.setCtrlInfo(adContentRsp.getCtrlInfo());
                    record.setClientConfig(adContentRsp.getClientConfig());
                    record.setExtraConfig(adContentRsp.getExtraConfig());
                    record.setContentPolicy(adContentRsp.getContentPolicy());
                    record.setAbilityInfo(adContentRsp.getAbilityInfo());
                    record.setRequestSource(adContentRsp.getRequestSource());
                    record.setUniqueId(UUID.randomUUID().toString());
                }
                AdContentData adContent = AdContentData
                        .create(appContext, record);
                if (adContent != null) {
                    adContent.setBackupTag(backupTag);
                }
                // AdContentData is created even when the record is null; both must exist for the
                // content to go on, otherwise it counts as completed.
                if (null == adContent || null == record) {
                    completedCount.getAndIncrement();
                    continue;
                }
                boolean result = false;
                // Process type 3 goes to SplashAdProcessor, which receives the shared counter and
                // total; every other type goes through dealAd.
                if (record.getProcessType() != 3) {
                    result = dealAd(newConfigId, postTime, adList, cacheAdList,
                            adContent, record);
                } else {
                    SplashAdProcessor splashAdProcessor =
                            new SplashAdProcessor(appContext,
                                    videoCacheEnabled, directCacheVideo,
                                    autoCacheEnabled, completedCount, totalAdCount);
                    result = splashAdProcessor.process(newConfigId, postTime, adList,
                            adContent, record, resultCallback);
                }
                // A true result means an ad will arrive later from a background task, which keeps
                // the final error 700 from being sent.
                if (result) {
                    hasValidAd = true;
                }
            }
            // adList holds only ads accepted synchronously; addAds also adds their number to
            // completedCount.
            if (!adList.isEmpty()) {
                addAds(resultAdMap, newConfigId, adList);
            }
        }
        // Records for the batch are stored in one call after all slots; records of
        // background-cached ads are inserted separately by dispatchAd.
        contentRecordManager.insertAll(cacheAdList);
        if (resultAdMap.isEmpty()) {
            AdLogger.info(TAG,
                    "parser, nativeAdsMap is empty");
            // Example: one slot whose only video ad is being cached in the background leaves the
            // map empty but hasValidAd true, so no error is sent here and dispatchAd or
            // reportFailure reports later.
            if (!hasValidAd) {
                resultCallback.onError(700, true);
            }
        } else {
            resultCallback.onAdsLoaded(resultAdMap);
        }
    }

    /**
     * Sums the contents of all slots, null entries included; slots with 2, 0 and 3 contents give
     * 5.
     */
    private int countContents(List<Ad30> ad30List) {
        if (CollectionUtils.isEmpty(ad30List)) {
            return 0;
        }
        int totalContent = 0;
        for (Ad30 ad30 : ad30List) {
            List<Content> contents = ad30.getContents();
            if (!CollectionUtils.isEmpty(contents)) {
                totalContent += contents.size();
            }
        }
        return totalContent;
    }

    /**
     * Templates from the response are stored before any ad is built.
     */
    private void saveTemplates(List<Template> templateList) {
        TemplateRecordStore recordStore = new TemplateRecordStore(appContext);
        recordStore.saveTemplates(templateList);
    }

    /**
     * Trims the image list, serializes the metadata into both the record and the ad, and queues
     * both for the batch insert and delivery. With allImages false and imageInfos [a, b, c], only
     * a is kept; an empty or null list leaves the ad with an empty list, even when hasImages
     * passed because of source images.
     */
    private void dealImage(String slotId, AdContentData adContent,
                           ArrayList<AdContentData> adList, ArrayList<ContentRecord> cacheAdList,
                           ContentRecord record) {
        AdLogger.info(TAG, "dealImage, adId:" + slotId);
        MetaData data = adContent.getMetaData();
        List<ImageInfo> images;
        if (allImages) {
            images = data.getImageInfos();
        } else {
            images = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data.getImageInfos())) {
                images.add(data.getImageInfos().get(0));
            }
        }
        data.setImageInfos(images);
        // The JSON is written after trimming, so the stored record matches the delivered ad.
        record.setMetaDataJson(JsonUtils2.toJson(data));
        adContent.setMetaDataJson(record.getMetaDataJson());
        cacheAdList.add(record);
        adList.add(adContent);
    }

    /**
     * The ad is in neither the batch map nor the batch insert, so this task either delivers it
     * alone through dispatchAd or counts it as failed.
     */
    private void cacheVideoAsync(String slotId, AdContentData adContent,
                                 long postTime, ContentRecord record) {
        AdLogger.info(TAG, "dealVideo, adId: %s, directCacheVideo: %s",
                slotId, directCacheVideo);
        TaskExecutor.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                MetaData data = adContent.getMetaData();
                VideoInfo video = getVideoInfo(data);
                ImageInfo cover = getCoverImage(data);
                // checkCacheMode already reports the failure when it returns false, so only a
                // failed download calls reportFailure here.
                if (checkCacheMode(record, video, cover)) {
                    if (cacheVideoAndCover(data, postTime, record, video,
                            cover)) {
                        dispatchAd(data, record, adContent, slotId);
                    } else {
                        reportFailure();
                    }
                }
            }
        });
    }

    /**
     * Returns true when the ad is delivered later, after its video has been cached in the background.
     */
    private boolean dealAd(String slotId, long postTime,
                           ArrayList<AdContentData> adList, ArrayList<ContentRecord> cacheAdList,
                           AdContentData adContent, ContentRecord record) {
        // Starts true for the background path; every branch that puts the ad into the current
        // batch sets it to false.
        boolean hasCachedOrDiscardVideo = true;
        boolean hasVideo = hasVideo(adContent);
        if (videoCacheEnabled && hasVideo) {
            adContent.setVideoCacheEnabled(true);
        }
        cacheAdIcon(adContent);
        adContent.setSourceType(10);
        // With videoCacheEnabled off, a video ad is held back and cached first; with it on, the ad
        // joins the batch right away.
        if (!videoCacheEnabled && hasVideo) {
            cacheVideoAsync(slotId, adContent, postTime, record);
        } else {
            // Ads without video but with images are trimmed by dealImage; ads with neither, or
            // with video while videoCacheEnabled is on, are added unchanged.
            if (!hasVideo && hasImages(adContent)) {
                dealImage(slotId, adContent, adList, cacheAdList, record);
            } else {
                AdLogger.info(TAG, "parser, add nativeAd");
                record.setMetaDataJson(JsonUtils2.toJson(adContent.getMetaData()));
                adContent.setMetaDataJson(record.getMetaDataJson());
                cacheAdList.add(record);
                adList.add(adContent);
                // The ad is already delivered; this task only downloads its media and stores the
                // record again with the new paths on success.
                if (directCacheVideo && hasVideo) {
                    TaskExecutor.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            MetaData data = adContent.getMetaData();
                            VideoInfo video = getVideoInfo(data);
                            ImageInfo cover = getCoverImage(data);
                            // directCacheVideo is true here, so shouldDownloadVideo returns true
                            // and only a missing video or cover skips the download.
                            if (video != null && cover != null
                                    && (1 != video.getVideoCacheMode() || shouldDownloadVideo(video))) {
                                if (cacheVideoAndCover(data, postTime, record,
                                        video, cover)) {
                                    contentRecordManager.insert(record);
                                    AdLogger.debug(TAG, "directCacheVideo success");
                                }
                            }
                        }
                    });
                }
            }
            hasCachedOrDiscardVideo = false;
        }
        return hasCachedOrDiscardVideo;
    }

    /**
     * Downloads the cover and, when needed, the video, puts local paths in their URLs where they
     * resolve, and writes them back into the metadata. It returns false when a download fails, and
     * the cover is always fetched first.
     */
    private boolean cacheVideoAndCover(MetaData data, long postTime,
                                       ContentRecord record, VideoInfo video, ImageInfo cover) {
        String errMsg = null;
        // Expired material is cleared before new files are added.
        checkCacheExpiry();
        // Runs once and serves as a breakable block. Every path either returns true or breaks to
        // the shared failure log below; the caller decides whether the failure is reported.
        while (true) {
            List<ImageInfo> coverList = data.getImageInfos();
            // The remote URL is kept as the original before it may be replaced by a local path.
            cover.setOriginalUrl(cover.getUrl());
            SourceFetcher coverFetcher = downloadImage(cover, record, postTime);
            if (null == coverFetcher
                    || StringUtils2.isEmpty(coverFetcher.getFilePath())) {
                errMsg = "dealVideo, download cover failed!";
                break;
            }
            // When neither cache store reports the file, the remote URL stays in place.
            String localCoverPath = getLocalFilePath(coverFetcher.getFilePath());
            if (!StringUtils2.isEmpty(localCoverPath)) {
                cover.setUrl(localCoverPath);
            }
            fillImageSize(cover, coverFetcher.getFilePath());
            // Videos with a cache mode other than 1 only need their cover unless directCacheVideo
            // forces the video download as well.
            if (1 != video.getVideoCacheMode()
                    && !directCacheVideo) {
                data.setVideoInfo(video);
                coverList.set(0, cover);
                data.setImageInfos(coverList);
                return true;
            }
            AdLogger.debug(TAG, "cacheVideo.");
            SourceParam param = new SourceParam();
            param.setContentRecord(record);
            param.setUrl(video.getVideoDownloadUrl());
            // 209715200 bytes is 200 MB, four times the image limit in downloadImage.
            param.setSizeLimit(209715200L);
            param.setSha256(video.getSha256());
            // Hash checking is requested when the server's check flag is 0.
            param.setCheckSha256(video.getCheckSha256() == 0);
            param.setCacheType("material");
            param.setVideo(true);
            param.setRequestTime(Long.valueOf(postTime));
            param.setCacheable(true);
            SourceFetcher videoFetch = SourceFetcher.fetch(param);
            if (null == videoFetch || StringUtils2.isEmpty(videoFetch.getFilePath())) {
                errMsg = "dealVideo, download video failed!";
                break;
            }
            String videoUrl = videoFetch.getFilePath();
            String localVideoFilePath = getLocalFilePath(videoUrl);
            if (!StringUtils2.isEmpty(localVideoFilePath)) {
                video.setVideoDownloadUrl(localVideoFilePath);
            }
            // The record keeps the fetched file path, while the metadata gets the resolved local
            // path when one exists.
            record.setVideoFilePath(videoUrl);
            data.setVideoInfo(video);
            coverList.set(0, cover);
            data.setImageInfos(coverList);
            return true;
        }
        AdLogger.warn(TAG, errMsg);
        return false;
    }

    /**
     * Fetches an image into the material cache with a 52428800-byte (50 MB) limit and the same
     * hash rule as videos.
     */
    private SourceFetcher downloadImage(ImageInfo cover,
                                        ContentRecord record, long postTime) {
        SourceParam param = new SourceParam();
        param.setContentRecord(record);
        param.setUrl(cover.getUrl());
        param.setSizeLimit(52428800L);
        param.setSha256(cover.getSha256());
        param.setCheckSha256(cover.getCheckSha256() == 0);
        param.setCacheType("material");
        param.setRequestTime(Long.valueOf(postTime));
        param.setCacheable(true);
        return SourceFetcher.fetch(param);
    }

    /**
     * Fills missing dimensions from the downloaded file; existing positive sizes are kept, and a
     * file whose size reads as zero leaves them unchanged. Width 0 and height 300 with a 640x360
     * file become 640x360.
     */
    private void fillImageSize(ImageInfo cover, String file) {
        if (cover.getWidth() <= 0 || cover.getHeight() <= 0) {
            Rect bitmapRect = ImageLoader.getImageSize(file);
            int imageWidth = bitmapRect.width();
            int imageHeight = bitmapRect.height();
            if (imageWidth > 0 && imageHeight > 0) {
                cover.setWidth(imageWidth);
                cover.setHeight(imageHeight);
            }
        }
    }

    /**
     * Looks the path up in the normal store first and the tplate store second, and returns the
     * provider path of the first hit or null.
     */
    private String getLocalFilePath(String info) {
        String localFilePath = null;
        if (CacheStoreFactory.getCacheStore(appContext, "normal").isFileCached(appContext, info)) {
            localFilePath = FileProviderHelper.PathResolver.resolve(appContext, info, "normal");
        } else if (CacheStoreFactory.getCacheStore(appContext, "tplate").isFileCached(appContext, info)) {
            localFilePath = FileProviderHelper.PathResolver.resolve(appContext, info, "tplate");
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "realLocalFilePath: %s ", localFilePath);
        }
        return localFilePath;
    }

    /**
     * Icons are cached for every ad passed to dealAd, whatever its media type.
     */
    private void cacheAdIcon(AdContentData adInfo) {
        if (null != adInfo && null != adInfo.getMetaData() &&
                null != adInfo.getMetaData().getIcon()) {
            CacheCleaner.cacheIcon(appContext, adInfo.getMetaData().getIcon());
        }
    }

    // At most once a day, delete material files older than seven days.
    private void checkCacheExpiry() {
        // 86400000 ms is one day and 604800000 ms is seven days. The clean time is saved before
        // deleting, so any call within the next day skips deletion even if this one finds nothing.
        if ((configHandler.getLastCleanTime() + 86400000L) <
                ReceiverUtils.currentTimeMillis()) {
            configHandler.setLastCleanTime(ReceiverUtils.currentTimeMillis());
            FileUtils.deleteExpiredFiles(materialDir,
                    604800000L);
        }
    }

    /**
     * Counts one more content as done and reports error -10; isLast is true only when this failure
     * completes the response, as for the third of three contents.
     */
    private void reportFailure() {
        int done = completedCount.incrementAndGet();
        resultCallback.onError(-10,
                done == totalAdCount);
    }

    /**
     * Decides on the IO thread whether the video may be cached now. Every false result has already
     * reported a failure, so callers must not report again.
     */
    private boolean checkCacheMode(ContentRecord record, VideoInfo video, ImageInfo cover) {
        if (video == null || cover == null || record == null) {
            reportFailure();
            return false;
        }
        // Cache modes other than 1 are always allowed; mode 1 depends on the network rules in
        // shouldDownloadVideo.
        if (1 != video.getVideoCacheMode()) {
            return true;
        }
        if (shouldDownloadVideo(video)) {
            return true;
        }
        AdLogger.warn(TAG,
                "cache mode video is only allowed to download in network %d",
                video.getDownloadNetwork());
        // When a mode-1 video is refused, the missed cache is reported on a worker thread before
        // the failure.
        TaskExecutor.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                new AnalysisReporter(appContext).reportVideoNotCached(record);
            }
        });
        reportFailure();
        return false;
    }

    /**
     * Returns true when either caching flag is set, when the video allows any network (1), or when
     * it allows Wi-Fi only (0) and Wi-Fi is connected; any other network value is refused.
     */
    private boolean shouldDownloadVideo(VideoInfo video) {
        if (autoCacheEnabled || directCacheVideo) {
            return true;
        }
        if (video.getDownloadNetwork() == 1) {
            return true;
        }
        return 0 == video.getDownloadNetwork()
                && NetworkUtils2.isWifiConnected(appContext);
    }

    /**
     * Adds a slot's synchronous ads to the result map, appending when the slot id already has a
     * list. A null map, empty slot id or empty list adds nothing and leaves completedCount
     * unchanged.
     */
    private void addAds(Map<String, List<AdContentData>> resultAdMap,
                        String newConfigId, List<AdContentData> adList) {
        if (resultAdMap == null) {
            return;
        }
        if (TextUtils.isEmpty(newConfigId)) {
            return;
        }
        if (adList == null || adList.isEmpty()) {
            return;
        }
        List<AdContentData> adContentList = resultAdMap.get(newConfigId);
        int hasRead = adList.size();
        // Example: total 4, one null content already counted, and an adList of 3 gives 1+3=4, so
        // the third ad is flagged last.
        if (totalAdCount == completedCount.addAndGet(hasRead)) {
            adList.get(hasRead - 1).setLastAd(true);
        }
        if (adContentList != null) {
            adContentList.addAll(adList);
        } else {
            // The list itself is stored, so later appends for the same slot id go into this list.
            resultAdMap.put(newConfigId, adList);
        }
    }

    /**
     * Stores a background-cached ad and delivers it alone in a new one-entry map, so onAdsLoaded
     * can be called several times per response and from an IO thread.
     */
    private void dispatchAd(MetaData data, ContentRecord record,
                            AdContentData adContent, String slotId) {
        record.setMetaDataJson(JsonUtils2.toJson(data));
        adContent.setMetaDataJson(record.getMetaDataJson());
        contentRecordManager.insert(record);
        Map<String, List<AdContentData>> resultAdMap =
                new HashMap<>();
        List<AdContentData> adList = new ArrayList<>(1);
        // The counter is incremented first, and the ad is last if that reaches the total.
        adContent.setLastAd((totalAdCount == completedCount.incrementAndGet()));
        adList.add(adContent);
        resultAdMap.put(slotId, adList);
        resultCallback.onAdsLoaded(resultAdMap);
    }

    private boolean hasVideo(AdContentData adInfo) {
        MetaData data = adInfo.getMetaData();
        if (data == null) {
            return false;
        }
        return data.getVideoInfo() != null;
    }

    private VideoInfo getVideoInfo(MetaData data) {
        return data != null ? data.getVideoInfo() : null;
    }

    /**
     * The first image serves as the video cover; null when there is none.
     */
    private ImageInfo getCoverImage(MetaData data) {
        List<ImageInfo> images = data != null ? data.getImageInfos() : null;
        return !CollectionUtils.isEmpty(images) ? images.get(0) : null;
    }

    /**
     * Source images count here too, while dealImage works only on imageInfos.
     */
    private boolean hasImages(AdContentData adInfo) {
        MetaData data = adInfo.getMetaData();
        if (data == null) {
            return false;
        }
        List<ImageInfo> images = data.getImageInfos();
        List<ImageInfo> srcImages = data.getSrcImages();
        return !CollectionUtils.isEmpty(images)
                || !CollectionUtils.isEmpty(srcImages);
    }

    /**
     * Passes both the slot id from onMessage and the Ad30's slot id, with the Ad30 cache key as
     * the tag.
     */
    private ContentRecord createRecord(String requestId, String slotId,
                                       Content content, String tag) {
        return ContentRecordFactory
                .create(requestId, this.slotId, slotId, content,
                        adStyle, tag);
    }

    private ConfigRequestHandler contentPolicyHandler;

    /**
     * Receives the results of parseResponse. onAdsLoaded may be called once for the batch and once
     * per background-cached ad. isLast in onError is true for whole-response errors and for the
     * failure that completes the count.
     */
    public interface ParseCallback {
        void onAdsLoaded(Map<String, List<AdContentData>> resultAdMap);

        void onSources(List<String> sources);

        void onError(int errorCode, boolean isLast);
    }

}
