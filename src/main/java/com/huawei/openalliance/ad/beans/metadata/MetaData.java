package com.huawei.openalliance.ad.beans.metadata;

import com.huawei.openalliance.ad.inter.data.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The material of an ad's content: texts, images, icon and video.
 */
public class MetaData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    private String description;

    private String label;

    private List<ImageInfo> imageInfo;

    private ImageInfo icon;

    private VideoInfo videoInfo;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfo;
    }

    public ImageInfo getIcon() {
        return icon;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
