package com.huawei.openalliance.ad.ppskit.inter.data;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.AdSource;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.CtrlExt;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wraps one ad content and exposes its information.
 */
public class AdContentInfo {

    /**random id of this ad content, also set on the content data*/
    protected final String uniqueId = UUID.randomUUID().toString();

    /**ad content meta data*/
    protected AdContentData contentData;

    private boolean autoShowEndCard;

    /**source id*/
    private String sourceId;

    /**ad id*/
    private String adId;

    /**category of this ad content*/
    private String category;

    /**list of ad sources*/
    private List<AdSource> adSources;

    /**source info*/
    private String sourceInfo;

    /**app*/
    private AppInfo appInfo;

    /**video info*/
    private VideoInfo videoInfo;

    /**ad icon url*/
    private String iconUrl;

    /**ad cover url*/
    private String coverUrl;

    /**image ad urls*/
    private List<ImageInfo> imageInfos;

    /**image logo urls*/
    private List<ImageInfo> logoInfos;

    /**privacy url*/
    private String privacyUrl;

    /**permission url*/
    private String permissionUrl;

    /**title text on landing page*/
    private String landingTitle;

    /**content of CTA button*/
    private String ctaButtonText;

    /**description for ad*/
    private String subtitle;

    /**is ad reported ? */
    private boolean reported;

    /**whether the ad is being displayed*/
    private boolean displayed;

    /**is click event responsed ? */
    private boolean clickEnabled;

    /**is view/impression event responsed ? */
    private boolean impressionEnabled;

    /**is splash action responsed ? */
    private boolean splashEnabled;

    /**play mode for the ad*/
    private int playMode;

    /**video play length*/
    private long playLength;

    /**is in fullscreen? */
    private boolean inFullscreen;

    /**is allow download ? */
    private boolean allowDownload;

    /**
     * Convert a list of image metadata to corresponding image
     * information.
     * @param imgList list of image metadata
     * @return list of image information
     */
    public static List<ImageInfo> toImageInfos(
            List<com.huawei.openalliance.ad.ppskit.beans.metadata.ImageInfo>
                    imgList) {
        // Always returns a new non-null list, so callers need no null check. Null or empty input
        // gives an empty list, and each entry maps to one ImageInfo in the same order.
        List<ImageInfo> infos = new ArrayList<>();
        if (imgList != null && !imgList.isEmpty()) {
            for (com.huawei.openalliance.ad.ppskit.beans.metadata
                    .ImageInfo img : imgList) {
                infos.add(new ImageInfo(img));
            }
        }
        return infos;
    }

    /**
     * Constructor of an AdContentInfo object
     * @param contentData meta data of an ad
     * @param adId ad id to which this ad belongs
     */
    public AdContentInfo(AdContentData contentData, String adId) {
        this.contentData = contentData;
        this.adId = adId;
        playMode = 1;
        allowDownload = true;
        // -1 marks the play length as not yet loaded; getPlayLength reads metadata only while the
        // value is negative.
        playLength = -1;
        inFullscreen = false;
        impressionEnabled = false;
        clickEnabled = false;
        reported = false;
        if(contentData != null) {
            // uniqueId is assigned by its field initializer before this body runs, so the content
            // data gets the same id that getUniqueId returns and getAppInfo passes on. With null
            // content data no id is passed on.
            contentData.setUniqueId(uniqueId);
        }
    }

    /**
     * Check if click is responsed by ad or not.
     * @return true if click is responsed
     */
    public boolean isClickEnabled() {
        return clickEnabled;
    }

    /**
     * Check if impression event is responsed by ad or not.
     * @return true if impression event is responsed
     */
    public boolean isImpressionEnabled() {
        return impressionEnabled;
    }

    /**
     * Wheter splash actions is enabled for the ad
     * @return true if splash actions is enabled
     */
    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    /**
     * Query details of video displayed in ad
     * @return video information
     */
    public VideoInfo getVideoInfo() {
        // Lazy cache where null means not resolved. Without metadata the field stays null and the
        // lookup runs again on the next call. Once set, the value is kept even if the metadata
        // later changes.
        if (videoInfo == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                videoInfo = new VideoInfo(metaData.getVideoInfo());
            }
        }
        return videoInfo;
    }

    /**
     * Query type of ad creative
     * @return type of ad creative
     */
    public int getCreativeType() {
        // Fallback used only when there is no content data. getInteractionType and getAdType also
        // use fixed fallbacks, kept as they are.
        Integer type = contentData != null ? StringUtils.parseInteger(contentData.getCreativeType()) : null;
        return type != null ? type : 2;
    }

    /**
     * Query description of this ad.
     *
     * @return description of this ad
     */
    public String getDescription() {
        return contentData != null ? StringUtils.normalize(contentData.getDescription()) : null;
    }

    /**
     * Query title of this ad
     * @return Tiltle of this ad
     */
    public String getTitle() {
        return contentData != null ? contentData.getTitle() : null;
    }

    /**
     * Query interaction type of the ad, which indicates type of click event on
     * ad.
     * @return Interaction type of this content
     */
    public String getInteractionType() {
        return contentData != null ? contentData.getInteractionType()
                : "3";
    }

    /**
     * Query url of icon image of this ad
     * @return url of icon image of this ad
     */
    public String getIconUrl() {
        // Same lazy pattern: if the normalized value is null it is looked up again on the next
        // call.
        if(iconUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                iconUrl = StringUtils.normalize(metaData.getIconUrl());
            }
        }
        return iconUrl;
    }

    /**
     * Query url of cover image of this ad
     * @return url of cover image of this ad
     */
    public String getCoverUrl() {
        if(coverUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                coverUrl = StringUtils.normalize(metaData.getCoverUrl());
            }
        }
        return coverUrl;
    }

    /**
     * Query images for this ad
     * @return image list
     */
    public List<ImageInfo> getImageInfos() {
        if(imageInfos == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                // toImageInfos never returns null, so once metadata is present the list is cached
                // even when empty.
                imageInfos = toImageInfos(metaData.getImageInfos());
            }
        }
        return imageInfos;
    }

    /**
     * Query logo images for this ad
     * @return logo image list
     */
    public List<ImageInfo> getLogoInfos() {
        if(logoInfos == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                logoInfos = toImageInfos(metaData.getLogoInfos());
            }
        }
        return logoInfos;
    }

    /**
     * Query video play length
     * @return video play length
     */
    public long getPlayLength() {
        // Metadata is read while the value is negative, so a negative length from metadata is read
        // again on every call.
        if(playLength < 0) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                playLength = metaData.getPlayLength();
            }
        }
        return playLength;
    }

    /**
     * Query if ad is already reported or not
     * @return true if already reported
     */
    public boolean isReported() {
        return reported;
    }

    /**
     * Query privacy url
     *
     * @return privacy url
     */
    public String getPrivacyUrl() {
        if(privacyUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                privacyUrl = metaData.getPrivacyUrl();
            }
        }
        return privacyUrl;
    }

    /**
     * Query permission url
     *
     * @return permission url
     */
    public String getPermissionUrl() {
        if (permissionUrl == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                permissionUrl = metaData.getPermissionUrl();
            }
        }
        return permissionUrl;
    }

    /**
     * Query ply mode of this ad
     * @return play mode of this ad
     */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * Query title of landing page
     * @return title
     */
    public String getLandingTitle() {
        // Blank titles are not cached. They are read again on each call, and the method returns
        // null rather than the blank string.
        if (landingTitle == null && contentData != null) {
            String title = contentData.getLandingTitle();
            if (!StringUtils.isBlank(title)) {
                this.landingTitle = title;
            }
        }
        return landingTitle;
    }

    /**
     * Query text of CTA button
     * @return text shown on CTA button
     */
    public String getCtaButtonText() {
        // Same rule as getLandingTitle: a blank CTA text is never cached and yields null.
        if (ctaButtonText == null && contentData != null) {
            String ctaText = contentData.getCtaButtonText();
            if (!StringUtils.isBlank(ctaText)) {
                this.ctaButtonText = ctaText;
            }
        }
        return ctaButtonText;
    }

    /**
     * Query sub-title
     * @return sub-title
     */
    public String getSubtitle() {
        // Same rule as getLandingTitle: a blank subtitle is never cached and yields null.
        if (subtitle == null && contentData != null) {
            String caption = contentData.getSubtitle();
            if (!StringUtils.isBlank(caption)) {
                this.subtitle = caption;
            }
        }
        return subtitle;
    }

    /**
     * check if ad is being displayed
     * @return ture if ad is being displayed
     */
    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * Query slot id of this ad
     * @return slot id
     */
    public String getSlotId() {
        return contentData != null ? contentData.getSlotId() : null;
    }

    /**
     * Check if ad is allow download
     * @return ture if allow download ad
     */
    public boolean isAllowDownload() {
        return allowDownload;
    }

    /**
     * Query play count for this ad
     *
     * @return play count of this ad
     */
    public int getPlayCount() {
        // The content data's play count is an object that may be null. It is checked before
        // unboxing so the result is 0 instead of a NullPointerException.
        return contentData != null && contentData.getPlayCount() != null
                ? contentData.getPlayCount() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Equality is by content id only. With no content id an object equals only itself, which
        // matches the identity-hash fallback in hashCode.
        String cid = getContentId();
        if (o instanceof AdContentInfo && cid != null) {
            AdContentInfo that = (AdContentInfo) o;
            return TextUtils.equals(cid, that.getContentId());
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals: the same content id gives the same hash, and a missing
        // id falls back to the identity hash.
        String cid = getContentId();
        return cid != null ? cid.hashCode() : super.hashCode();
    }

    /**
     * Query name of app
     * @return name of app
     */
    public String getAppName() {
        return contentData != null ? contentData.getAppName() : "";
    }

    /**
     * Query content id of ad
     * @return content id of ad
     */
    public String getContentId() {
        return contentData != null ? contentData.getContentId() : null;
    }

    /**
     * Query ad id of ad
     * @return ad id of ad
     */
    public String getAdId() {
        return adId;
    }

    /**
     * Query source id of ad content
     * @return source id
     */
    public String getSourceId() {
        if (sourceId == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                sourceId = StringUtils.normalize(metaData.getSourceId());
            }
        }
        return sourceId;
    }

    /**
     * Get ad type
     *
     * @return ad type
     */
    public String getAdType() {
        // Not cached; metadata is read on every call, and "2" is returned when there is none.
        MetaData metaData = getMetaData();
        if (metaData != null) {
            return metaData.getAdType();
        }
        return "2";
    }

    /**
     * Query category of ad content
     * @return category of ad content
     */
    public String getCategory() {
        if (category == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                category = StringUtils.normalize(metaData.getCategory());
            }
        }
        return category;
    }

    /**
     * Query list of ad source
     * @return list of ad source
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
     * Query source info
     * @return source info
     */
    public String getSourceInfo() {
        // Reads straight from content data, not metadata. A null result is looked up again on the
        // next call.
        if (sourceInfo == null) {
            sourceInfo = contentData != null ? contentData.getSourceInfo() : null;
        }
        return sourceInfo;
    }

    /**
     * Query start time of displaying ad content.
     * @return start time of displaying ad content.
     */
    public long getStartTime() {
        return contentData != null ? contentData.getStartTime() : 0;
    }

    /**
     * Query end time of displaying ad content.
     * @return end time of displaying ad content.
     */
    public long getEndTime() {
        return contentData != null ? contentData.getEndTime() : 0;
    }

    /**
     * Check if ad content is expired
     * @return true if ad content is expired
     */
    public boolean isExpired() {
        // The comparison is strict, so an end time equal to the current time is not yet expired.
        // Without content data the end time is 0, and since the current time is always above 0
        // such an ad always counts as expired.
        return getEndTime() < System.currentTimeMillis();
    }

    /**
     * Query name of publisher who publishes this ad
     * @return publisher name
     */
    public String getPublisher() {
        MetaData metaData = getMetaData();
        return metaData != null ? metaData.getPublisher() : "";
    }

    /**
     * Query ad content meta data
     * @return ad content meta data
     */
    public MetaData getMetaData() {
        // Most getters go through here. Null means there is no content data or no metadata, and
        // callers then use their own defaults.
        return contentData != null ? contentData.getMetaData() : null;
    }

    /**
     * Get ad content data
     *
     * @return ad content data
     */
    public AdContentData getContentData() {
        return contentData;
    }

    public String getVideoUrl() {
        return contentData != null ? contentData.getVideoUrl() : null;
    }

    public String getShowId() {
        return contentData != null ? contentData.getShowId() : null;
    }

    /** Whether the end card shows by itself once the video stops. */
    public boolean isAutoShowEndCard() {
        return autoShowEndCard;
    }

    public void setAutoShowEndCard(boolean autoShowEndCard) {
        this.autoShowEndCard = autoShowEndCard;
    }

    public long getMinDisplayTime() {
        MetaData metaData = getMetaData();
        if (metaData != null) {
            return metaData.getMinDisplayTime();
        }
        // Fallback of 500 used only when there is no metadata.
        return 500;
    }

    public int getBufferSize() {
        MetaData metaData = getMetaData();
        if (metaData != null) {
            return metaData.getBufferSize();
        }
        // Fallback of 50 used only when there is no metadata.
        return 50;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setImpressionEnabled(boolean impressionEnabled) {
        this.impressionEnabled = impressionEnabled;
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setInFullscreen(boolean fullscreen) {
        this.inFullscreen = fullscreen;
    }

    public boolean isInFullscreen() {
        return inFullscreen;
    }

    public void setAutoPlay(boolean autoPlay) {
        if (contentData != null) {
            contentData.setAutoPlay(autoPlay);
        }
    }

    public String getAppDeveloper() {
        MetaData metaData = getMetaData();
        if (metaData != null) {
            return metaData.getAppDeveloper();
        }
        return "";
    }

    public String getAppVersion() {
        MetaData metaData = getMetaData();
        if (metaData != null) {
            return metaData.getAppVersion();
        }
        return "";
    }

    public void setExpireTime(long expireTime){
        if (contentData != null) {
            contentData.setExpireTime(expireTime);
        }
    }

    public void setRequestToken(String requestToken){
        if (contentData != null) {
            contentData.setRequestToken(requestToken);
        }
    }

    /**
     * Get unique id
     *
     * @return unique id
     */
    public String getUniqueId(){
        return uniqueId;
    }

    /**
     * Get app info
     *
     * @return app info
     */
    public AppInfo getAppInfo() {
        // A null ApkInfo returns without caching, so later calls try again. The local variable
        // shadows the field until it is stored at the end. Publisher, unique id and extra info are
        // copied once, when the object is built.
        if (appInfo == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                ApkInfo apkInfo = metaData.getApkInfo();
                if (apkInfo == null) {
                    return appInfo;
                }
                AppInfo appInfo = new AppInfo(apkInfo);
                appInfo.setPublisher(getPublisher());
                appInfo.setUniqueId(getUniqueId());
                appInfo.setExtraInfo(metaData.getAppExtraInfo());
                this.appInfo = appInfo;
            }
        }
        return appInfo;
    }

    /**
     * Whether the ad is ready
     *
     * @return true if ad is ready, or return false if not
     */
    public boolean isAdReady() {
        if (contentData != null) {
           return contentData.isAdReady();
        }
        return false;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public List<Integer> getPlaybackPoints() {
        return contentData != null ? contentData.getPlaybackPoints() : null;
    }

    public CtrlExt getCtrlExt() {
        return contentData != null ? contentData.getCtrlExt() : null;
    }

    public int getCountdown() {
        return contentData != null ? contentData.getCountdown() : 0;
    }
}
