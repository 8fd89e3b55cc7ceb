/*
 * Immutable description of an ad video's VAST settings, created by two static factories and read
 * through getters. Both factories store the given arguments. They attach VastProperties only when
 * the wrapper is non-null, the VAST class was found and the wrapper yields a position. Otherwise
 * the properties stay null, but an object is still returned.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.ClassUtils;
import com.iab.omid.library.huawei.adsession.media.Position;
import com.iab.omid.library.huawei.adsession.media.VastProperties;

/**
 * 用于描述视频广告的VAST属性。
 */
public class OmidSkippableMedia implements VastPropertiesProvider {

    /**
     * Evaluated once, when the class loads.
     */
    private static boolean vastAvailable = ClassUtils.isClassAvailable(
            "com.iab.omid.library.huawei.adsession.media.VastProperties");

    /**
     * Fixed at false, so isEnabled reports false even for skippable media.
     */
    private final boolean skipEnabled = false;
	
    private final boolean autoPlay;

    private final OmidMediaWrapper mediaWrapper;

    /**
     * Non-skippable instances keep the 0 default, and since nothing else assigns it, getSkipOffset
     * never returns null.
     */
    private Float skipOffset = 0f;

    private final VastProperties vastProperties;

    private OmidSkippableMedia(float skipOffset, boolean autoPlay, OmidMediaWrapper mediaWrapper,
            VastProperties vastProperties) {
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.mediaWrapper = mediaWrapper;
        this.vastProperties = vastProperties;
    }

    /**
     * 创建一条可关闭媒体信息的VAST属性对象。创建之后就不可进行修改。
     *
     * @param skipOffset 广告关闭的延迟时间。
     * @param autoPlay 视频广告是否自动播放。
     * @param mediaWrapper 提供媒体位置的对象。
     * @return 视频广告的VAST属性对象。
     */
    public static OmidSkippableMedia createSkippable(float skipOffset, boolean autoPlay,
            OmidMediaWrapper mediaWrapper) {
        VastProperties vastProperties = null;
        if (mediaWrapper != null && isVastAvailable()) {
            Position position = OmidMediaWrapper.getPosition(mediaWrapper);
            if (position != null) {
                // The offset stored on the object and the offset given to VastProperties are the
                // same value.
                vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, autoPlay, position);
            }
        }

        return new OmidSkippableMedia(skipOffset, autoPlay, mediaWrapper, vastProperties);
    }

    /**
     * Leaves skipOffset at its 0 default.
     */
    private OmidSkippableMedia(boolean autoPlay, OmidMediaWrapper mediaWrapper, VastProperties vastProperties) {
        this.autoPlay = autoPlay;
        this.mediaWrapper = mediaWrapper;
        this.vastProperties = vastProperties;
    }

    /**
     * 创建一条不可关闭媒体信息的VAST属性对象。创建之后就不可进行修改。
     *
     * @param autoPlay 视频广告是否自动播放。
     * @param mediaWrapper 提供媒体位置的对象。
     * @return 视频广告的VAST属性对象。
     */
    public static OmidSkippableMedia createNonSkippable(boolean autoPlay, OmidMediaWrapper mediaWrapper) {
        // Never returns null, even when VAST support is absent; callers must check
        // getVastProperties instead.
        VastProperties vastProperties = null;
        if (mediaWrapper != null && isVastAvailable()) {
            Position position = OmidMediaWrapper.getPosition(mediaWrapper);
            if (position != null) {
                vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, position);
            }
        }

        return new OmidSkippableMedia(autoPlay, mediaWrapper, vastProperties);
    }

    public static boolean isVastAvailable() {
        return vastAvailable;
    }

    /**
     * Always false, whichever factory built the object.
     */
    public boolean isEnabled() {
        return skipEnabled;
    }

    public Float getSkipOffset() {
        return skipOffset;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public OmidMediaWrapper getMediaWrapper() {
        return mediaWrapper;
    }

    /**
     * Null whenever the factory could not build VAST properties.
     */
    public VastProperties getVastProperties() {
        return vastProperties;
    }
}
