/*
 * Holds the payload for a face check, all as strings with plain accessors: video content and type,
 * image content and type, a compression flag and the huaweirsaIndex value.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 视频或图片信息
 */
@KeepNotProguard
public class FaceAuthInfo {
    /**
     * Both type constants are "01", so a type code means something only together with whether it
     * sits in vedioType or imageType.
     */
    public static final String VEDIO_TYPE_MP4 = "01";
    public static final String IMAGE_TYPE_JPG = "01";
    /**
     * The fields have package access, so classes in this package can read and write them without
     * the accessors.
     */
    String vedioContent;
    String vedioType;
    String imageContent;
    String imageType;
    /**
     * This is a string, not a boolean, and the class does not say which values mean compressed.
     */
    String isCompressed;
    String huaweirsaIndex;

    public String getHuaweirsaIndex() {
        return huaweirsaIndex;
    }

    public String getImageContent() {
        return imageContent;
    }

    public String getImageType() {
        return imageType;
    }

    public String getIsCompressed() {
        return isCompressed;
    }

    public String getVedioContent() {
        return vedioContent;
    }

    public String getVedioType() {
        return vedioType;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setIsCompressed(String isCompressed) {
        this.isCompressed = isCompressed;
    }

    public void setVedioContent(String vedioContent) {
        this.vedioContent = vedioContent;
    }

    public void setVedioType(String vedioType) {
        this.vedioType = vedioType;
    }
}
