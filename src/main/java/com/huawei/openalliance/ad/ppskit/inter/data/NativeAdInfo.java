/*
 * Wraps an AdContentData for a native ad: the constructor stores the given content and passes this
 * object's random instance id into it, and the getters read through contentData to its MetaData,
 * returning fixed fallbacks when either is null. Names, description, icon, images, duration, urls,
 * brand and app info are read on first use and kept in fields. Three caller-set flags record
 * whether the ad was shown, whether its media is ready and whether it is valid; nothing here sets
 * them on its own. Equality and hashing go by content id, so two wrappers of the same content
 * compare equal.
 */
package com.huawei.openalliance.ad.ppskit.inter.data;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeAdInfo {
    private static final int INVALID_VALUE = -1;
    protected AdContentData contentData;
    private String brandName;
    private String appName;
    private String adDescription;
    private String iconUrl;
    private List<ImageInfo> images;
    /**
     * A negative value means not yet read; getDuration asks the metadata again while it stays
     * below zero.
     */
    private long duration = -1L;
    private String clickUrl;
    private String deepLink;
    private AppInfo appInfo;
    private String placementId;
    /**
     * A random UUID made once per object and passed to the given contentData and to any AppInfo
     * built in getAppInfo.
     */
    protected final String instanceId = UUID.randomUUID().toString();

    /**
     * Like mediaReady and valid, this starts false and changes only through its setter; only its
     * getter reads it here.
     */
    private boolean showFlag = false;

    private boolean mediaReady = false;

    private boolean valid = false;

    /**
     * Converts metadata image beans into this package's ImageInfo wrappers one for one, keeping
     * their order; null or empty input gives a new empty list rather than null.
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
     * 获取app名称
     *
     * @return app名称
     */
    public String getAppName() {
        // Read once and kept; while still null, for example with no metadata, each call reads the
        // metadata again. The description, icon, brand, image, url and deep link getters follow
        // the same pattern.
        if (appName == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                appName = StringUtils2.normalize(metaData.getAppName());
            }
        }
        return appName;
    }

    /**
     * 获取广告id字段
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
     * 获取广告位id
     *
     * @return 广告位id
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * 设置视频是否静音
     *
     * @param muted 静音状态
     */
    public void setVideoMuted(boolean muted) {
        // Writes straight to contentData; does nothing when there is none.
        if (contentData != null) {
            contentData.setVideoMuted(muted);
        }
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setMediaReady(boolean mediaReady) {
        this.mediaReady = mediaReady;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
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
     * 构造函数
     *
     * @param contentData 广告内容
     * @param placementId 广告位id
     */
    public NativeAdInfo(final AdContentData contentData, String placementId) {
        // The caller's AdContentData object itself is stored, and setInstanceId is called on that
        // same object with this wrapper's id. A null contentData is accepted, and the getters then
        // return their fallbacks.
        this.contentData = contentData;
        this.placementId = placementId;
        if (contentData != null) {
            contentData.setInstanceId(instanceId);
        }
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
            // String.valueOf of contentData's numeric type, so a type of 7 becomes "7"; null when
            // there is no contentData.
            return String.valueOf(contentData.getAdType());
        }
        return null;
    }

    /**
     * 获取广告创意类型
     *
     * @return 创意类型
     */
    public String getCreativeType() {
        if (contentData != null) {
            return contentData.getCreativeType();
        }
        // "3" is the fallback creative type without contentData.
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
     * 获取广告icon地址
     *
     * @return 广告icon地址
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
        // Example: metadata giving 8000 is stored on the first call and returned afterwards
        // without another read; with no metadata the call returns -1.
        if (duration < 0L) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                duration = metaData.getDuration();
            }
        }
        return duration;
    }

    /**
     * 检验是否有效
     *
     * @return true表示有效
     */
    public boolean isValid() {
        return valid;
    }

    public String getClickUrl() {
        if (clickUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                // Cached exactly as the metadata gives it, without normalizing; getDeepLink does
                // the same.
                clickUrl = metaData.getClickUrl();
            }
        }
        return clickUrl;
    }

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
     * 获取广告样式模板ID
     */
    public String getTemplateId() {
        MetaData metaData = getMetaData();
        // Read on every call; "2" is the fallback without metadata.
        return metaData != null ? metaData.getTemplateId() : "2";
    }

    /**
     * Wrappers with the same content id are equal whatever their flags or instance ids; hashCode
     * uses the same id so the two agree.
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null.
        if (!(obj instanceof NativeAdInfo)) {
            return false;
        }

        // The same object counts as equal before the content ids are compared.
        if (obj == this) {
            return true;
        }

        String contentId =
                getContentId();
        // A null contentId on this side always gives false unless both are the same object.
        if (contentId != null) {
            return TextUtils.equals(contentId, ((NativeAdInfo) obj).getContentId());
        }

        return false;
    }


    /**
     * 获取广告素材的显示方式
     */
    public int getDisplayMode() {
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
     * 覆盖父类实现
     *
     * @return 广告id的hashcode，无广告id时为对象hashcode
     */
    @Override
    public int hashCode() {
        String contentId =
                getContentId();
        // The contentId hash, so equal wrappers share it. With no contentId the identity hash
        // is returned.
        return contentId != null ? contentId.hashCode()
                : super.hashCode();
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
        // With no contentData the expiry is 0, so this always reports expired.
        return getExpireTime() < System.currentTimeMillis();
    }

    /**
     * 获取广告应用的包名
     *
     * @return 包名
     */
    public String getPackageName() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.getPackageName() : "";
    }

    /**
     * 获取广告元数据
     *
     * @return 广告元数据
     */
    public MetaData getMetaData() {
        // The one path from contentData to its metadata used by every metadata-based getter; null
        // without contentData.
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
        // Reads contentData's play mode with 0 as fallback; getVideoMode reads the same value with
        // 2 as fallback.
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
        // Read on every call; 500 is the fallback without metadata.
        return metaData != null ? metaData.getMinDisplayTime() : 500L;
    }

    /**
     * 获取可见比例
     */
    public int getVisibleRatio() {
        MetaData metaData = getMetaData();
        // Read on every call; 50 is the fallback without metadata.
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
        return instanceId;
    }

    /**
     * 获取应用信息
     *
     * @return 应用信息
     */
    public AppInfo getAppInfo() {
        // Built only from the metadata's ApkInfo, with the package name, this wrapper's instance
        // id and the app extra; without metadata or ApkInfo the field stays null and the next call
        // tries again.
        if (appInfo == null) {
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
     * 获取支持的广告创意类型
     */
    public List<Integer> getFormats() {
        if (contentData != null) {
            return contentData.getFormats();
        }
        return null;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public boolean isMediaReady() {
        return mediaReady;
    }

    /**
     * Same contentData play mode as getMaxPlayCount, but 2 rather than 0 when there is no
     * contentData.
     */
    public int getVideoMode() {
        if (contentData != null) {
            return contentData.getPlayMode();
        }
        return 2;
    }
}
