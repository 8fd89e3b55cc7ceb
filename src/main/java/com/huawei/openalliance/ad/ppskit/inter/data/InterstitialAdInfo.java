/*
 * Wraps one stored interstitial ad record for the display layer: the constructor turns the
 * ContentRecord into AdContentData and stamps it with this object's random instance id, and almost
 * every getter then reads through contentData to its MetaData, returning a fixed fallback when
 * either is missing. Text, image, url, duration, source and app fields are read on first use and
 * kept in fields, so later calls skip the metadata. Display state such as clicked, closed,
 * skipped, ready, forced mute and video completion sits in plain fields set by callers, and
 * isMuted combines a server switch, the video configuration and an audio default. Equality and
 * hashing go by content id.
 */
package com.huawei.openalliance.ad.ppskit.inter.data;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.CacheKeyUtils;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.AdSource;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.CtrlExt;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.linked.sync.VideoConfiguration;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 插屏广告数据信息
 */
public class InterstitialAdInfo {

    /**
     * Log tag for the server-switch message in isMuted.
     */
    private static final String TAG = "InterstitialAd";

    private static final int INVALID_VALUE = -1;

    private String appName;

    private String brandName;

    private List<AdSource> adSources;

    private String adSlotId;

    protected AdContentData contentData;

    private String adDescription;

    private String iconUrl;

    private List<ImageInfo> images;

    /**
     * A negative value means not yet read; getDuration keeps asking the metadata while it stays
     * below zero.
     */
    private long duration = -1L;

    private String clickUrl;

    private String deepLink;

    private VideoInfo videoInfo;

    private AppInfo appInfo;

    private String placementId;

    private boolean clicked = false;

    private boolean closed = false;

    private boolean skipped = false;

    private boolean forceMute = false;

    private boolean ready = false;

    /**
     * Starts as true, so with no server switch and no video configuration isMuted returns true
     * until a caller sets this.
     */
    private boolean audioEnabled = true;

    private boolean videoCompleted;

    /**
     * When set, its mute setting wins over audioEnabled in isMuted.
     */
    private VideoConfiguration videoConfig;

    /**
     * Source of contentData, built in the constructor and again in loadContentData, and of the
     * first-choice AppInfo in getAppInfo.
     */
    private ContentRecord contentRecord;

    /**
     * A random UUID made once per object; it is passed to each contentData built here and to any
     * AppInfo built from metadata, so all of them are given the same id.
     */
    protected final String instanceId = UUID.randomUUID().toString();

    /**
     * Converts metadata image beans into this package's ImageInfo wrappers, one for one and in the
     * same order. A null or empty input gives a new empty list, never null, so callers can iterate
     * the result without a check.
     */
    public static List<ImageInfo> toImageInfoList(List<com.huawei.openalliance.ad.ppskit.beans.metadata.ImageInfo>
            nativeImgs) {
        List<ImageInfo> imgInfos = new ArrayList<>();
        if (nativeImgs == null || nativeImgs.isEmpty()) {
            return imgInfos;
        }
        for (com.huawei.openalliance.ad.ppskit.beans.metadata.ImageInfo img : nativeImgs) {
            imgInfos.add(new ImageInfo(img));
        }
        return imgInfos;
    }

    /**
     * 设置视频是否静音
     *
     * @param muted 静音状态
     */
    public void setVideoMuted(boolean muted) {
        // Writes straight through to contentData and does nothing when there is none; the
        // forceMute, audioEnabled and videoConfig fields that isMuted reads are left unchanged.
        if (contentData != null) {
            contentData.setVideoMuted(muted);
        }
    }

    /**
     * 获取app名称
     *
     * @return app名称
     */
    public String getAppName() {
        // Read once from the metadata and kept; while the field is still null, for example because
        // there was no metadata, each call tries the metadata again. getAdDescription, getIconUrl,
        // getBrandName and the other cached getters follow the same pattern.
        if (appName == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                appName = StringUtils2.normalize(metaData.getAppName());
            }
        }
        return appName;
    }

    /**
     * 获取广告id
     *
     * @return 广告id
     */
    public String getContentId() {
        if (contentData != null) {
            return contentData.getContentId();
        }
        return null;
    }

    /**
     * 获取广告控制扩展信息
     *
     * @return 控制扩展信息
     */
    public CtrlExt getCtrlExt() {
        if (contentData != null) {
            return contentData.getCtrlExt();
        }
        return null;
    }

    /**
     * 获取广告位id
     *
     * @return 广告位id
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * 获取广告模板样式ID
     */
    public String getTemplateType() {
        MetaData metaData = getMetaData();
        // Unlike the cached getters, this reads the metadata on every call; "2" is the fallback
        // when there is none.
        return metaData != null ? metaData.getTemplateId() : "2";
    }

    /**
     * 获取广告模式
     */
    public int getAdMode() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.getAdMode() : 2;
    }

    /**
     * 是否是视频广告
     *
     * @return 是否是视频广告
     */
    public boolean isVideoAd() {
        if (contentData != null) {
            return contentData.isVideoAd();
        }
        return false;
    }

    /**
     * Rebuilds contentData from the stored record and gives it the same instanceId as before, so
     * the id stays matched across rebuilds. Values already cached in fields such as appName or
     * images are kept from the earlier content. If create gives null, every contentData-based
     * getter falls back to its default.
     */
    public void loadContentData(Context context) {
        this.contentData = AdContentData.create(context, contentRecord);
        if (contentData != null) {
            contentData.setInstanceId(instanceId);
        }
    }

    /**
     * 设置广告是否点击过
     *
     * @param clicked 是否点击过
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * 设置广告是是否已关闭
     *
     * @param closed 是否已关闭
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * 设置广告是否被跳过
     *
     * @param skipped 是否被跳过
     */
    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * 设置广告是否要静音
     *
     * @param forceMute 是否静音
     */
    public void setForceMute(boolean forceMute) {
        this.forceMute = forceMute;
    }

    /**
     * 设置无视频配置时的默认静音状态
     *
     * @param enabled 是否启用
     */
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void setVideoCompleted(boolean completed) {
        this.videoCompleted = completed;
    }

    /**
     * 设置视频配置
     *
     * @param config 视频配置
     */
    public void setVideoConfig(VideoConfiguration config) {
        this.videoConfig = config;
    }

    /**
     * 设置广告物料是否准备就绪
     *
     * @param ready 物料是否准备就绪
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 判断广告物料是否准备就绪
     *
     * @return true表示物料准备就绪
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param contentRecord 广告记录
     * @param placementId   广告位id
     */
    public InterstitialAdInfo(final Context context, final ContentRecord contentRecord, String placementId) {
        // The record is kept so getAppInfo and loadContentData can read it later; contentData may
        // come back null, which the null checks in the getters allow for.
        this.contentRecord = contentRecord;
        this.contentData = AdContentData.create(context, contentRecord);
        this.placementId = placementId;
        if (contentData != null) {
            contentData.setInstanceId(instanceId);
        }
    }

    /** Takes the app info the record carries now, in place of any taken before. */
    public void loadAppInfo(Context context) {
        // Clearing the cache first makes getAppInfo look again, first at the record and then at
        // the metadata.
        appInfo = null;
        getAppInfo();
    }

    /**
     * 获取应用信息
     *
     * @return 应用信息
     */
    public AppInfo getAppInfo() {
        // The record's own AppInfo is the first choice and is returned as is. Only when it has
        // none is a new AppInfo built from the metadata's ApkInfo, filled with the package name,
        // this object's instance id and the app extra. With neither source the field stays null
        // and the next call tries again.
        if (appInfo == null) {
            if (contentRecord != null) {
                appInfo = contentRecord.getAppInfo();
            }
            if (appInfo != null) {
                return appInfo;
            }
            MetaData metaData = getMetaData();
            if (metaData != null) {
                ApkInfo apkInfo = metaData.getApkInfo();
                if (apkInfo != null) {
                    AppInfo info = new AppInfo(apkInfo);
                    info.setPackageName(getPackageName());
                    info.setInstanceId(getInstanceId());
                    info.setAppExtra(metaData.getAppExtra());
                    appInfo = info;
                }
            }
        }
        return appInfo;
    }

    /**
     * 获取广告support创意类型
     */
    public List<Integer> getFormats() {
        if (contentData != null) {
            return contentData.getFormats();
        }
        return null;
    }

    /**
     * 判断广告是否被点击过
     *
     * @return true表示广告被点击过
     */
    public boolean isClicked() {
        return clicked;
    }

    /**
     * 判断广告是否被关闭了
     *
     * @return true表示广告被关闭过
     */
    public boolean isClosed() {
        return closed;
    }


    /**
     * 判断广告是否被跳过
     *
     * @return true表示广告被跳过
     */
    public boolean isSkipped() {
        return skipped;
    }

    /**
     * 获取视频元素
     *
     * @return 视频元素对象
     */
    public VideoInfo getVideoInfo() {
        // The wrapper is built whenever metadata exists, whatever the metadata's own video info
        // holds, so from then on this no longer returns null.
        if (videoInfo == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                videoInfo = new VideoInfo(metaData.getVideoInfo());
            }
        }
        return videoInfo;
    }

    /**
     * 获取播放模式
     */
    public int getPlayMode() {
        // Reads contentData on every call; 2 is the fallback when there is none.
        return contentData != null ? contentData.getPlayMode() : 2;
    }

    /**
     * 获取广告主信息
     *
     * @return 广告主信息
     */
    public String getAdvertiser() {
        if (contentData != null) {
            return StringUtils2.normalize(contentData.getAdvertiser());
        }
        return null;
    }

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    public String getAdType() {
        if (contentData != null) {
            // String.valueOf of contentData's numeric type, so a type of 7 becomes "7"; isMuted
            // passes this string, or null without contentData, to the server-switch check.
            return String.valueOf(contentData.getAdType());
        }
        return null;
    }

    /**
     * 获取广告创意类型
     */

    public String getCreativeType() {
        if (contentData != null) {
            return contentData.getCreativeType();
        }
        // "3" is the fallback creative type when there is no contentData.
        return "3";
    }

    /**
     * 获取广告描述信息
     *
     * @return 广告描述信息
     */
    public String getAdDescription() {
        if (adDescription == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                adDescription = StringUtils2.normalize(metaData.getDescription());
            }
        }
        return adDescription;
    }

    /**
     * 获取icon地址
     *
     * @return icon地址
     */
    public String getIconUrl() {
        if (iconUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                iconUrl = StringUtils2.normalize(metaData.getIconUrl());
            }
        }
        return iconUrl;
    }

    /**
     * 获取图片信息
     *
     * @return 图片信息
     */
    public List<ImageInfo> getImages() {
        if (images == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                images = toImageInfoList(metaData.getImageInfos());
            }
        }
        return images;
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public long getDuration() {
        // Example: with metadata giving 15000, the first call stores 15000 and later calls return
        // it without reading the metadata; a negative value from the metadata is stored but read
        // again next time, and with no metadata the call returns -1.
        if (duration < 0L) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                duration = metaData.getDuration();
            }
        }
        return duration;
    }

    /**
     * 判断广告是否被强制静音了
     *
     * @return true表示广告被强制静音了
     */
    public boolean isForceMute() {
        return forceMute;
    }


    /**
     * 获取点击跳转的url
     *
     * @return 点击跳转的url
     */
    public String getClickUrl() {
        if (clickUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                // Unlike the text getters, the url is cached exactly as the metadata gives it,
                // without normalizing.
                clickUrl = metaData.getClickUrl();
            }
        }
        return clickUrl;
    }

    /**
     * Cached like getClickUrl, also without normalizing.
     */
    public String getDeepLink() {
        if (deepLink == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                deepLink = metaData.getDeepLink();
            }
        }
        return deepLink;
    }

    /**
     * 获取广告play模式
     */
    public int getPlayStyle() {
        // The play style is a boxed value: a null one, or no contentData, gives 0.
        return (contentData != null && contentData.getPlayStyle() != null) ? contentData.getPlayStyle() : 0;
    }

    /**
     * 判断是否静音：服务端开关优先，其次视频配置，最后默认状态
     */
    public boolean isMuted() {
        // Order of checks: a server switch for this ad type always mutes; otherwise the video
        // configuration decides; otherwise the audioEnabled field is returned as is. Example: no
        // switch, no configuration and the starting audioEnabled of true give true.
        if (CacheKeyUtils.isServerSwitchFirst(getAdType())) {
            AdLogger.info(TAG, "server switch first, mute.");
            return true;
        }
        return videoConfig != null ? videoConfig.isMuted() : audioEnabled;
    }

    public boolean isVideoCompleted() {
        return videoCompleted;
    }

    public VideoConfiguration getVideoConfig() {
        return videoConfig;
    }

    public ContentRecord getContentRecord() {
        return contentRecord;
    }

    /**
     * Two wrappers of the same content id are equal even when their instance ids and flags differ;
     * hashCode uses the same id, so the pair stays consistent in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test also turns away null.
        if (!(obj instanceof InterstitialAdInfo)) {
            return false;
        }

        // The same instance counts as equal before the content ids are compared.
        if (obj == this) {
            return true;
        }

        String contentId =
                getContentId();
        // A null contentId on this side always gives false unless both are the same instance.
        if (contentId != null) {
            return TextUtils.equals(contentId, ((InterstitialAdInfo) obj).getContentId());
        }

        return false;
    }

    /**
     * 覆盖父类实现
     *
     * @return 广告id的hashcode，无广告id时为对象hashcode
     */
    @Override
    public int hashCode() {
        String contentId =
                getContentId();
        // The contentId hash when there is a contentId; with no contentId the identity hash is
        // returned.
        return contentId != null ? contentId.hashCode()
                : super.hashCode();
    }

    /**
     * 获取广告素材的显示方式
     */
    public int getDisplayMode() {
        // 0 is the fallback display mode without contentData.
        if (contentData != null) {
            return contentData.getDisplayMode();
        }
        return 0;
    }

    /**
     * 获取内容投放类型
     */
    public String getContentType() {
        if (contentData != null) {
            return contentData.getContentType();
        }
        // An empty string, not null, is the fallback without contentData.
        return "";
    }

    /**
     * 获取品牌名称
     */
    public String getBrandName() {
        if (brandName == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                brandName = StringUtils2.normalize(metaData.getBrandName());
            }
        }
        return brandName;
    }

    /**
     * 获取广告来源列表
     */
    public List<AdSource> getAdSources() {
        if (adSources == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                adSources = metaData.getAdSources();
            }
        }
        return adSources;

    }

    /**
     * 获取广告slot id
     */
    public String getAdSlotId() {
        // Cached from contentData itself rather than from the metadata; stays null and is retried
        // while there is no contentData.
        if (adSlotId == null) {
            if (contentData != null) {
                adSlotId = contentData.getAdSlotId();
            }
        }
        return adSlotId;
    }

    /**
     * 获取广告开始生效的unix时间，单位毫秒
     *
     * @return 广告开始生效时间
     */
    public long getStartTime() {
        return contentData != null ? contentData.getStartTime() : 0;
    }

    /**
     * 获取广告过期的unix时间，单位毫秒
     *
     * @return 广告过期时间
     */
    public long getExpireTime() {
        return contentData != null ? contentData.getExpireTime() : 0;
    }

    /**
     * 判断广告是否过期
     *
     * @return true表示该广告已过期
     */
    public boolean isExpired() {
        // With no contentData the expiry time is 0, so the ad always counts as expired; an expiry
        // equal to the current millisecond does not yet count as expired.
        return getExpireTime() < System.currentTimeMillis();
    }

    /**
     * 获取广告应用的包名
     *
     * @return 包名
     */
    public String getPackageName() {
        MetaData metaData = getMetaData();
        // Also supplies the package name of an AppInfo built in getAppInfo; "" when there is no
        // metadata.
        return metaData != null ? metaData.getPackageName() : "";
    }

    /**
     * 获取广告元数据
     *
     * @return 广告元数据
     */
    public MetaData getMetaData() {
        // The single path from contentData to its metadata that every metadata-based getter uses;
        // null when contentData is null.
        return contentData != null ? contentData.getMetaData() : null;
    }

    /**
     * 获取广告内容
     *
     * @return 广告内容
     */
    public AdContentData getContentData() {
        return contentData;
    }

    /**
     * 获取广告序列化唯一id
     *
     * @return 广告id
     */
    public String getAdId() {
        if (contentData != null) {
            return contentData.getAdId();
        }
        return null;
    }

    /**
     * 获取最大播放次数
     */
    public int getMaxPlayCount() {
        // Reads the same contentData play mode as getPlayMode, but falls back to 0 where
        // getPlayMode gives 2.
        if (contentData != null) {
            return contentData.getPlayMode();
        }
        return 0;
    }

    /**
     * 最小有效曝光时长
     *
     * @return 最小有效曝光时长
     */
    public long getMinDisplayTime() {
        MetaData metaData = getMetaData();
        // Read on every call; 500 is the fallback when there is no metadata.
        return metaData != null ? metaData.getMinDisplayTime() : 500L;
    }

    /**
     * 获取可见比例
     */
    public int getVisibleRatio() {
        MetaData metaData = getMetaData();
        // Read on every call; 50 is the fallback when there is no metadata.
        return metaData != null ? metaData.getVisibleRatio() : 50;
    }

    /**
     * 获取app简介文案信息
     */
    public String getAppSummary() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.getAppSummary() : "";
    }

    /**
     * 获取隐私政策页面Url
     */
    public String getPrivacyUrl() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.getPrivacyUrl() : "";
    }

    /**
     * 获取广告instanceId
     *
     * @return 广告标识符
     */
    public String getInstanceId() {
        // The same value for the whole life of the object, also handed to contentData and to any
        // AppInfo built here.
        return instanceId;
    }

}
