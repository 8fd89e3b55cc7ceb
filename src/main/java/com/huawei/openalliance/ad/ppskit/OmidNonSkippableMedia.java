/*
 * Immutable holder of an ad video's VAST properties, built only through its two static factories.
 * Each factory asks OmidMediaWrapper for a position and, when the VAST class is present, builds
 * matching VastProperties. Otherwise the holder keeps null properties. Only getVastProperties
 * exposes the stored state.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.ClassUtils;
import com.iab.omid.library.huawei.adsession.media.Position;
import com.iab.omid.library.huawei.adsession.media.VastProperties;

/**
 * 用于描述视频广告的VAST属性。
 */
public class OmidNonSkippableMedia implements VastPropertiesProvider {

    /**
     * Checked once when the class loads; every factory decision reads this cached value.
     */
    private static boolean vastAvailable = ClassUtils.isClassAvailable(
            "com.iab.omid.library.huawei.adsession.media.VastProperties");

    /**
     * Always false, whichever factory is used.
     */
    private final boolean skipEnabled = false;

    private final boolean autoPlay;

    private final OmidMediaWrapper mediaWrapper;

    /**
     * Boxed, with a default of 0; the constructor without an offset leaves it at 0.
     */
    private Float skipOffset = 0f;

    private final VastProperties vastProperties;

    private OmidNonSkippableMedia(float skipOffset, boolean autoPlay, OmidMediaWrapper mediaWrapper,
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
    public static OmidNonSkippableMedia createSkippable(float skipOffset, boolean autoPlay,
            OmidMediaWrapper mediaWrapper) {
        VastProperties vastProperties = null;
        // A null wrapper, a missing VAST class or a null position each leave vastProperties null,
        // but an object is still returned.
        if (mediaWrapper != null && isVastAvailable()) {
            Position position = OmidMediaWrapper.getPosition(mediaWrapper);
            if (position != null) {
                vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, autoPlay, position);
            }
        }

        return new OmidNonSkippableMedia(skipOffset, autoPlay, mediaWrapper, vastProperties);
    }

    private OmidNonSkippableMedia(boolean autoPlay, OmidMediaWrapper mediaWrapper, VastProperties vastProperties) {
        this.autoPlay = autoPlay;
        this.mediaWrapper = mediaWrapper;
        this.vastProperties = vastProperties;
    }

    /**
     * 创建一条不可关闭媒体信息的VAST属性对象。创建之后就不可进行修改。
     *
     * @param autoPlay 视频广告是否自动播放。
     * @param mediaWrapper 提供媒体位置的对象。
     * @return 视频广告的VAST属性对象；VAST属性类不可用时为{@code null}。
     */
    public static OmidNonSkippableMedia createNonSkippable(boolean autoPlay, OmidMediaWrapper mediaWrapper) {
        // Unlike createSkippable, this returns null outright when the VAST class is missing.
        if (vastAvailable) {
            VastProperties vastProperties = null;
            // Here the availability check goes through OmidMediaWrapper.isVastAvailable rather
            // than this class's own flag.
            if (mediaWrapper != null && OmidMediaWrapper.isVastAvailable()) {
                Position position = OmidMediaWrapper.getPosition(mediaWrapper);
                if (position != null) {
                    vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, position);
                }
            }

            return new OmidNonSkippableMedia(autoPlay, mediaWrapper, vastProperties);
        }

        return null;
    }

    public static boolean isVastAvailable() {
        return vastAvailable;
    }

    public VastProperties getVastProperties() {
        return vastProperties;
    }
}
