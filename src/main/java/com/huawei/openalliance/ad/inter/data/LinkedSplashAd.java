/*
 * Holds the display data for a linked splash ad as flat fields. Producing code fills these fields
 * through setters after construction, and consumers read them through getters, several declared by
 * ILinkedSplashAd. The inherited content object comes from the constructor or setAdContentData,
 * but nothing in this class derives the other fields from it. Each getter therefore returns null,
 * zero or false until its setter has run. The content is read directly only for the advertiser
 * info list, and the sound switch falls back to a fixed value when no video info was set.
 */
package com.huawei.openalliance.ad.inter.data;

import com.huawei.hms.ads.AdvertiserInfo;
import com.huawei.openalliance.ad.annotations.InnerApi;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.inter.listeners.LinkedAdListener;

import java.util.List;

@InnerApi
public class LinkedSplashAd extends AdBase implements ILinkedSplashAd {

    /**
     * Marked transient so that default Java serialization leaves the listener out; a deserialized
     * copy has none until setListener is called again.
     */
    private transient LinkedAdListener listener;

    /**
     * 展示类型
     */
    private int showMode;

    private boolean fromExsplash = false;
    /**
     * 广告样式
     */
    private int style;

    /**
     * 广告素材图片url
     */
    private String iconUrl;

    /**
     * 广告素材源链接
     */
    private String sourceLink;

    /**
     * 广告素材视频信息
     */
    private VideoInfo videoInfo;

    /**
     * 广告内容元数据
     */
    private MetaData metaData;

    /**
     * 广告素材文件宽度
     */
    private int width;

    /**
     * 广告素材文件高度
     */
    private int height;

    /**
     * 展示方向
     */
    private int orientation;

    /**
     * 广告内容hashKey
     */
    private String hashKey;

    /**
     * 广告点击后的目标落地页
     */
    private String clickUrl;

    /**
     * 广告内容对应的素材类型
     */
    private int sourceType;

    /**
     * 广告创意类型
     */
    private int creativeType;

    /**
     * 按钮文字
     */
    private String cta;

    /**
     * 广告内容关联的应用信息
     */
    private AppInfo appInfo;

    /**
     * 广告标题
     */
    private String title;

    /**
     * 广告描述
     */
    private String description;

    /**
     * 广告标签
     */
    private String label;

    /**
     * 广告标记
     */
    private String adFlag;

    /**
     * 广告隐私协议链接
     */
    private String privacyUrl;

    /**
     * 广告权限信息链接
     */
    private String permissionUrl;

    /**
     * 权限列表
     */
    private List<String> permissionList;

    /**
     * 广告标签类型
     */
    private String adTag;

    /**
     * 应用包名
     */
    private String appPackage;

    /**
     * 广告位Id
     */
    private String slotId;

    /**
     * 视频自动播放
     */
    private boolean autoPlayed = false;

    /**
     * Like the other boolean flags here, this starts false and changes only through its setter.
     */
    private boolean cached = false;

    /**
     * 是否可点击
     */
    private boolean clickable = false;

    /**
     * 是否可跳过
     */
    private boolean skippable = false;

    /**
     * deeplink地址
     */
    private String deepLinkUrl;
    /**
     * 广告内容id
     */
    private String contentId;

    /**
     * 拓展字段
     */
    private String extra;

    /**
     * 点击动作列表
     */
    private List<Integer> clickActionList;

    private boolean wifiOnly = false;

    /**
     * 扩展信息
     */
    private String extraInfo;

    /**
     * 广告关闭关键词
     */
    private List<String> adCloseKeyWords;

    /**
     * 最小有效展示时长（毫秒）
     */
    private long minEffectiveShowTime;

    /**
     * 最小有效展示比例
     */
    private int minEffectiveShowRatio;

    @Override
    public String getSourceLink() {
        return sourceLink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns only the value stored by setMetaData, and null until that setter is called. It is
     * kept in this class's own field rather than read from the content.
     */
    @Override
    public MetaData getMetaData() {
        return metaData;
    }

    /**
     * Reads the identifier field inherited from the base class, which setIdentifier overwrites
     * directly.
     */
    @Override
    public String getIdentifier() {
        return identifier;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    /**
     * Stored as given with no range check, so a value outside any expected ratio range passes
     * through to getMinEffectiveShowRatio unchanged.
     */
    public void setMinEffectiveShowRatio(int minEffectiveShowRatio) {
        this.minEffectiveShowRatio = minEffectiveShowRatio;
    }

    @Override
    public int getStyle() {
        return style;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Stored without validation; a zero or negative time is returned by getMinEffectiveShowTime as
     * is.
     */
    public void setMinEffectiveShowTime(long minEffectiveShowTime) {
        this.minEffectiveShowTime = minEffectiveShowTime;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    /**
     * Replaces the inherited content object after construction. getAdContentData and
     * getAdvertiserInfoList read whichever object was stored last, while every other field here
     * keeps its current value.
     */
    public void setAdContentData(AdContentData adContentData) {
        this.adContentData = adContentData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setClickActionList(List<Integer> clickActionList) {
        this.clickActionList = clickActionList;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }

    public void setAutoPlayed(boolean autoPlayed) {
        this.autoPlayed = autoPlayed;
    }

    public void setAdCloseKeyWords(List<String> adCloseKeyWords) {
        this.adCloseKeyWords = adCloseKeyWords;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setFromExsplash(boolean fromExsplash) {
        this.fromExsplash = fromExsplash;
    }

    /**
     * Passes the content only to the base class. Each field declared here keeps its default (null,
     * zero or false) until the matching setter is called, so the ad is populated entirely by the
     * setters.
     */
    public LinkedSplashAd(AdContentData adContentData) {
        super(adContentData);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isAutoPlayed() {
        return autoPlayed;
    }

    public AdContentData getAdContentData() {
        return adContentData;
    }

    public List<AdvertiserInfo> getAdvertiserInfoList() {
        // Copies the reference into a local first so the null check and the delegated call use the
        // same object. The result is null when no content object is present.
        AdContentData data = adContentData;
        if (data == null) {
            return null;
        }
        return data.getAdvertiserInfoList();
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Stores its argument as the app package that getAppPackage returns; no other field is
     * touched.
     */
    public void setLandingPage(String appPackage) {
        this.appPackage = appPackage;
    }

    @Override
    public List<String> getAdCloseKeyWords() {
        return adCloseKeyWords;
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public List<Integer> getClickActionList() {
        return clickActionList;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public String getCta() {
        return cta;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public LinkedAdListener getListener() {
        return listener;
    }

    @Override
    public int getMinEffectiveShowRatio() {
        return minEffectiveShowRatio;
    }

    @Override
    public long getMinEffectiveShowTime() {
        return minEffectiveShowTime;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    /**
     * Returns "n" when setVideoInfo has not supplied video info; otherwise it passes through
     * whatever switch value that video info holds.
     */
    @Override
    public String getSoundSwitch() {
        if (getVideoInfo() != null) {
            return getVideoInfo().getSoundSwitch();
        }
        return "n";
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns only what setVideoInfo stored, never a value read from the content or metadata, so
     * getSoundSwitch depends on that setter having run.
     */
    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean isFromExsplash() {
        return fromExsplash;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    /**
     * Only stores the listener for getListener; no callback is made here.
     */
    @Override
    public void setListener(LinkedAdListener listener) {
        this.listener = listener;
    }

    public boolean isSkippable() {
        return skippable;
    }

}
